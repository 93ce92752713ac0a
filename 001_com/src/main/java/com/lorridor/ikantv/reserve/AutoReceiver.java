/*
 * On every broadcast it receives, sends a "boot_complete" analytics event through MobclickAgent
 * and does nothing else. The event carries a fixed tinkerVer of 112, the "version" int from the
 * "remote" preferences (0 when absent), the set_auto_start setting, device model, manufacturer,
 * SDK level and the intent action, plus whatever AppUtils.addDeviceInfo adds.
 */
package com.lorridor.ikantv.reserve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.I1I.logging.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.SpUtils;

import java.util.HashMap;

public class AutoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info("AutoReceiver Boot:" + intent);
        SharedPreferences preferences = context.getSharedPreferences("remote", Context.MODE_PRIVATE);
        HashMap<String, String> info = new HashMap<>();
        info.put("tinkerVer", String.valueOf(112));
        info.put("remoteVer", String.valueOf(preferences.getInt("version", 0)));
        info.put("autoStart", String.valueOf(SpUtils.getBoolean(context, "set_auto_start")));
        info.put("model", Build.MODEL);
        info.put("make", Build.MANUFACTURER);
        info.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));
        // The action may be null; HashMap accepts a null value.
        info.put("action", intent.getAction());
        MobclickAgent.onEvent(context, "boot_complete", AppUtils.addDeviceInfo(context, info));
    }
}
