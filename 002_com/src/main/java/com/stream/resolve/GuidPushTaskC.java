package com.stream.resolve;

import com.StringDecoder;
import com.cyratia.report.PushClient;
import com.cyratia.report.VideoToken;

final class GuidPushTaskC implements Runnable {

	final String tk;
	final VideoToken tt;
	final String id;
	GuidPushTaskC(String token,VideoToken tag, String sessionId) {
		tk = token;
		tt = tag;
		id = sessionId;
	}

	@Override
	public void run() {
		PushClient.getPushGuid(tk,tt.getGuid(), StringDecoder.decode(new byte[] {},""),id,tt.getCkey());
	}
}
