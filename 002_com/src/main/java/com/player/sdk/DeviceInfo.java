/*
 * Gathers device facts that PlayerSdk.init passes to SdkApi: memory and external storage in
 * megabytes, OS version and model strings, brand, language, the running process name and the
 * telephony device id. Each lookup here that can throw catches the failure and returns 0 or an
 * empty string, so callers get a fallback value instead of an exception.
 */
package com.player.sdk;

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
     * Looks up a system service under a decoded name and casts it to ActivityManager. If the
     * lookup returns null, MemoryInfo keeps its default fields and the result is 0. Bytes are
     * divided by 1024 twice, so 3,221,225,472 available bytes give 3072 MB.
     */
    static int getAvailableMemory(Context context) {
        try {
            Object systemService = context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (systemService != null) {
                ((ActivityManager) systemService).getMemoryInfo(memoryInfo);
            }
            return (int) (memoryInfo.availMem / 1024 / 1024);
        } catch (Exception unused) {
            return 0;
        }
    }

    static long getAvailableStorageMb() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // StatFs.getAvailableBytes needs API level 18, so older releases report 0 MB without
            // calling it.
            if (Build.VERSION.SDK_INT >= 18) {
                return (statFs.getAvailableBytes() / 1024) / 1024;
            }
            return 0L;
        } catch (Exception unused) {
            return 0L;
        }
    }

    /**
     * Catches Throwable rather than Exception, so Errors as well as Exceptions become a result of
     * 0.
     */
    static int getTotalMemory(Context context) {
        try {
            Object systemService = context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (systemService != null) {
                ((ActivityManager) systemService).getMemoryInfo(memoryInfo);
            }
            return (int) (memoryInfo.totalMem / 1024 / 1024);
        } catch (Throwable unused) {
            return 0;
        }
    }

    static String getDeviceModel() {
        return Build.MODEL;
    }

    static long getTotalStorageMb() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            if (Build.VERSION.SDK_INT >= 18) {
                return (statFs.getTotalBytes() / 1024) / 1024;
            }
            return 0L;
        } catch (Exception unused) {
            return 0L;
        }
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    static boolean isSupported(Context context) {
        return true;
    }

    public static String getAppProcessName(Context context) {
        try {
            int myPid = android.os.Process.myPid();
            // Scans the running processes for the entry whose pid matches this process. A missing
            // entry, a null list or any exception all give an empty string.
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""))).getRunningAppProcesses()) {
                if (runningAppProcessInfo.pid == myPid) {
                    return runningAppProcessInfo.processName;
                }
            }
            return "";
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getIMEI(Context context) {
        String str;
        try {
            Object systemService = context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
            // getDeviceId can throw SecurityException when the phone-state permission is missing.
            // The catch turns that, like a null service, into an empty string, and a null id also
            // comes back as empty.
            str = systemService != null ? ((TelephonyManager) systemService).getDeviceId() : "";
        } catch (Exception unused) {
            str = "";
        }
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }
}
