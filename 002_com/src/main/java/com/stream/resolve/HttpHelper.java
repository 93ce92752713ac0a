package com.stream.resolve;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.DordaZa.http.Sha256Util;
import com.DownloadState.WebServer;
import com.tvbus.engine.TVCore;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * The plug-in's HTTP, file, date and digest helper, one instance for the whole plug-in.
 */
public class HttpHelper {
    public static Context ctx;
    public static String baseDownUrl_V2;

    private static HttpHelper instance;

    public static synchronized HttpHelper get() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /** Stops the stream the plug-in's engine plays. */
    public static void stopPlay() {
        TVCore.stopPlay();
    }

    /** Stops the plug-in's web server. */
    public static void ServerStop() {
        WebServer.stopRunning();
    }

    /** Logs the headers of a redirect response. */
    public static void AllHeaders(Header[] headers) {
        if (headers != null) {
            for (Header header : headers) {
                Log.d("HttpHelper", header.getName() + ": " + header.getValue());
            }
        }
    }

    public String md5(String text) {
        return digest("MD5", text);
    }

    public String sha1(String text) {
        return digest("SHA-1", text);
    }

    private String digest(String algorithm, String text) {
        try {
            return Sha256Util.bytes2Hex(MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /** GET, the connection's caches allowed; null when the request fails. */
    public String httpGet(String url) {
        return get(url, true);
    }

    /** GET that asks every cache on the way for a fresh answer; null when the request fails. */
    public String httpNewGet(String url) {
        return get(url, false);
    }

    private String get(String url, boolean cached) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            connection.setUseCaches(cached);
            if (!cached) {
                connection.setRequestProperty("Cache-Control", "no-cache");
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** A connection that checks certificates and host names against the platform's trust store. */
    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        if (connection instanceof HttpsURLConnection) {
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{new CheckedTrustManager(this)}, null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
            ((HttpsURLConnection) connection).setHostnameVerifier(new CheckedHostnameVerifier(this));
        }
        return connection;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The first group the pattern finds in the text (the whole match without groups); "" if none. */
    public String ps(String text, String regex) {
        try {
            Matcher matcher = Pattern.compile(regex).matcher(text);
            if (matcher.find()) {
                return matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The text between the first start marker and the end marker after it; "" if either is missing. */
    public String cut(String text, String start, String end) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return "";
        }
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        int to = text.indexOf(end, from);
        return to < 0 ? "" : text.substring(from, to);
    }

    /**
     * The address the player fetches the stream from. No local proxy runs in this plug-in, so the
     * stream is fetched from its own address, whatever the headers and options asked of a proxy.
     */
    public String ProxyUrl(String url, String headers, boolean keepAlive, boolean redirect, int flags) {
        return url;
    }

    /** The last path segment of a URL, with or without its extension. */
    public String gFileName(String url, boolean withExtension) {
        String path = Uri.parse(url).getPath();
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return withExtension || dot < 0 ? name : name.substring(0, dot);
    }

    /** "" when the text is not Base64. */
    public String base64_decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public String getDate(int type) {
        return getDate(type, System.currentTimeMillis());
    }

    /** The time in the pattern of the type: 2 day number, 3 day, 8 minute stamp, 14 second stamp, else date and time. */
    public String getDate(int type, long millis) {
        return new SimpleDateFormat(pattern(type), Locale.CHINA).format(new Date(millis));
    }

    private static String pattern(int type) {
        switch (type) {
            case 2:
                return "yyyyMMdd";
            case 3:
                return "yyyy-MM-dd";
            case 8:
                return "yyyyMMddHHmm";
            case 14:
                return "yyyyMMddHHmmss";
            default:
                return "yyyy-MM-dd HH:mm:ss";
        }
    }

    /** The time of a date written in the pattern, in milliseconds; 0 when it doesn't parse. */
    public long date2TimeStamp(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** "" when the file can't be read. */
    public String getFile(File file) {
        try {
            return new String(readAll(new FileInputStream(file)), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public void setFile(File file, String text) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void delFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delFile(child);
            }
        }
        file.delete();
    }

    /** True when the port is taken on this machine. */
    public boolean checkPort(int port) {
        try (ServerSocket socket = new ServerSocket(port)) {
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    /** Downloads and installs the package at the URL, off the calling thread. */
    public void setup(String url) {
        new Thread(new DownloadInfoTask(this, url)).start();
    }

    /** Downloads the package into the cache and asks the system to install it; false when the download fails. */
    public boolean downloadAndInstall(String url) {
        File file = new File(ctx.getCacheDir(), gFileName(url, true));
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(readAll(connection.getInputStream()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
