/*
 * Connects Glide's GlideUrl models to OkHttpStreamFetcher. Glide asks a Factory for a loader, the
 * loader creates a fresh fetcher for each request, and all fetchers from one factory share that
 * factory's OkHttpClient. The no-argument Factory falls back to one lazily created client kept in
 * a static field.
 */
package com.lorridor.ikantv.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The model itself serves as the cache key; width, height and options have no effect on
        // the request.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Claims every GlideUrl, so Glide never skips this loader for an http or https model.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile OkHttpClient sharedClient;
        private OkHttpClient client;

        /**
         * Double-checked locking on the volatile field creates the shared client at most once,
         * even when factories are built from several threads at the same time.
         */
        private static OkHttpClient getSharedClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        sharedClient = UnsafeOkHttpClientFactory.createUnsafeClient();
                    }
                }
            }
            return sharedClient;
        }

        public Factory() {
            this(getSharedClient());
        }

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {}
    }
}
