/*
 * Sends blocking HTTP(S) requests through HttpURLConnection. doGet and both doPost forms return
 * the response body as a string, download writes a body to a file, and getConnection returns an
 * opened connection for the caller to read. doGet, the three-argument doPost and download bypass
 * the system proxy with Proxy.NO_PROXY and, for HTTPS, install the factory cached by ssl() plus
 * DO_NOT_VERIFY. The string methods print the stack trace and return null on failure, and download
 * reports failure as false, so callers check the result instead of catching. Streams and
 * connections are closed in finally blocks on both success and failure.
 */
package com.DordaZa.http;

import com.StringDecoder;
import com.stream.resolve.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpUtil {
    /**
     * Built lazily by ssl() and shared by all later calls; it stays null if building the context
     * failed, so ssl() tries again on its next call.
     */
    private static SSLSocketFactory sslSocketFactory;

    /**
     * Uses 5000 ms for both the connect timeout and the read timeout.
     */
    public static String doGet(String url, Map<String, String> headers) {
        return doGet(url, headers, 5000);
    }

    /**
     * Redirects are followed by hand, and the recursive call goes through the two-argument form,
     * so later hops fall back to 5000 ms whatever connectionTimeout was passed.
     */
    public static String doGet(String url, Map<String, String> headers, int connectionTimeout) {
        String result = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL urlE = new URL(url);
            //构建请求
            urlConnection = (HttpURLConnection) urlE.openConnection(Proxy.NO_PROXY);
            urlConnection.setReadTimeout(connectionTimeout);
            urlConnection.setConnectTimeout(connectionTimeout);
            // 设置请求方式 GET、POST
            urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            // Only HTTPS connections get the factory from ssl(); plain HTTP skips this block.
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(ssl());
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(DO_NOT_VERIFY);
            }
            // These fixed properties are set before the caller's headers, so a caller header with
            // the same name replaces them, because setRequestProperty overwrites an existing key.
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            if (headers != null) for (String key : headers.keySet()) {
                urlConnection.setRequestProperty(key, headers.get(key));
            }


            // getResponseCode sends the request and blocks for the status line; a connect or read
            // timeout throws here and ends in a null result.
            int code = urlConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                byte[] byteArr = new byte[1024];
                int len = -1;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = inputStream.read(byteArr)) != -1) {
                    outputStream.write(byteArr, 0, len);
                }
                outputStream.flush();
                // toString turns the bytes into text with the platform default charset.
                result = outputStream.toString();
            } else if (code == 301 || code == 302) {
                // For 301 or 302 the target URL is read from a response header and fetched by a
                // new recursive doGet with the same headers, each hop on a new connection.
                String location = urlConnection.getHeaderField(StringDecoder.decode(new byte[]{}, ""));
                result = doGet(location, headers);
            } else {
                // Any other status, such as 404 or 500, is thrown only so the catch below logs it
                // and returns null.
                throw new RuntimeException(url + StringDecoder.decode(new byte[]{}, "") + code);
            }
        } catch (Throwable throwable) {
            // Throwable is caught, so even Errors end in a null result instead of reaching the
            // caller.
            throwable.printStackTrace();
            result = null;
        } finally {
            // Close failures are ignored because the result is already decided.
            if (inputStream != null) try {
                inputStream.close();
            } catch (IOException e) {
            }
            if (outputStream != null) try {
                outputStream.close();
            } catch (IOException e) {
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        return result;
    }

    /**
     * Holds the JVM's default hostname verifier, read once at class load, and is set on HTTPS
     * connections opened by doGet, both doPost forms and download.
     */
    public static final HostnameVerifier DO_NOT_VERIFY = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Sends params as the request body with 15000 ms timeouts and follows no redirects, so a 301
     * or 302 ends in null. A null params makes getBytes throw, which also returns null.
     */
    public static String doPost(String url, String params, Map<String, String> headers) {
        String result = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL urlE = new URL(url);
            //构建请求
            urlConnection = (HttpURLConnection) urlE.openConnection(Proxy.NO_PROXY);
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            // 设置请求方式 GET、POST
            urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            // 设置是否向httpUrlConnection输出，如果是post请求，参数要放在http正文内，因此需要设为true, 默认情况下是false;
            urlConnection.setDoOutput(true);
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            urlConnection.setDoInput(true);
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(ssl());
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(DO_NOT_VERIFY);
            }
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            if (headers != null) for (String key : headers.keySet()) {
                urlConnection.setRequestProperty(key, headers.get(key));
            }
            // Getting the output stream opens the connection, so every request property must be
            // set before this line; the body bytes use the platform default charset.
            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            dos.write(params.getBytes());
            dos.flush();
            // Closing the body stream completes the request before the status code is read.
            dos.close();
            int code = urlConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                // Reads in 128-byte chunks; the size changes only how many read calls are made.
                byte[] byteArr = new byte[128];
                int len = -1;
                while ((len = inputStream.read(byteArr)) != -1) {
                    outputStream.write(byteArr, 0, len);
                }
                outputStream.flush();
                result = outputStream.toString();
            } else {
                throw new RuntimeException(url + StringDecoder.decode(new byte[]{}, "") + code);
            }
        } catch (Exception e) {
            // Only Exception is caught here, so Errors reach the caller, unlike in doGet.
            e.printStackTrace();
            result = null;
        } finally {
            if (inputStream != null) try {
                inputStream.close();
            } catch (IOException e) {
            }
            if (outputStream != null) try {
                outputStream.close();
            } catch (IOException e) {
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        return result;
    }

    /**
     * Works like the three-argument doPost but uses the default proxy selection, takes the socket
     * factory from the caller instead of ssl(), and adds no fixed properties. A null sslSf on an
     * HTTPS URL makes setSSLSocketFactory throw IllegalArgumentException, giving null.
     */
    public static String doPost(String url, String params, Map<String, String> headers, SSLSocketFactory sslSf) {
        String result = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL urlE = new URL(url);
            //构建请求
            urlConnection = (HttpURLConnection) urlE.openConnection();
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            // 设置请求方式 GET、POST
            urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            // 设置是否向httpUrlConnection输出，如果是post请求，参数要放在http正文内，因此需要设为true, 默认情况下是false;
            urlConnection.setDoOutput(true);
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            urlConnection.setDoInput(true);
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslSf);
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(DO_NOT_VERIFY);
            }
            if (headers != null) for (String key : headers.keySet()) {
                urlConnection.setRequestProperty(key, headers.get(key));
            }
            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            dos.write(params.getBytes());
            dos.flush();
            dos.close();
            int code = urlConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
                outputStream = new ByteArrayOutputStream();
                byte[] byteArr = new byte[128];
                int len = -1;
                while ((len = inputStream.read(byteArr)) != -1) {
                    outputStream.write(byteArr, 0, len);
                }
                outputStream.flush();
                result = outputStream.toString();
            } else {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (inputStream != null) try {
                inputStream.close();
            } catch (IOException e) {
            }
            if (outputStream != null) try {
                outputStream.close();
            } catch (IOException e) {
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        return result;
    }

    /**
     * Saves the body of a GET to file and returns true only if the file exists afterwards. index
     * counts attempts: each redirect or URL rewrite passes index + 1, and once it exceeds 3 no
     * request is made. Starting at 0 thus allows four requests (0, 1, 2, 3).
     */
    public static boolean download(String url, File file, int index) {
        boolean exist = false;
        if (index > 3) return exist;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL urlE = new URL(url);
            //构建请求
            urlConnection = (HttpURLConnection) urlE.openConnection(Proxy.NO_PROXY);
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            // 设置请求方式 GET、POST
            urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(ssl());
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(DO_NOT_VERIFY);
            }
            // Only these fixed properties are sent; this method takes no caller headers.
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            int code = urlConnection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The old file is removed only after a 200 on this hop, so a non-200 response here
                // leaves an existing file untouched.
                if (file.exists()) file.delete();
                inputStream = urlConnection.getInputStream();
                fileOutputStream = new FileOutputStream(file);
                byte[] byteArr = new byte[1024];
                int len = -1;
                while ((len = inputStream.read(byteArr)) != -1) {
                    fileOutputStream.write(byteArr, 0, len);
                }
                fileOutputStream.flush();
                // Success means the file is present, so an empty body still returns true.
                exist = file != null && file.exists();
            } else if (code == 301 || code == 302) {
                // The redirect target is downloaded with index + 1, counting toward the limit.
                String location = urlConnection.getHeaderField(StringDecoder.decode(new byte[]{}, ""));
                exist = download(location, file, index + 1);
            } else {
                throw new RuntimeException(url + StringDecoder.decode(new byte[]{}, "") + code);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // On IllegalArgumentException the URL is rewritten by a regex replacement and retried
            // with index + 1. This includes the case where ssl() returned null and
            // setSSLSocketFactory rejected it. The retry runs inside the catch, before this call's
            // finally closes its own streams.
            if (e instanceof IllegalArgumentException) {
                String pattern = StringDecoder.decode(new byte[]{}, "");
                String replacement = StringDecoder.decode(new byte[]{}, "");
                url = url.replaceAll(pattern, replacement);
                exist = download(url, file, index + 1);
            } else if (file != null) {
                // a failed download is no success, whatever file is left at the path
                exist = false;
            }
        } finally {
            if (inputStream != null) try {
                inputStream.close();
            } catch (IOException e) {
            }
            // Closing the file stream ends the write; close failures are ignored.
            if (fileOutputStream != null) try {
                fileOutputStream.close();
            } catch (IOException e) {
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        return exist;
    }

    /**
     * Connects and returns the connection for the caller to read and close, with a 3000 ms connect
     * timeout, no read timeout and automatic redirects. On failure the trace is printed and the
     * result is null if the URL could not be parsed or opened, or an unconnected connection if
     * connect threw.
     */
    public static HttpURLConnection getConnection(String pathUrl, Map<String, String> headers) {
        HttpURLConnection conn = null; // 声明连接对象
        try {
            URL url = new URL(pathUrl);
            String protocol = url.getProtocol();
            // A new SSLContext is built on every call here; null managers passed to init mean the
            // defaults are used, unlike ssl(), which caches its factory.
            if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(protocol)) {
                SSLContext ctx = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, ""));
                ctx.init(null, null, new java.security.SecureRandom());
                HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                httpsConnection.setSSLSocketFactory(ctx.getSocketFactory());
                conn = httpsConnection;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setConnectTimeout(3000); // 设置连接超时时间
            conn.setInstanceFollowRedirects(true); // 设置自动处理重定向
            if (headers != null) for (String key : headers.keySet()) conn.setRequestProperty(key, headers.get(key));
            // If connect throws, conn was already assigned and is still returned.
            conn.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }


    /**
     * Creates the factory once from an SSLContext whose protocol name comes from StringDecoder; a
     * null trust manager array makes init use the default trust managers. If getInstance or init
     * fails, null is returned and the next call tries again.
     */
    public static SSLSocketFactory ssl() {
        if (HttpUtil.sslSocketFactory == null) {
            TrustManager[] tm = null;
            SSLContext sc;
            try {
                sc = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, ""));
                sc.init(null, tm, new java.security.SecureRandom());
                HttpUtil.sslSocketFactory = sc.getSocketFactory();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return HttpUtil.sslSocketFactory;
    }

}
