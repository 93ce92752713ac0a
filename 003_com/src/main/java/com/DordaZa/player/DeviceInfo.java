/*
 * Gathers device facts from Android system services and Build constants, each in its own static
 * method: memory, storage, OS version, model, brand, locale, process name and the telephony device
 * id. The methods that query a service or the file system catch their exceptions and return 0 or
 * an empty string instead. This way callers still get a value when a service is absent or a
 * permission is missing. Sizes are given in megabytes by dividing twice by 1024, which truncates,
 * so 1,572,864,000 bytes becomes 1500.
 */
package com.DordaZa.player;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.StringDecoder;

import java.util.Locale;

public class DeviceInfo {

    /**
     * @return 获取可用运行内存大小（MB）
     */
    static int getAvailableMemoryMb(Context context) {
        // If the service lookup returns null, the MemoryInfo keeps availMem at zero as
        // constructed, so the method returns 0 without throwing.
        try {
            Object obj = context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (obj != null) {
                ((ActivityManager) obj).getMemoryInfo(mi);
            }
            return (int) (mi.availMem / 1024 / 1024);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * @return 获取TotalStorage大小（MB）
     */
    static long getTotalStorageMb() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // getTotalBytes needs API level 18. Below that the if falls through and 0 is returned,
            // the same result as when StatFs throws.
            if (Build.VERSION.SDK_INT >= 18) return stat.getTotalBytes() / 1024 / 1024;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * @return 获取安卓系统版本号
     */
    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return 机型名
     */
    static String getDeviceModel() {
        return Build.MODEL;
    }


    /**
     * @return 获取运行内存大小（MB）
     */
    static int getTotalMemoryMb(Context context) {
        try {
            Object obj = context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (obj != null) {
                ((ActivityManager) obj).getMemoryInfo(mi);
            }
            // A null service leaves totalMem at 0, so the result is 0. Catching Throwable here
            // also covers errors, not only exceptions.
            return (int) (mi.totalMem / 1024 / 1024);
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * @return 获取AvailableStorage大小（MB）
     */
    static long getAvailableStorageMb() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Same level-18 guard as getTotalStorageMb. When both methods fall back to 0, a caller
            // computing total minus available gets 0 used space.
            if (Build.VERSION.SDK_INT >= 18) return stat.getAvailableBytes() / 1024 / 1024;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * @return 是否支持该机型
     */
    static boolean isSupported(Context context) {
        //保留
        return true;
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. It returns
     * "" when no entry matches, and also when a null service or list causes an exception, which is
     * caught.
     */
    public static String getAppProcessName(Context context) {
        String result = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    result = process.processName;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * @return 获取安卓系统的默认语言
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return 获取安卓系统的语言列表
     */
    public static Locale[] getSystemLanguageList() {
        // Returns every locale the Java runtime supports, not the user's chosen language list.
        return Locale.getAvailableLocales();
    }

    /**
     * @return 获取手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * @return 获取设备IMEI标识号（其余情况返回空）
     */
    public static String getIMEI(Context context) {
        String value = "";
        try {
            Object obj = context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            if (obj != null) {
                // getDeviceId can throw SecurityException when phone-state permission is missing.
                // The catch turns that into "", and a null or empty id also becomes "".
                value = ((TelephonyManager) obj).getDeviceId();
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
            }
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

}
