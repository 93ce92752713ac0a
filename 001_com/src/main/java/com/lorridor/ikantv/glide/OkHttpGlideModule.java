/*
 * Plugs OkHttp into Glide. At component registration it builds a client with
 * UnsafeOkHttpClientFactory's timeouts and installs an OkHttpUrlLoader factory for turning
 * GlideUrl models into InputStreams.
 */
package com.lorridor.ikantv.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.I1I.logging.LogUtil;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        LogUtil.info("register glide");
        OkHttpClient client = UnsafeOkHttpClientFactory.createUnsafeClient();
        // replace drops any loaders already registered for GlideUrl to InputStream, so every Glide
        // URL load goes through this client rather than only some.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
