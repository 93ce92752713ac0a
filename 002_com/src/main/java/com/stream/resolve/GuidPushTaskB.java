/*
 * Runnable that makes one PushClient push-GUID call from its captured token and session id, plus
 * the GUID and ckey read from the video token at run time.
 */
package com.stream.resolve;

import com.StringDecoder;
import com.cyratia.report.PushClient;
import com.cyratia.report.VideoToken;

final class GuidPushTaskB implements Runnable {

	final String token;
	final VideoToken videoToken;
	final String sessionId;
	GuidPushTaskB(String token, VideoToken videoToken,String sessionId) {
		this.token = token;
		this.videoToken = videoToken;
		this.sessionId = sessionId;
	}

	@Override
	public void run() {
		PushClient.getPushGuid(token, videoToken.getGuid(), StringDecoder.decode(new byte[] {},""), sessionId, videoToken.getCkey());
	}
}
