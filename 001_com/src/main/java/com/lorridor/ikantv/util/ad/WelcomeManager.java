/*
 * Keeps a rotating welcome picture for app start. The item chosen on the previous run is read from
 * the welcome preferences and posted on EventBus at once. A task then fetches the current list
 * from the server, filters it by targeting, prunes the picture cache and advances the rotation.
 * rotateWelcome makes sure the present item's picture is on disk, downloads the next one ahead of
 * time and saves it as the item for the following start. loadWelcomePic decodes a cached picture
 * for whichever item a subscriber received.
 */
package com.lorridor.ikantv.util.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.I1I.logging.FileUtils;
import com.I1I.logging.LogUtil;
import com.I1I.logging.Md5Utils;
import com.I1I.logging.TaskExecutor;
import com.common.util.net.Downloader;
import com.lorridor.ikantv.config.ServerConfig;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.TargetingFilter;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeManager {

    public static void refreshWelcome(final Context context) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = context.getSharedPreferences("welcome", Context.MODE_PRIVATE);
                String currentWelcome = sharedPreferences.getString("wel_url", "");

                WelcomeItem cur = new WelcomeItem();
                cur.title = sharedPreferences.getString("wel_title", "");
                cur.url = currentWelcome;
                cur.key = sharedPreferences.getString("wel_key", "");
                cur.value = sharedPreferences.getString("wel_value", "");
                cur.value = sharedPreferences.getString("wel_value", "");
                cur.action = sharedPreferences.getString("wel_action", "");
                // Stored values fall back to 3 when absent, while items parsed from the server
                // default to -1.
                cur.showtimeMax = sharedPreferences.getInt("wel_max", 3);
                cur.showtimeMin = sharedPreferences.getInt("wel_min", 3);

                // Posted before any network work, so a subscriber gets the last saved item even
                // when the fetch fails; on first run its strings are empty.
                EventBus.getDefault().post(cur);

                // The list address depends on the server host, the distribution channel and the
                // version code, so each build can receive its own list.
                String welcomePicListUrl = String.format("%s/live-app/pic/type_1/channel_%s/version_%s.json",
                        ServerConfig.apiHost, AppUtils.getChannel(context),
                        String.valueOf(AppUtils.getVersionCode()));
                // An empty response ends the task here with only the saved item posted.
                String descItem = Downloader.getInstance().fetch(welcomePicListUrl);

                if (!TextUtils.isEmpty(descItem)) {
                    try {
                        JSONObject obj =  new JSONObject(descItem);

                        // A missing info object or data array throws JSONException, which is
                        // caught below and ends the refresh.
                        JSONObject info = obj.getJSONObject("info");
                        String version = info.optString("version");

                        LogUtil.info("version:" + version);

                        JSONArray array = obj.getJSONArray("data");

                        if (array == null) return;
                        if (array.length() == 0) return;

                        ArrayList<WelcomeItem> list = new ArrayList<>();
                        ArrayList<String> urls = new ArrayList<>();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject entry = array.getJSONObject(i);
                            WelcomeItem item = new WelcomeItem();

                            item.url = entry.optString("img");
                            item.action = entry.optString("action");
                            item.key = entry.optString("key");
                            item.value = entry.optString("value");
                            item.title = entry.optString("title");

                            item.area = entry.optString("area");
                            item.areaBlock = entry.optString("areaBlock");

                            item.box = entry.optString("box");
                            item.boxBlock = entry.optString("boxBlock");

                            item.videoUrl = entry.optString("videoUrl");

                            item.showtimeMin = entry.optInt("showtimeMin", -1);
                            item.showtimeMax = entry.optInt("showtimeMax", -1);
                            item.showTimePlay = entry.optInt("showTimePlay", -1);

                            // Only items that pass the area and box targeting are kept, and urls
                            // stays index-aligned with list.
                            if (TargetingFilter.isAllowed(context, item.area, item.areaBlock, item.box, item.boxBlock)) {
                                list.add(item);
                                urls.add(item.url);
                            }
                        }

                        File cache = new File(context.getCacheDir() + "/pic/");
                        if (!cache.exists()) {
                            cache.mkdir();
                        }

                        // A cached file survives only if its name equals the MD5 string of a kept
                        // item's url. For example, with two kept items any third file is deleted,
                        // including pictures of items filtered out above.
                        File[] fileList = cache.listFiles();
                        if (fileList != null) {
                            for (File cached : fileList) {
                                boolean needDelete = true;
                                for (WelcomeItem item : list) {
                                    if (Md5Utils.getStringMd5(item.url).equals(cached.getName())) {
                                        needDelete = false;
                                        break;
                                    }
                                }

                                if (needDelete) {
                                    cached.delete();
                                    LogUtil.info("delete:" + cached.getName());
                                }
                            }
                        }

                        // An empty saved url, or one no longer in the filtered list, restarts the
                        // rotation at index 0; an empty list leaves the saved item unchanged.
                        int curIndex = urls.indexOf(currentWelcome);
                        if (TextUtils.isEmpty(currentWelcome) || curIndex < 0) {
                            if (list.size() > 0) {
                                rotateWelcome(sharedPreferences, list, 0, context);
                            }
                        } else {
                            rotateWelcome(sharedPreferences, list, curIndex, context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Requires a non-empty list and a valid index. The current item is posted only when its
     * picture was missing and this download succeeded; an already cached picture causes no post.
     */
    private static void rotateWelcome(SharedPreferences sharedPreferences, ArrayList<WelcomeItem> list, int index, Context context) {
        WelcomeItem curItem = list.get(index);
        File cur = new File(FileUtils.getCacheMd5Path(context, "/pic/", curItem.url));
        if (!cur.exists()) {
            if (Downloader.getInstance().download(curItem.url, cur)) {
                EventBus.getDefault().post(curItem);
            }
        }

        // Wraps around: with three items and index 2, nextIndex is 0; with one item the same item
        // is both current and next.
        int nextIndex = (index + 1) % list.size();
        WelcomeItem next = list.get(nextIndex);
        // The download result is not checked, so the next item is saved even if its picture is not
        // yet on disk.
        Downloader.getInstance().download(next.url, new File(FileUtils.getCacheMd5Path(context, "/pic/", next.url)));

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wel_url", next.url);
        editor.putString("wel_key", next.key);
        editor.putString("wel_value", next.value);
        editor.putString("wel_title", next.title);
        editor.putString("wel_action", next.action);
        editor.putInt("wel_max", next.showtimeMax);
        editor.putInt("wel_min", next.showtimeMin);
        // apply() writes asynchronously. showTimePlay and the targeting fields are not stored, so
        // the cached item posted at startup lacks them.
        editor.apply();
    }

    /**
     * Returns null for a null item or when the cached file is missing or cannot be decoded.
     */
    static public Bitmap loadWelcomePic(Context context, WelcomeItem welcomeItem) {
        Bitmap bmp = null;
        if (welcomeItem != null) {
            String welcomeUrl = welcomeItem.url;
            bmp = BitmapFactory.decodeFile(FileUtils.getCacheMd5Path(context, "/pic/", welcomeUrl));
        }
        return bmp;
    }

    /**
     * Also serves as the EventBus event type; the targeting fields are private and only read here
     * while filtering.
     */
    static public class WelcomeItem {
        public String url;
        public String action;
        public String key;
        public String value;
        public String title;

        public int showtimeMax;
        public int showtimeMin;

        public int showTimePlay;

        private String area;
        private String areaBlock;
        private String box;
        private String boxBlock;
        private String videoUrl;
    }
}
