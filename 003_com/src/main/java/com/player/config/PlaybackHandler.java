/*
 * Receives messages and copies the values they carry into static fields of BoxInfo, or tells a
 * registered player callback that play info was set. Code 2 stores three ports and a host name, 9
 * a width and height pair, 3 a state value, and 1 triggers the callback, while other codes go to
 * the base Handler.
 */
package com.player.config;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.StringDecoder;
import com.player.sdk.PlayerCallback;

class PlaybackHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: { // ports and host name
			// Codes 2, 9 and 3 require msg.obj to be a Bundle, otherwise the cast throws.
			Bundle data = (Bundle) msg.obj;
			BoxInfo.httpPort = data.getShort(StringDecoder.decode(new byte[] {}, ""));
			BoxInfo.streamPort = data.getShort(StringDecoder.decode(new byte[] {}, ""));
			BoxInfo.controlPort = data.getShort(StringDecoder.decode(new byte[] {}, ""));
			BoxInfo.hostName = data.getString(StringDecoder.decode(new byte[] {}, ""));
			AppLogger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") + BoxInfo.httpPort);
			break;
		}

		case 1: { // play info set
			AppLogger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
			// Checks both the holder and what its get() returns, so nothing is called when either
			// is null.
			if (BoxInfo.playerCallback!=null&&BoxInfo.playerCallback.get()!=null) {
			((PlayerCallback) BoxInfo.playerCallback.get()).setPlayInfoSuccess();
			}
			break;
		}
		case 9: { // video size
			AppLogger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
			BoxInfo.dimensions[0] = ((Bundle) msg.obj).getInt(StringDecoder.decode(new byte[] {}, ""));
			BoxInfo.dimensions[1] = ((Bundle) msg.obj).getInt(StringDecoder.decode(new byte[] {}, ""));
			break;
		}
		case 3: // state
			Bundle data = (Bundle) msg.obj;
			BoxInfo.state = data.getInt(StringDecoder.decode(new byte[] {}, ""));
			break;
		default:
			super.handleMessage(msg);
		}

	}


}
