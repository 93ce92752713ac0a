/*
 * Keeps a process-wide list of ads fetched from the server and hands them out in rotation. loadAds
 * downloads a JSON list for ad type 3, this app's channel and version code. It keeps only entries
 * TargetingFilter allows and swaps them in under the list's lock, preloading the first image on
 * the UI thread. nextAd returns ads one by one under the same lock and preloads the following
 * image into Glide's disk cache. Both use glideOptions and the same target size.
 */
package com.lorridor.ikantv.ads;

import android.arch.AutoFitUtils;
import android.content.Context;
import android.text.TextUtils;

import com.I1I.logging.ListUtil;
import com.I1I.logging.LogUtil;
import com.I1I.logging.UiThread;
import com.common.util.net.Downloader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.TargetingFilter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shared between loadAds and nextAd; the list object itself is their lock, so it is never
     * reassigned.
     */
    private ArrayList<AdItem> ads = new ArrayList<>();
    /**
     * Position of the next ad to hand out; always in 0..size-1 while the list is non-empty.
     */
    private int index = 0;

    public void loadAds(final Context context) {
        String link = String.format("%s/live-app/pic/type_%s/channel_%s/version_%s.json", com.lorridor.ikantv.config.ServerConfig.apiHost, "3", AppUtils.getChannel(context), String.valueOf(AppUtils.getVersionCode()));
        // The download is fetched and parsed on the calling thread; only the image preload is
        // posted to the UI thread.
        String json = Downloader.getInstance().fetch(link);
        LogUtil.warn("robin", json);
        // An empty or failed download leaves the current ads and index unchanged.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing info or data object throws JSONException, caught below, so the old list is
            // kept.
            String v = jsonObject.getJSONObject("info").optString("version");
            LogUtil.debug("version:" + v);

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray==null || jsonArray.length()==0){
                return;
            }
            final ArrayList<AdItem> newAds = new ArrayList<>();
            for(int i=0; i<jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                AdItem item = new AdItem();
                item.img = o.optString("img");
                item.action = o.optString("action");
                item.key = o.optString("key");
                item.value = o.optString("value");
                item.title = o.optString("title");
                item.area = o.optString("area");
                item.areaBlock = o.optString("areaBlock");
                item.box = o.optString("box");
                item.boxBlock = o.optString("boxBlock");
                // Entries refused for this device's area or box are dropped before the swap.
                if (TargetingFilter.isAllowed(context, item.area, item.areaBlock, item.box, item.boxBlock)) {
                    newAds.add(item);
                }
            }
            LogUtil.warn("robin", new Gson().toJson(newAds));
            // If every entry was filtered out, the previous list stays in use.
            if (!ListUtil.isEmpty(newAds)) {
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context).load(newAds.get(0).img).apply(glideOptions).preload(AutoFitUtils.scaleShortSide(context, 800), AutoFitUtils.scaleLongSide(context, 284));
                    }
                });
                // Replaces the list atomically under its lock, and the rotation starts again at
                // its first ad.
                synchronized (ads) {
                    ads.clear();
                    ads.addAll(newAds);
                    index = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches every image on disk and skips the memory cache, so preloads are later served from
     * disk at the same size.
     */
    public final RequestOptions glideOptions = RequestOptions.noTransformation().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);

    // Returns the ads in turn, wrapping around at the end of the list
    public AdItem nextAd(Context context) {
        // Example with 3 ads and index 2: returns ads[2], index becomes 3 and wraps to 0, and
        // ads[0] is preloaded. An empty list returns null.
        synchronized (ads) {
            AdItem item = null;
            if (!ListUtil.isEmpty(ads)) {
                int current = index;
                item = ads.get(current);
                index ++;
                if (index > ads.size() - 1) {
                    index = 0;
                }
                // Preloads the next ad when the cursor moved; with a single ad it stays at zero and
                // nothing is preloaded.
                if (index != current) {
                    Glide.with(context).load(ads.get(index).img).apply(glideOptions).preload(AutoFitUtils.scaleShortSide(context, 800), AutoFitUtils.scaleLongSide(context, 284));
                }
            }
            return item;
        }
    }
}
