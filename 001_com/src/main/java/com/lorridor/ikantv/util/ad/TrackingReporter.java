/*
 * Builds and sends ad tracking pings for the VAST ad kept in AdConfigHolder. reportSkipEvent takes
 * the first creative's linear tracking list, picks the first entry whose event is skip, and fills
 * that entry's URL macros through expandMacros. It then hands the URL to postTrackers, which
 * requests it on the executor with retries and sends an analytics event when every attempt fails.
 * The identifier helpers fall back to an empty or placeholder string rather than throwing. The
 * executor, handler, context, userAgent and remoteTag fields are read on these paths, so they have
 * to hold values before reportSkipEvent is called.
 */
package com.lorridor.ikantv.util.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.I1I.logging.DeviceInfo;
import com.I1I.logging.LogUtil;
import com.I1I.logging.Md5Utils;
import com.umeng.analytics.MobclickAgent;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.SpUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 埋点上报
 */
public class TrackingReporter {

    /**
     * Runs the tracking requests away from the caller's thread; postTrackers calls execute on it
     * without a null check.
     */
    private ThreadPoolExecutor executor;
    /**
     * reportSkipEvent clears every pending callback and message on this handler once the skip ping
     * is queued.
     */
    private Handler handler;
    /**
     * Source of system services, display metrics, settings, preferences and the package name for
     * the macros and for analytics.
     */
    private Context context;
    /**
     * Put in place of __UA__ after URLEncoder.encode, which throws if it is null, so it must be
     * set before expansion.
     */
    private String userAgent;
    /**
     * Joined to the tracker host in the remote_fail value of a failure report.
     */
    private String remoteTag;

    /**
     * volatile so that a thread reading it outside the lock sees a fully constructed instance.
     */
    private static volatile TrackingReporter instance;

    private TrackingReporter() {
    }

    /**
     * The method-level lock plus the inner null check leave exactly one instance per process.
     */
    public static synchronized TrackingReporter getInstance() {
        if (instance == null) {
            synchronized (TrackingReporter.class) {
                if (instance == null) {
                    instance = new TrackingReporter();
                }
            }
        }
        return instance;
    }

    /**
     * oriUrl is the unexpanded template and serves only to name the host in a failure report; urls
     * are the expanded URLs that are actually requested. A null or empty urls returns without
     * queueing any work.
     */
    private void postTrackers(final String oriUrl, final String... urls) {
        if (urls == null || urls.length <= 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    // Each URL gets its own counter, so one failing URL does not use up the
                    // attempts of the next.
                    int failCount = 0;
                    String result = null;
                    // Up to three attempts, with a one-second sleep after each failure, including
                    // the third. A URL that never answers therefore costs three requests, each
                    // bounded by 5 s connect and 5 s read timeouts, plus about 3 s of sleep.
                    while (failCount < 3) {
                        result = getHttpContent(url, null);
                        // null means a non-2xx code or an exception; a 2xx with an empty body
                        // returns an empty string and counts as success.
                        if (result == null) {
                            failCount++;
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                    if (result == null) {
                        // Wrapped in a Throwable catch so that a parse or analytics error does not
                        // stop the loop over the remaining URLs.
                        try {
                            Map<String, String> map = new HashMap<>();
                            map.put("fail", "trackFail");
                            // For a template whose host is a.b and a remoteTag of r1 the value is
                            // a.b_r1; a template with no host gives null_r1 through string
                            // concatenation.
                            map.put("remote_fail", Uri.parse(oriUrl).getHost() + "_" + remoteTag);
                            reportAdEvent(map);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.d("Track", "postTrackers:" + result);
                    }
                }
            }
        });
    }

