/*
 * Resolves the distribution channel in four steps: an in-memory cache, a value saved in the
 * "setting" preferences, a marker entry inside the installed APK, and finally the caller's
 * default. A saved channel is trusted only while the saved version code matches
 * AppUtils.getVersionCode(), so an upgraded APK has its own marker read again. The default is
 * never cached, so later calls retry the saved value and the APK.
 */
package com.lorridor.ikantv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    private static String channelCache;

    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }
        channelCache = loadSavedChannel(context);
        if (!TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }
        // Caches an empty string on failure, which the isEmpty checks above treat as not cached.
        channelCache = readChannelFromApk(context, "vChannel");
        if (!TextUtils.isEmpty(channelCache)) {
            saveChannel(context, channelCache);
            return channelCache;
        }
        return defaultChannel;
    }

    /**
     * Takes the first entry whose name starts with "META-INF/" plus the key, and returns the text
     * after its first underscore. For example, "META-INF/vChannel_store_a" yields "store_a". A
     * matching entry with no underscore, or no match at all, yields "".
     */
    private static String readChannelFromApk(Context context, String key) {
        ZipFile apkZip = null;
        String entryName = "";
        String channelEntry = "";
        String prefix = "META-INF/" + key;

        String channel = "";
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            String sourceDir = ai.sourceDir;
            apkZip = new ZipFile(sourceDir);
            Enumeration<?> enumeration = apkZip.entries();
            while (enumeration.hasMoreElements()) {
                entryName = ((ZipEntry)enumeration.nextElement()).getName();
                if (entryName.startsWith(prefix)) {
                    channelEntry = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] array = channelEntry.split("_");
        if (array != null && array.length >= 2) {
            channel = channelEntry.substring(array[0].length() + 1);
        }
        return channel;
    }

    private static void saveChannel(Context context, String channel) {
        int cVersion = AppUtils.getVersionCode();
        SharedPreferences.Editor edit =context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS).edit();
        edit.putString("vChannel", channel);
        edit.putInt("channel_version", cVersion);
        edit.commit();
    }

    /**
     * A stored version of -1 means nothing has been saved, and a version that differs from the
     * running one means the value came from another build. Both return "" so the APK is read
     * again.
     */
    private static String loadSavedChannel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_MULTI_PROCESS);
        int cVersion = AppUtils.getVersionCode();
        if (cVersion == -1) {
            return "";
        }
        int lVersion = prefs.getInt("channel_version", -1);
        if (lVersion == -1) {
            return "";
        } else if (cVersion != lVersion) {
            return "";
        }
        return prefs.getString("vChannel", "");
    }
}
