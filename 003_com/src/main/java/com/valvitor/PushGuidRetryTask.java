/*
 * Runnable that holds a token, a session and a label, and on run passes them to
 * PushClient.getPushGuid with the session's guid and ckey.
 */
package com.valvitor;

import com.StringDecoder;
import com.cyratia.report.PlaybackToken;
import com.cyratia.report.PushClient;

/**
 * 推送用户标识任务
 */
final class PushGuidRetryTask implements Runnable
{
	final String token;
	final PlaybackToken session;
	final String label;

	PushGuidRetryTask(String token, PlaybackToken session, String label)
	{
		this.token = token;
		this.session = session;
		this.label = label;
	}

	/**
	 * Guid and ckey are read from the session only when run executes, not when the task is built.
	 */
	public void run()
	{
		// 推送用户标识
		PushClient.getPushGuid(token, 
			session.getGuid(), StringDecoder.decode(new byte[]{}, ""), label, session.getCkey()
		);
	}
}
