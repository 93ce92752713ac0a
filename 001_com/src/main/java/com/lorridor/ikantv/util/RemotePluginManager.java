package com.lorridor.ikantv.util;

import android.content.Context;

import com.ixsavo.RemoteManager;

/**
 * The app's door to the stream-resolving plug-in, which is started once with the application.
 */
public class RemotePluginManager {
    /**
     * Set by init; the static calls below do not use this instance.
     */
    private static RemoteManager remoteManager;

    /** Starts the plug-in and records its version (preferences "remote", "version"). */
    public static void init(Context app) {
        // Expects the application context, because the manager is held statically.
        remoteManager = new RemoteManager(app);
        app.getSharedPreferences("remote", Context.MODE_PRIVATE).edit()
                .putInt("version", remoteManager.getVersion()).apply();
    }

    /**
     * Every call here goes straight to static RemoteManager methods.
     */
    public static String parsePlayUrl(String url) {
        return RemoteManager.getPlayURL(url);
    }

    /** The EPG JSON of a channel for a day (yyyyMMdd), from its EPG code. */
    public static String getEpgJson(String code, String epgCode, String day) {
        return RemoteManager.getEPG_JSON(code, epgCode, day);
    }

    public static String getTimeShiftUrl(String url, long timeShift) {
        return RemoteManager.getPlayURL(url, timeShift, 0);
    }

    public static String getPlaybackUrl(String url, long startTime, long endTime) {
        return RemoteManager.getTvbackUrl(url, startTime, endTime);
    }

    public static void stopPlay() {
        RemoteManager.stopPlay();
    }

    /** The port of the plug-in's web server (the custom-channel page). */
    public static int getRemotePort() {
        return RemoteManager.getPort();
    }
}
