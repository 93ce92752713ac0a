/*
 * Gathers app-wide helpers: version info read once from the package manager, a persistent install
 * identifier, the analytics channel, a cache directory, device and location fields for request
 * maps, and a boot-time auto-launch. The identifier and the auto-launch depend on the settings
 * preferences, a file in the cache directory, system settings and other preference keys, so those
 * values survive in more than one place. loadVersionInfo must run before getVersionCode or
 * getVersionName return real values, and ChannelUtils depends on that version code. Failures are
 * mostly caught and printed, and the method falls back to a default value.
 */
package com.lorridor.ikantv.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.I1I.logging.DeviceInfo;
import com.I1I.logging.FileUtils;
import com.I1I.logging.LogUtil;
import com.I1I.logging.TimeManager;
import com.umeng.analytics.AnalyticsConfig;
import com.lorridor.ikantv.base.ApplicationLike;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppUtils {
    /**
     * Stays 0 (and versionName stays null) until loadVersionInfo succeeds.
     */
    private static int versionCode;
    private static String versionName;


    public static void loadVersionInfo(Context mContext) {
        PackageManager manager = mContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }
    /**
     * Returns null for a null context, so every caller checks before reading.
     */
    public static SharedPreferences getSettingsPrefs(final Context context) {
        if (context != null) {
            return context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Looks up the identifier in order: the "custom_uuid" preference, the "analytic_uuid" file,
     * the "custom_uuid" system setting, and finally a new random UUID. Each later source copies
     * what it finds back into the earlier stores. A non-empty preference is returned at once
     * without touching the file or settings. Any Throwable is printed and whatever has been found
     * so far is returned, which may be empty or null.
     */
    public static String getUuid(Context context) {
        SharedPreferences sPrefs = getSettingsPrefs(context);
        String cUUID = "";
        if (sPrefs != null) {
            cUUID = sPrefs.getString("custom_uuid", null);
        }
        try {
            if (TextUtils.isEmpty(cUUID)) {
                // getUuidFile creates the file when it is missing, so an empty file here just
                // means nothing has been saved yet.
                File filedUUID = getUuidFile(context, "analytic_uuid");
                if (FileUtils.isFileExists(filedUUID)) {
                    cUUID = FileUtils.readFile(filedUUID);
                }

                if (TextUtils.isEmpty(cUUID)) {
                    cUUID = getUuidFromSystem(context);
                    if (TextUtils.isEmpty(cUUID)) {
                        cUUID = UUID.randomUUID().toString();
                        if (sPrefs != null) {
                            sPrefs.edit().putString("custom_uuid", cUUID).commit();
                        }
                        // The file is only written when it exists, so if it could not be created
                        // the value lives only in the preferences and system settings.
                        if (FileUtils.isFileExists(filedUUID)) {
                            FileUtils.writeStringToFile(cUUID, filedUUID);
                        }
                        putUuidToSystem(context, cUUID);
                    } else {
                        if (FileUtils.isFileExists(filedUUID)) {
                            FileUtils.writeStringToFile(cUUID, filedUUID);
                        }
                        if (sPrefs != null) {
                            sPrefs.edit().putString("custom_uuid", cUUID).commit();
                        }
                    }
                } else {
                    if (sPrefs != null) {
                        sPrefs.edit().putString("custom_uuid", cUUID).commit();
                    }
                }
            }
        } catch (Throwable e){
            e.printStackTrace();
        }

        return cUUID;
    }
    /**
     * Returns null when the read throws, for example when there is no content resolver.
     */
    public static String getUuidFromSystem(Context context) {
        String value = null;
        try {
            value = Settings.System.getString(context.getContentResolver(), "custom_uuid");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("zip", "getUuid2System fail");
        }
        return value;
    }

    /**
     * Writing system settings can be refused by the platform; the failure is only logged.
     */
    public static void putUuidToSystem(Context context, String cUUID) {
        try {
            Settings.System.putString(context.getContentResolver(), "custom_uuid", cUUID);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("zip", "putUuid2System fail");
        }
    }

    /**
     * Returns the file only once it exists, creating an empty one if needed. It returns null if
     * creation fails or throws.
     */
    public static File getUuidFile(Context context, String fileName) {
        File result = null;
        try {
            result = new File(AppUtils.getCacheDirPath(context), fileName);
            if (!FileUtils.isFileExists(result)) {
                result.createNewFile();
            }
            if (FileUtils.isFileExists(result)) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Caches the analytics SDK's channel under the "channel" preference. An empty string from the
     * SDK is returned as-is rather than "unknown" and is not saved, so the SDK is asked again on
     * the next call. Only null becomes "unknown".
     */
    public static String getAnalyticsChannel(final Context context) {
        if (context == null) {
            return "unknown";
        }
        SharedPreferences sPref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        String channel = sPref.getString("channel", null);
        if (channel == null) {
            channel = AnalyticsConfig.getChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                sPref.edit().putString("channel", channel).commit();
            }
        }
        if (channel == null) {
            channel = "unknown";
        }
        return channel;
    }
    /** The app's channel: the one packed in the APK, else the analytics one. */
    public static String getChannel(Context context) {
        return ChannelUtils.getChannel(context, getAnalyticsChannel(context));
    }

    /**
     * Prefers an "ikantv" folder on mounted external storage if it can be read and written.
     * Otherwise it uses the app's internal cache directory, and throws IllegalArgumentException
     * only when even that cannot be created. The context is used only in the fallback.
     */
    public static String getCacheDirPath(Context context) {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File sdcard = Environment.getExternalStorageDirectory();
                File dir = new File(sdcard, "ikantv");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (dir.exists()) {
                    FileUtils.chmodFile(dir);
                    if (dir.canWrite() && dir.canRead()) {
                        return dir.getAbsolutePath();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        File file = context.getCacheDir();
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file.exists()) {
            throw new IllegalArgumentException("您的设备不支持缓存目录的创建，会影响你的使用体验！！！");
        }
        FileUtils.chmodFile(file);
        return file.getAbsolutePath();
    }

    /**
     * A null map is replaced by a new HashMap. Otherwise the given map is filled and returned, and
     * existing values for these five keys are overwritten.
     */
    public static Map<String, String> addDeviceInfo(Context context, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("area", DeviceInfo.getSavedArea(context));
        params.put("city", DeviceInfo.getCity(context));
        params.put("region", DeviceInfo.getRegion(context));
        params.put("isp", DeviceInfo.getIsp(context));
        params.put("channel", AppUtils.getAnalyticsChannel(context));
        return params;
    }

    /**
     * Compares the top task's package with this app's. An empty task list, a null top activity or
     * a missing service all end in the catch and give false.
     */
    public static boolean isAppInForeground(Context context) {
        String pageName = "";
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);
            ComponentName componentName = taskInfo.topActivity;
            pageName = componentName.getPackageName();
            boolean isTop=context.getPackageName().equals(pageName);
            LogUtil.debug("isInforground","name-->"+componentName.getPackageName()+"--class-->"+componentName.getClassName()+"--isTop-->"+isTop);
            return isTop;
        } catch (Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Launches the app only when auto-start is enabled, there is no launcher, the app is not in
     * front, and less than 300000 ms (five minutes) have passed since boot.
     */
    public static void autoStartOnBoot(Context context) {
        if (SpUtils.getBoolean(context,"set_auto_start") && !ApplicationLike.HAS_LAUNCHER && !AppUtils.isAppInForeground(context) && SystemClock.uptimeMillis() < 300000) {
            //在开机5分钟内、后台状态时启动App
            long boottime = TimeManager.getInstance().getCurrentTime() - SystemClock.uptimeMillis();
            // The boot instant is the wall clock minus uptime. For example, 1,000,000,000 minus
            // 60,000 gives 999,940,000. Later calls in the same boot compute nearly the same
            // value, so a difference of 10000 ms or less means this boot was already handled and
            // the app is not launched twice.
            if (Math.abs(SpUtils.getLong(context,"bootTime") - boottime) > 10000) {
                //开机时间差大于10秒，认为是第一次开机
                SpUtils.putLong(context,"bootTime", boottime);
                try {
                    // The launch intent can be null when the package has no launcher activity; the
                    // catch turns that into a printed exception.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    intent.setPackage(context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    LogUtil.info("APP BOOT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
