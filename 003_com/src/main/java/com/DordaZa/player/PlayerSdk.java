/*
 * Singleton wrapper around a native playback SDK. init loads the native library, passes it device,
 * cache, memory and disk figures, starts it and registers this object for its events. mHasInit
 * gates the calls: getPosition, getStat, startPlay2 and stopPlay return 0, "" or do nothing until
 * init has succeeded. init does its setup only when all three arguments are non-null and
 * SoLoader.loadSo finds the library; otherwise it returns quietly and a later call can try again.
 */
package com.DordaZa.player;

import android.content.Context;
import android.util.Log;

import com.StringDecoder;
import com.qitiancloud.sdk.SdkApi;

import java.io.File;

public class PlayerSdk implements com.qitiancloud.sdk.O000000o {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private SdkEventListener listener;

    /**
     * Set only as the last step of init, after all SdkApi setup, so true means setup finished. It
     * is volatile so other threads see the change.
     */
    public volatile boolean mHasInit = false;

    public static PlayerSdk get() {
        return InstanceHolder.INSTANCE;
    }

    void checkInitState(boolean isSupported) {
        try {
            boolean hasInit = mHasInit;
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    //基础配置
    public String getConfAddr() {
        return SdkApi.getConfAddr();
    }

    public long getPosition() {
        if (!mHasInit) {
            return 0L;
        }
        return SdkApi.getPosition();
    }

    public String getStat() {
        if (!mHasInit) {
            return "";
        }
        return SdkApi.getStat("");
    }

    //传参url
    public String getVideoPlayUrl(String str, String str2, String str3) {
        return SdkApi.getVideoPlayUrl(str, str2, str3);
    }

    public void init(String platform, String appVersion, Context ctx) {
        if (!mHasInit) {
            if (platform != null && appVersion != null && ctx != null) {
                // 反转文件
                FileUtils.reverse(ctx);

                // 初始化so
                if (SoLoader.loadSo(ctx)) {
                    SdkApi.setDeviceId(DeviceInfo.getIMEI(ctx));
                    SdkApi.setOsType(1);
                    SdkApi.setOsVersion(DeviceInfo.getOsVersion());
                    SdkApi.setDeviceModel(DeviceInfo.getDeviceModel());


                    //设置缓存路径
                    File sdkDir = ctx.getFilesDir();
                    if (sdkDir.exists()) {
                        String cacheDirStr = sdkDir.getPath() + StringDecoder.decode(new byte[]{}, "");
                        File cacheDir = new File(cacheDirStr);
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        SdkApi.setCacheDir(cacheDir.getPath());
                    }

                    //内存设置
                    SdkApi.setMemoryStatus(DeviceInfo.getTotalMemoryMb(ctx),
                            DeviceInfo.getTotalMemoryMb(ctx) - DeviceInfo.getAvailableMemoryMb(ctx));

                    //磁盘设置
                    SdkApi.setDiskStatus(
                            (int) DeviceInfo.getTotalStorageMb(),
                            (int) (DeviceInfo.getTotalStorageMb() - DeviceInfo.getAvailableStorageMb()));

                    boolean isSupported = DeviceInfo.isSupported(ctx);
                    checkInitState(isSupported);
                    //android sdk 初始化,
                    SdkApi.initSdk(platform, appVersion, StringDecoder.decode(new byte[]{}, ""));
                    // Registering this object routes native events into onEvent below.
                    SdkApi.setOnEventListener(this);
                    // updateSo starts its own thread, so init does not wait for the update.
                    SoLoader.updateSo(ctx, SdkApi.getVersion());//更新内核
                    Log.e(StringDecoder.decode(new byte[]{}, ""),
                            SdkApi.getVersion());
                    mHasInit = true;
                }
            }
        }
    }

    @Override
    public void onEvent(int eventCode, String eventMsg) {
        Log.i(TAG, new StringBuilder(StringDecoder.decode(new byte[]{}, "")).append(eventCode).append(StringDecoder.decode(new byte[]{}, "")).append(eventCode).toString());
        if (listener != null) {

        }
    }

    public void setOnEventListener(SdkEventListener listener) {
        this.listener = listener;
    }

    public String startPlay2(String userId, long timestamp) {
        if (!mHasInit) {
            return "";
        }
        // Only userId and timestamp vary; the other arguments are fixed zeros and empty strings.
        // Before init, "" is returned instead.
        return SdkApi.startPlay2(0, "", "", userId, "",
                0,
                timestamp,
                0,
                "");
    }

    public void stopPlay() {
        if (!mHasInit) {
            return;
        }
        SdkApi.stopPlay();
    }
}
