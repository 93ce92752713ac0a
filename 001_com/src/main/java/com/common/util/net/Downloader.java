package com.common.util.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client: blocking calls, to be made off the main thread. A failed request gives
 * null (text) or false (file).
 */
public class Downloader {
    private static final Downloader instance = new Downloader();
    /**
     * connectTimeout covers making the connection; the 30-second readTimeout applies to each read,
     * not the whole body.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static Downloader getInstance() {
        return instance;
    }

    /** The body of a GET, or null. */
    public String fetch(String url) {
        // try closes the response and frees the connection; a non-2xx status gives null, the same
        // as a failure.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the body of a GET to the file, whole: it is written aside and then put in place, so
     * a reader never sees a part of it. False when it fails, and the file is left as it was.
     */
    public boolean download(String url, File file) {
        // Kept beside the target, so the rename stays in one folder.
        File part = new File(file.getPath() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // After a rename nothing is left here; after a failure this clears the partial file.
            part.delete();
        }
    }

    /** Downloads the file, then tells the callback; nothing is called when it fails. */
    public void download(String url, File file, DownloadCallback callback) {
        // The callback is touched only after a successful download; a null callback is allowed.
        if (download(url, file) && callback != null) {
            callback.onComplete(file);
        }
    }

    /** POSTs the body with the parameters in the query; the answer's body, or null. */
    public String post(String url, RequestBody body, Map<String, String> params) {
        try {
            // A malformed url makes HttpUrl.get throw IllegalArgumentException, which is caught
            // below and gives null.
            HttpUrl.Builder target = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Parameters go in the query, encoded by OkHttp, not in the body.
                    target.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            try (Response response = client.newCall(new Request.Builder().url(target.build()).post(body).build()).execute()) {
                return response.isSuccessful() ? response.body().string() : null;
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