    /**
     * Walks ad, inline, creatives, the first creative, its linear part and its tracking events
     * with no null checks, so any missing level or an empty creative list throws here. Only the
     * first skip entry is sent, even if several exist.
     */
    public void reportSkipEvent() {
        VastAd.Ad.InLine.Creatives.Creative.Linear.LinearTrackingEvents events = AdConfigHolder.getInstance().getAdConfig().getAd().getInLine().getCreatives().getCreativeList().get(0).getLinear().getTrackingEvents();
        for (VastAd.Ad.InLine.Creatives.Creative.Linear.LinearTrackingEvents.Tracking tracking : events.getTrackingList()) {
            if (("skip").equals(tracking.getEvent())) {
                LogUtil.debug("Track", "track:" + tracking.getEvent());
                String url = tracking.getUrl();
                postTrackers(url, expandMacros(url));
                break;
            }
        }

        // Runs whether or not a skip entry was found, and clears the whole queue because the token
        // is null.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 宏替换
     */
    private String expandMacros(String url) {
        // String.replace swaps every literal copy of a token. No token here is a substring of
        // another (for example __OS__ is not inside __OS1__), so the order of these calls does not
        // change the result. __TS__ and __TS1__ each read the clock separately and can differ by a
        // millisecond. __ANDROIDID1__ is the Md5Utils result of the raw id in lower case;
        // __ANDROIDID_SUM__ is the result of the upper-cased id in upper case.
        url = url.replace("__OS__", "0").replace("__OS1__", "1")
                .replace("__OSV__", Build.VERSION.RELEASE)
                .replace("__IP__", DeviceInfo.getIp(context))
                .replace("__TVSIZE__", context.getResources().getDisplayMetrics().widthPixels
                        + "*" + context.getResources().getDisplayMetrics().heightPixels)
                .replace("__PROVINCE__", URLEncoder.encode(DeviceInfo.getRegion(context)))
                .replace("__CITY__", URLEncoder.encode(DeviceInfo.getCity(context)))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()))
                .replace("__TS1__", String.valueOf(System.currentTimeMillis()))
                .replace("__DEVICEID__", getAndroidId(context))
                .replace("__ANDROIDID__", getAndroidId(context))
                .replace("__ANDROIDID1__", Md5Utils.getStringMd5(getAndroidId(context)).toLowerCase())
                .replace("__ANDROIDID_SUM__", Md5Utils.getStringMd5(getAndroidId(context).toUpperCase()).toUpperCase());
        // __IMEI__ and __IMEI1__ are only replaced when an IMEI was read; otherwise both tokens
        // stay literally in the URL.
        String imei = getDeviceImei(context);
        if (!TextUtils.isEmpty(imei)) {
            url = url.replace("__IMEI__", imei).replace("__IMEI1__", Md5Utils.getStringMd5(imei).toLowerCase());
        }
        int connectionType = getConnectionType(context);
        // Never null: either a non-empty eth0 value, or the wlan chain, which ends in
        // getHardwareMac. Example: 0a:1b:2c:3d:4e:5f gives __MACR__ 0A-1B-2C-3D-4E-5F, and
        // __MAC_SUM1__ and __MAC_SUM2__ hash 0A1B2C3D4E5F, differing only in the case of the
        // output.
        String mac = getMacAddress();
        url = url.replace("__MAC__", mac)
                .replace("__MACR__", mac.replace(":", "-").toUpperCase())
                .replace("__MAC_SUM__", Md5Utils.getStringMd5(mac.toUpperCase().toUpperCase()).toUpperCase())
                .replace("__MAC_SUM1__", Md5Utils.getStringMd5(mac.replace(":", "").toUpperCase()).toUpperCase())
                .replace("__MAC_SUM2__", Md5Utils.getStringMd5(mac.replace(":", "").toUpperCase()).toLowerCase())
                .replace("__CONNECTIONTYPE__", String.valueOf(connectionType));
        String subscriberId = getSubscriberId(context);
        // Needs more than five characters; then the first five go in, so 12345678901234 gives
        // 12345. A shorter or empty id leaves __CARRIER__ in the URL.
        if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() > 5) {
            url = url.replace("__CARRIER__", subscriberId.substring(0, 5));
        }
        // The device type is 4 when the touchMode preference is true and 6 otherwise; the app name
        // is a constant, URL-encoded.
        url = url.replace("__DEVICETYPE__", String.valueOf(SpUtils.getBoolean(context, "touchMode") ? 4 : 6))
                .replace("__APPNAME__", URLEncoder.encode("i看TV"))
                .replace("__UA__", URLEncoder.encode(userAgent))
                .replace("__BRANCH__", Build.MANUFACTURER)
                .replace("__MN__", Build.MODEL);
        // If the package lookup fails, __VERSION__ stays unreplaced and expansion continues.
        try {
            url = url.replace("__VERSION__", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // __SYSTEM__ gets the same release string as __OSV__.
        return url.replace("__SYSTEM__", Build.VERSION.RELEASE);
    }

    /**
     * 获取运行商
     */
    public static String getSubscriberId(Context context) {
        String sid = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sid = tm.getSubscriberId();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (sid == null) {
            sid = "";
        }
        return sid;
    }

    /**
     * Reads ANDROID_ID through Settings.System and returns an empty string on null or on any
     * error, so the Md5Utils calls in expandMacros always get a string.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            String id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            if (id != null) {
                androidId = id;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Codes: 1 for WiFi, 6 for Ethernet, 2, 3 or 4 for known mobile subtypes while connected or
     * connecting, and 3 for the listed subtype names. Everything else returns 7, including no
     * active network.
     */
    private static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            String name = networkInfo.getTypeName();
            int itype = networkInfo.getType();
            if (itype == ConnectivityManager.TYPE_WIFI) {
                return 1; //WiFi
            } else if (itype == ConnectivityManager.TYPE_ETHERNET) {
                return 6; // 以太网
            }
            // Compared by enum ordinal, which matches only CONNECTED and CONNECTING.
            int state = networkInfo.getState().ordinal();
            int subtype = networkInfo.getSubtype();
            String extraInfo = networkInfo.getSubtypeName();
            if (state == NetworkInfo.State.CONNECTED.ordinal() || state == NetworkInfo.State.CONNECTING.ordinal()) {
                switch (subtype) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 2g
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 2g
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_CDMA: // 2g
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_1xRTT: // 2g
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_IDEN: // 2g
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3g
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3g
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:  // 3g
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3g
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:  // 3g
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_LTE:    // 4g
                        return 4;
                }
            }
            // Checked after the switch even when the state is neither connected nor connecting, so
            // a disconnected network whose subtype name is WCDMA still returns 3.
            if (!TextUtils.isEmpty(extraInfo)) {
                if (extraInfo.equalsIgnoreCase("TD-SCDMA") || extraInfo.equalsIgnoreCase("WCDMA") || extraInfo.equalsIgnoreCase("CDMA2000")) {
                    return 3;   // 3g
                }
            }
        }

        return 7;
    }

    /**
     * Three tries in order: WifiManager, then the first line of the wlan0 sysfs address file, then
     * the first hardware address found by enumeration. The 02:00:00:00:00:00 value is the fixed
     * placeholder newer Android versions report, so it is treated like a missing value. The result
     * is never null, because the last step always returns a string.
     */
    public static String getWlanMac(Context context) {
        String wifiMac = getWifiMac(context);
        if (TextUtils.isEmpty(wifiMac) || ("02:00:00:00:00:00").equals(wifiMac)) {
            try {
                String line = "";
                Process process;
                // Only the first line of the child process output is used.
                process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
                InputStreamReader ir = new InputStreamReader(process.getInputStream());
                LineNumberReader input = new LineNumberReader(ir);
                while (line != null) {
                    line = input.readLine();
                    if (line != null) {
                        wifiMac = line.trim();
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            LogUtil.info("Track", "wlan mac:" + wifiMac);
        }
        if (TextUtils.isEmpty(wifiMac) || (("02:00:00:00:00:00")).equals(wifiMac))
            wifiMac = getHardwareMac();

        return wifiMac;
    }

    /**
     * Returns an empty string for a null context, null when no connection info can be read, and
     * otherwise whatever WifiInfo reports, which may itself be the placeholder.
     */
    public static String getWifiMac(Context context) {
        if (context == null) {
            return "";
        }
        WifiInfo info = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            info = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == info)
            return null;
        String wmac = info.getMacAddress();
        LogUtil.info("Track", "wlan mac default:" + wmac);

        return wmac;
    }

    /**
     * The first interface in enumeration order that has a non-empty hardware address wins, and it
     * need not be wlan0. If none qualifies, or enumeration fails, the placeholder is returned.
     */
    public static String getHardwareMac() {
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        String marshmallowMacAddress = "02:00:00:00:00:00";
        if (null != interfaces) {
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();
                try {
                    // An interface without an address leaves the default in place.
                    String mac = formatMac(iF.getHardwareAddress());
                    if (mac != null) {
                        marshmallowMacAddress = mac;
                        break;
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.info("Track", "wlan mac hardWareAddress:" + marshmallowMacAddress);

        return marshmallowMacAddress;
    }

    /**
     * Returns null for a null or empty array so that getHardwareMac can skip the interface.
     * Otherwise it writes upper-case two-digit hex pairs joined by colons; a negative byte prints
     * unsigned, so {0x0A, (byte) 0xFF} gives 0A:FF.
     */
    private static String formatMac(byte[] macBytes) {
        if (null == macBytes || 0 == macBytes.length) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (byte mac : macBytes) {

            buf.append(String.format("%02X:", mac));
        }

        // Drops the colon left after the last pair.
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
        }

        return buf.toString();
    }

    /**
     * Prefers eth0 and falls back to the wlan chain only when eth0 gave an empty string.
     */
    public String getMacAddress() {
        String wlanMac;
        String eth0Mac;
        eth0Mac = getEth0Mac();
        if (TextUtils.isEmpty(eth0Mac)) {
            wlanMac = getWlanMac(context);
            return wlanMac;
        }
        return eth0Mac;
    }

    /**
     * Returns the trimmed first line of the eth0 sysfs address file, or an empty string if the
     * file is missing or the process fails.
     */
    private static String getEth0Mac() {
        String macSerial = "";
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/eth0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtil.info("Track", "getEth0Mac:" + macSerial);
        return macSerial;
    }

    /**
     * Adds device fields through AppUtils.addDeviceInfo and sends the merged map as one
     * MobclickAgent event.
     */
    private void reportAdEvent(Map<String, String> map) {
        Map<String, String> adInfo = AppUtils.addDeviceInfo(context, map);
        MobclickAgent.onEvent(context, "shafa_ads", adInfo);
    }


    /**
     * Returns the response body for any 2xx code and null for other codes or any Throwable.
     * Headers are added only when the map is non-empty. The finally block disconnects and closes
     * both readers on every path, including the early return.
     */
    private static String getHttpContent(String url, HashMap<String, String> header) {
        HttpURLConnection connection = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        String result = "";
        try {
            Log.i("Track", "getHttpContent:" + url);
            URL mURL = new URL(url);
            connection = (HttpURLConnection) mURL.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (header != null && !header.isEmpty()) {
                for (String key : header.keySet()) {
                    connection.addRequestProperty(key, header.get(key));
                    Log.d("Track", "KEY:" + key);
                }
            }
            connection.connect();
            int responseCode = connection.getResponseCode();
            Log.i("Track", "responseCode=" + responseCode + ",url:" + url);
            // Any 2xx is a hit; a tracking pixel's answer may be empty or 204.
            if (responseCode >= 200 && responseCode < 300) {
                inputStreamReader = new InputStreamReader(connection.getInputStream());
                reader = new BufferedReader(inputStreamReader);
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                // Lines are joined with no separator, so a body of a, newline, b comes back as ab.
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                result = stringBuffer.toString();
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("Track", "url=" + url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            closeQuietly(inputStreamReader);
            closeQuietly(reader);
        }
        return null;

    }

    /**
     * Swallows and logs any close error so that cleanup in a finally block cannot throw.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 21 this uses getDeviceId; from 21 on it calls getImei by reflection, so a platform
     * without that method throws and the empty default is kept. A null from either call is
     * returned as null, which TextUtils.isEmpty in expandMacros treats as empty.
     */
    public static String getDeviceImei(Context context) {
        String imei = "";
        try {
            //获取IMEI号
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < 21) {
                imei = tm.getDeviceId();
            } else {
                Class<?> c = tm.getClass();
                Method getSimID = null;
                getSimID = c.getMethod("getImei");
                imei = (String) getSimID.invoke(tm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }
}
