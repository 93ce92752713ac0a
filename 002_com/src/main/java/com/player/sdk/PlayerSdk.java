/*
 * Wraps static SdkApi calls behind a process-wide singleton that tracks whether setup has
 * finished. init loads the native library through SoManager, passes DeviceInfo figures into
 * SdkApi, starts the SDK, registers itself for SdkApi events and starts a background update, then
 * sets mHasInit. Most playback calls do nothing, or return 0 or an empty string, until that flag
 * is set, so init has to succeed first.
 */
package com.player.sdk;

import android.content.Context;
import android.util.Log;

import com.StringDecoder;
import com.qitiancloud.sdk.SdkApi;

import java.io.File;

public class PlayerSdk implements com.qitiancloud.sdk.O000000o {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private PlayerEventListener listener;
    /**
     * Volatile so that a thread calling playback methods or UrlParamParser sees the flag set by
     * the thread that ran init. The flag is set last, after every SdkApi setup call.
     */
    public volatile boolean mHasInit = false;

    public static PlayerSdk get() {
        return PlayerSdkHolder.INSTANCE;
    }

    // Only reads the init flag; the result is not used
    void checkInitState(boolean isSupported) {
        try {
            boolean mHasInit = this.mHasInit;
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public String getConfAddr() {
        return SdkApi.getConfAddr();
    }

    public long getPosition() {
        if (this.mHasInit) {
            return SdkApi.getPosition();
        }
        return 0L;
    }

    public String getStat() {
        return this.mHasInit ? SdkApi.getStat("") : "";
    }

    public String getVideoPlayUrl(String str, String str2, String str3) {
        return SdkApi.getVideoPlayUrl(str, str2, str3);
    }

    public void init(String platform, String appVersion, Context context) {
        // After a successful init, repeated calls do nothing, and so does a call with any null
        // argument. If the library file is missing, nothing is configured and the flag stays
        // false, so a later call tries again.
        if (!this.mHasInit && platform != null && appVersion != null && context != null) {
            FileHelper.reverse(context);
            if (SoManager.loadSo(context)) {
                SdkApi.setDeviceId(DeviceInfo.getIMEI(context));
                SdkApi.setOsType(1);
                SdkApi.setOsVersion(DeviceInfo.getOsVersion());
                SdkApi.setDeviceModel(DeviceInfo.getDeviceModel());
                File filesDir = context.getFilesDir();
                if (filesDir.exists()) {
                    String path = filesDir.getPath();
                    String cacheSubDir = StringDecoder.decode(new byte[]{}, "");
                    File file = new File(path + cacheSubDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    SdkApi.setCacheDir(file.getPath());
                }
                // Passes total and used memory in MB, where used is total minus available; for
                // example, 4096 total and 1024 available give 3072 used.
                SdkApi.setMemoryStatus(DeviceInfo.getTotalMemory(context), DeviceInfo.getTotalMemory(context) - DeviceInfo.getAvailableMemory(context));
                // The storage figures are longs narrowed to int for SdkApi, and used space follows
                // the same total-minus-available rule.
                SdkApi.setDiskStatus((int) DeviceInfo.getTotalStorageMb(), (int) (DeviceInfo.getTotalStorageMb() - DeviceInfo.getAvailableStorageMb()));
                checkInitState(DeviceInfo.isSupported(context));
                SdkApi.initSdk(platform, appVersion, StringDecoder.decode(new byte[]{}, ""));
                SdkApi.setOnEventListener(this);
                SoManager.updateSo(context, SdkApi.getVersion());
                Log.e(StringDecoder.decode(new byte[]{}, ""), SdkApi.getVersion());
                this.mHasInit = true;
            }
        }
    }

    @Override
    public void onEvent(int i, String str) {
        Log.i(TAG, new StringBuilder(StringDecoder.decode(new byte[]{}, "")).append(i).append(StringDecoder.decode(new byte[]{}, "")).append(i).toString());
        if (this.listener != null) {
        }
    }

    public void setOnEventListener(PlayerEventListener playerEventListener) {
        this.listener = playerEventListener;
    }

    public String startPlay2(String userId, long timestamp) {
        if (!this.mHasInit) {
            return "";
        }
        return SdkApi.startPlay2(0, "", "", userId, "", 0, timestamp, 0, "");
    }

    public void stopPlay() {
        if (this.mHasInit) {
            SdkApi.stopPlay();
        }
    }
}
