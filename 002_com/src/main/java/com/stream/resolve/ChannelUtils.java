/*
 * Finds the app's channel string in three tiers: a static in-memory value, then a
 * SharedPreferences copy tied to the installed version code, then the name of an entry inside the
 * installed APK file. A value found in the APK is saved with the current version code, so later
 * launches of that version skip the zip scan and an app update forces a rescan. When every tier
 * yields nothing, the caller's default is returned.
 */
package com.stream.resolve;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.StringDecoder;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {

    private static final String CHANNEL_KEY = StringDecoder.decode(new byte[] {}, "");
    private static final String VERSION_KEY = StringDecoder.decode(new byte[] {}, "");
    /**
     * Stays empty after a failed lookup, so each later call repeats the preference read and the
     * APK scan.
     */
    private static String cachedChannel;  //渠道号缓存

    /**
     * Gives "" when the installed version code is unknown, none was stored, or the stored one
     * differs, which sends getChannel on to the APK scan.
     */
    private static String readCachedChannel(Context context) { //读取缓存的渠道号
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int currentVersionCode = getVersionCode(context);  //读取当前应用的版本
        if(currentVersionCode == -1){ //无法获取应用版本，不读取缓存
            return "";
        } else {
            int cachedVersionCode = preferences.getInt(VERSION_KEY, -1);
            if(cachedVersionCode == -1){ //未缓存渠道号
                return "";
            }else if(currentVersionCode != cachedVersionCode){ //应用版本已更新，缓存失效
                return "";
            }else {
                return preferences.getString(CHANNEL_KEY, "");
            }
        }
    }
    /**
     * Keeps the first zip entry whose name starts with the fixed prefix plus metaKey; I/O errors
     * are printed and treated as not found.
     */
    private static String readChannelFromApk(Context context, String metaKey){
        String resultData = "";
        String apk = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            String key = StringDecoder.decode(new byte[] {}, "") + metaKey;
            zipfile = new ZipFile(apk);
            Enumeration<?> entries = (Enumeration<?>) zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry)entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    resultData = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(zipfile != null){
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if(resultData == null || resultData.equals("")){ //未找到指定渠道号
            return "";
        }
        // split drops trailing empty pieces, so a name that ends right after its first separator
        // yields fewer than two pieces and an empty result.
        String[] split = resultData.split(StringDecoder.decode(new byte[] {}, ""));
        if(split == null || split.length < 2){
            return "";
        }
        // Returns the text after the first piece and the one character following it, so any later
        // separators stay part of the value.
        return resultData.substring(split[0].length() + 1);
    }

    private static int getVersionCode(Context context){
        int versionCode = -1;
        try {
            // versionCode stays -1 when the package cannot be found, which readCachedChannel
            // treats as no usable cache.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private static void saveChannel(Context context, String channel){ //缓存渠道
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CHANNEL_KEY, channel);
        // The version stored here is what readCachedChannel later compares against; commit writes
        // synchronously before returning.
        editor.putInt(VERSION_KEY, getVersionCode(context));
        editor.commit();
    }

    public static String getChannel(Context context, String defaultChannel){
        String channel = defaultChannel;
        if(!TextUtils.isEmpty(cachedChannel)){
            channel = cachedChannel;
        }else {
            //从缓存中读取渠道号
            cachedChannel = readCachedChannel(context);
            if(!TextUtils.isEmpty(cachedChannel)){
                channel = cachedChannel;
            }else {
                //从apk中读取渠道号
                cachedChannel = readChannelFromApk(context, CHANNEL_KEY);
                if(!TextUtils.isEmpty(cachedChannel)){
                    //缓存渠道号
                    saveChannel(context, cachedChannel);
                    channel = cachedChannel;
                }
            }
        }

        return channel;
    }
}
