/*
 * Logs the msgType and msgContent extras of each received broadcast, and reports a kuyu_ads
 * analytics event with device info when msgType is 4.
 */
package com.lorridor.ikantv.bak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.lorridor.ikantv.util.AppUtils;

public class KuyuReceive extends BroadcastReceiver{
    private static final String TAG = "KuyuReceive";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "msgType:"+intent.getIntExtra("msgType",0));
        Log.i(TAG, "msgContent:"+intent.getStringExtra("msgContent"));
        // A missing msgType reads as 0, so such intents are only logged.
        if(intent.getIntExtra("msgType",0) == 4) {
            Log.i("KuyuReceive", "analytic kuyu");
            MobclickAgent.onEvent(context, "kuyu_ads", AppUtils.addDeviceInfo(context, null));
        }
    }

}
