package com.I1I.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the app knows of the device and where it is. The area the user chose (the "diy" area) wins
 * over the one saved from the network; both live in the "device" preferences.
 */
public class DeviceInfo {

    /**
     * All keys of this class live in the private "device" file; of them, only diy_area is written
     * here.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("device", Context.MODE_PRIVATE);
    }

    /** The area the user chose, else the saved one; "" when neither is known. */
    public static String getArea(Context context) {
        // An empty diy_area counts as unset, so setting "" falls back to the saved area.
        String diy = getDiyArea(context);
        return diy.isEmpty() ? getSavedArea(context) : diy;
    }

    public static String getSavedArea(Context context) {
        return prefs(context).getString("area", "");
    }

    public static String getDiyArea(Context context) {
        return prefs(context).getString("diy_area", "");
    }

    public static void setDiyArea(Context context, String area) {
        // apply() writes to disk later but updates memory at once, so the next get sees the new
        // area.
        prefs(context).edit().putString("diy_area", area).apply();
    }

    public static String getCity(Context context) {
        return prefs(context).getString("city", "");
    }

    public static String getRegion(Context context) {
        return prefs(context).getString("region", "");
    }

    public static String getIsp(Context context) {
        return prefs(context).getString("isp", "");
    }

    /** The device's first IPv4 address on the network that isn't loopback, or "". */
    public static String getIp(Context context) {
        try {
            // Interfaces and addresses come in the system's order and the first match wins; IPv6
            // addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends in "", the same as when nothing matches.
            e.printStackTrace();
        }
        return "";
    }

    public static String getCpuInfo() {
        return Build.HARDWARE;
    }

    public static int getCpuCount() {
        // Processors open to this VM now; the count can change while the app runs.
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getEthMac() {
        return readMac("eth0");
    }

    public static String getWlan0Mac() {
        return readMac("wlan0");
    }

    private static String readMac(String name) {
        // The sysfs file ends with a line break, which trim() cuts; a missing interface gives "".
        return FileUtils.readFile(new File("/sys/class/net/" + name + "/address")).trim();
    }
}
