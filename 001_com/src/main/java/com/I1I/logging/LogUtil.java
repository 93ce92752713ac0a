package com.I1I.logging;

import android.util.Log;

/**
 * The app's log: android.util.Log, under the app's tag unless one is given.
 */
public class LogUtil {
    private static final String TAG = "ikantv";

    public static void info(String msg) {
        // String.valueOf turns a null msg into "null"; android.util.Log throws on a null message.
        // The same holds for every method below.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
