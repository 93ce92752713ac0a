/*
 * Holds small formatting and display helpers: a millisecond duration shown as a clock string, a
 * four-digit zero pad, and dialogs shown as system-level windows. The dialog path depends on the
 * platform version and on the overlay permission.
 */
package com.lorridor.ikantv.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.Formatter;
import java.util.Locale;

public class CommonUtils {

    /**
     * Drops milliseconds, then shows hours only when there is at least one. For example, 3,725,000
     * ms gives 3725 s and "01:02:05", while 65,000 ms gives "01:05". Hours do not wrap, so 100
     * hours gives "100:00:00".
     */
    public static String formatDuration(long duration) {
        StringBuilder mFormatBuilder = new StringBuilder();
        int totalSeconds = (int) (duration / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return new Formatter(mFormatBuilder, Locale.getDefault()).format(
                    "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return new Formatter(mFormatBuilder, Locale.getDefault()).format(
                    "%02d:%02d", minutes, seconds).toString();
        }
    }

    public static void showDialog(Context context, Dialog dialog) {
        showDialogWithType(context, dialog, WindowManager.LayoutParams.TYPE_TOAST);
    }

    /**
     * Does nothing if the dialog is null, already showing, or has no context. On Android 6.0 and
     * later, a non-toast type without overlay permission opens the overlay permission screen
     * instead, and the dialog is not shown. On 4.3 and earlier, a toast type is changed to
     * TYPE_SYSTEM_ALERT.
     */
    public static void showDialogWithType(Context context, Dialog dialog, int type) {
        try {
            if (dialog != null && !dialog.isShowing() && context != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0以后需要权限
                    if (Settings.canDrawOverlays(context) || WindowManager.LayoutParams.TYPE_TOAST == type) {
                        dialog.getWindow().setType(type);
                        dialog.show();
                    } else {
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && WindowManager.LayoutParams.TYPE_TOAST == type) { //4.3及以下 TYPE_TOAST改用TYPE_SYSTEM_ALERT
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.show();
                } else {
                    dialog.getWindow().setType(type);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Pads to four digits: 7 becomes "0007" and 123 becomes "0123". Values of 1000 and above are
     * returned unchanged, so 12345 stays "12345".
     */
    public static String zeroPad(int length){
        if(length < 10000) {
            if(length < 10) {
                return "000" + length;
            } else if(length < 100) {
                return "00" + length;
            } else if(length < 1000) {
                return "0" + length;
            } else {
                return length + "";
            }
        } else {
            return length + "";
        }
    }
}
