/*
 * Fetches one image URL for Glide over OkHttp and hands the response body over as a stream.
 * loadData copies the model's headers into a request, enqueues it asynchronously, and reports
 * success or failure through the DataCallback from OkHttp's callback thread. The body and its
 * wrapped stream are kept in fields so that cleanup, called by Glide after the data is consumed,
 * can close both.
 */
package com.lorridor.ikantv.glide;

import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl model;
    /**
     * Both set inside the OkHttp callback and stay null if the call fails, which cleanup's null
     * checks allow for.
     */
    private InputStream stream;
    private ResponseBody responseBody;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl model) {
        this.client = client;
        this.model = model;
    }

    @Override
    public void loadData(Priority priority, final DataFetcher.DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(this.model.toStringUrl());

        // Iterate over the headers in the model.
        for (Map.Entry<String, String> headerEntry : this.model.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            // Only User-Agent goes through Uri.encode, so a value with spaces or non-ASCII
            // characters is sent percent-escaped; every other header value is passed unchanged.
            if ("User-Agent".equals(key)) {
                requestBuilder.addHeader(key, Uri.encode(headerEntry.getValue()));
            } else {
                requestBuilder.addHeader(key, headerEntry.getValue());
            }
        }

        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onLoadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                responseBody = response.body();
                // Any non-2xx status, such as 404, becomes an HttpException carrying the status
                // message and code, and no stream is created.
                if (response.isSuccessful()) {
                    long contentLength = responseBody.contentLength();
                    // Wrapping with the declared content length lets Glide compare the bytes read
                    // against what the server announced.
                    stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                    callback.onDataReady(stream);
                } else {
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                }
            }
        });
    }

    @Override
    public void cleanup() {
        // The stream is closed before the body; a failure closing the stream is only printed, so
        // the body is still closed afterwards.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public void cancel() {
        // Not implemented
    }


    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide's cache logic that the data came from the network and not from a
        // local source.
        return DataSource.REMOTE;
    }
}
