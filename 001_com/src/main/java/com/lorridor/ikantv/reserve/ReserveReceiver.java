package com.lorridor.ikantv.reserve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.I1I.logging.LogUtil;
import com.I1I.logging.ParseUtil;
import com.umeng.analytics.MobclickAgent;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.CommonUtils;
import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.manager.db.FavorRepository;
import com.lorridor.ikantv.base.ApplicationLike;
import com.lorridor.ikantv.base.ValueCallback;
import com.lorridor.ikantv.entity.greendao.Reminder;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.player.MainActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ReserveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if ("com.lorridor.ikantv.reserve".equals(intent.getAction())) {
            final String todo = intent.getStringExtra("todo");
            if ("saveDiy".equals(todo)) {
                EventBus.getDefault().post(new IndexedValue<>(1025, null));
            } else if ("checkFail".equals(todo)) {
                // The boxed Integer itself is posted, so only subscribers taking an Integer
                // receive it, not those taking IndexedValue.
                EventBus.getDefault().post(1027);
            } else {
                final String name = intent.getStringExtra("name");
                final String vid = intent.getStringExtra("vid");
                // startTime is 0 when the extra is missing.
                final long startTime = intent.getLongExtra("startTime", 0);
                LogUtil.info("ReserveReceiver:" + name);
                // With a null or empty name, nothing is stored and no dialog is shown.
                if (!TextUtils.isEmpty(name)) {
                    Reminder reminder = new Reminder();
                    reminder.vid = vid;
                    reminder.startTime = startTime;
                    reminder.name = name;
                    // Stored before the dialog is shown, so the reminder is kept whether the user
                    // confirms or cancels.
                    FavorRepository.addEpg(reminder);
                    ReserveDialog reserveDialog = new ReserveDialog(context, name);
                    reserveDialog.setCallback(new ValueCallback() {
                        @Override
                        public void onResult(Object o) {
                            final Intent mainIntent = new Intent(context, MainActivity.class);
                            // The vid string becomes the int "channel" extra that MainActivity is
                            // started with.
                            mainIntent.putExtra("channel", ParseUtil.parseInt(vid));
                            // Starting an activity from a context that is not an Activity requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mainIntent);
                        }
                    });
                    CommonUtils.showDialog(context, reserveDialog);
                }
            }
        } else if (!ApplicationLike.HAS_LAUNCHER) {
            SharedPreferences preferences = context.getSharedPreferences("remote", Context.MODE_PRIVATE);
            HashMap<String, String> info = new HashMap<String, String>();
            info.put("tinkerVer", String.valueOf(112));
            info.put("remoteVer", String.valueOf(preferences.getInt("version", 0)));
            info.put("autoStart", String.valueOf(SpUtils.getBoolean(context, "set_auto_start")));
            info.put("action", intent.getAction());
            info.put("r_model", Build.MODEL);
            info.put("r_make", Build.MANUFACTURER);
            info.put("r_os_ver", String.valueOf(Build.VERSION.SDK_INT));
            MobclickAgent.onEvent(context, "reserve_boot", AppUtils.addDeviceInfo(context, info));
        }
    }
}
