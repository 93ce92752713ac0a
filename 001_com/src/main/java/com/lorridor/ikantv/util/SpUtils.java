package com.lorridor.ikantv.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and remembered state, in the "setting" preferences.
 */
public class SpUtils {

    /**
     * Every accessor uses the same preferences that MainActivity.resetSettings clears.
     */
    private static SharedPreferences prefs(Context context) {
        return AppUtils.getSettingsPrefs(context);
    }

    /**
     * A missing key reads as false, and a missing int or long reads as 0.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply saves in the background; later gets see the new value immediately.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    /**
     * Reading a key with a different stored type throws ClassCastException.
     */
    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
