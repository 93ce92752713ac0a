/*
 * Handler on the given Looper that acts on two message codes. On 6666 it passes the String payload
 * to HttpHelper setup; on 8888 it stops the server, waits, then exits the process.
 */
package com.stream.resolve;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {

	MessageHandler(Looper looper) {
		super(looper);
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 6666:
			HttpHelper.get().setup((String) msg.obj);
			break;
		case 8888:
			HttpHelper.ServerStop();
			try {
				Thread.sleep(1500);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			System.exit(0);
			break;
		default:
			break;
		}
	}
}
