/*
 * Copies values from messages posted to this handler into static fields of BoxInfo, so other code
 * can read the box mode, bounds, ports and host address there. Each data message carries its
 * values in a Bundle in message.obj. One code instead notifies the registered play callback, and
 * codes it does not know go to the base Handler.
 */
package com.sdk.player.config;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.StringDecoder;
import com.sdk.player.PlayInfoCallback;

class BoxInfoHandler extends Handler {

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so that
     * thread needs a Looper and handleMessage runs on it.
     */
    BoxInfoHandler() {
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        default:
            super.handleMessage(message);
            return;

        case 3: // '\003'
            // Codes 3, 9 and 2 cast message.obj to Bundle, so senders must attach one; a key
            // missing from the Bundle reads as 0 rather than failing.
            BoxInfo.mode = ((Bundle)message.obj).getInt(StringDecoder.decode(new byte[] {}, ""));
            return;

        case 9: // '\t'
            Logger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
            BoxInfo.bounds[0] = ((Bundle)message.obj).getInt(StringDecoder.decode(new byte[] {}, ""));
            BoxInfo.bounds[1] = ((Bundle)message.obj).getInt(StringDecoder.decode(new byte[] {}, ""));
            return;

        case 1: // '\001'
            Logger.v(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
            // Both the holder and its target are checked, so nothing happens when no callback is
            // registered or its target is gone.
            if (BoxInfo.callbackRef != null && BoxInfo.callbackRef.get() != null)
                ((PlayInfoCallback)BoxInfo.callbackRef.get()).setPlayInfoSuccess();
            return;

        case 2: // '\002'
            Bundle bundle = (Bundle)message.obj;
            BoxInfo.httpPort = bundle.getShort(StringDecoder.decode(new byte[] {}, ""));
            BoxInfo.tcpPort = bundle.getShort(StringDecoder.decode(new byte[] {}, ""));
            BoxInfo.udpPort = bundle.getShort(StringDecoder.decode(new byte[] {}, ""));
            BoxInfo.hostAddress = bundle.getString(StringDecoder.decode(new byte[] {}, ""));
            Logger.v(StringDecoder.decode(new byte[] {}, ""), (new StringBuilder()).append(StringDecoder.decode(new byte[] {}, "")).append(BoxInfo.httpPort).toString());
            break;
        }
    }
}
