package com.ixsavo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plug-in's own preferences ("remote"). A value stored under another type reads as 0.
 */
public class PrefsHelper {

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("remote", Context.MODE_PRIVATE);
    }

    public static long getLong(Context ctx, String key) {
        try {
            return prefs(ctx).getLong(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static void putLong(Context ctx, String key, long value) {
        prefs(ctx).edit().putLong(key, value).apply();
    }

    public static int getInt(Context ctx, String key) {
        try {
            return prefs(ctx).getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public static void putInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }
}
