package com.stream.resolve;

import com.StringDecoder;
import com.cyratia.report.PushClient;
import com.cyratia.report.VideoToken;

final class GuidPushTask implements Runnable {

	final String tk;
	final VideoToken tt;
	final String id;

	GuidPushTask(String token, VideoToken token_info, String sessionId) {
		tk = token;
		tt = token_info;
		id = sessionId;
	}

	@Override
	public void run() {
		PushClient.getPushGuid(tk, tt.getGuid(), StringDecoder.decode(new byte[] {}, ""), id, tt.getCkey());
	}
}
