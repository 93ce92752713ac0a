/*
 * Keeps a cached index file current. It fetches a JSON config from the API host and downloads a
 * newer index when the served version is higher than the stored one. If the cache is empty, it
 * falls back to the bundled asset. The stored version lives in shared preferences under indexVer.
 * It is written after a download completes, or set to 0 when the asset is used.
 */
package com.lorridor.ikantv.index;

import android.content.Context;
import android.text.TextUtils;

import com.common.util.net.DownloadCallback;
import com.common.util.net.Downloader;
import com.I1I.logging.LogUtil;
import com.I1I.logging.FileUtils;
import com.lorridor.ikantv.config.ServerConfig;
import com.lorridor.ikantv.util.SpUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexHelper {


    public static void updateIndex(final Context context) {
        final String url = String.format("%s/live-app/config/key_custom.json", ServerConfig.apiHost);
        String result = Downloader.getInstance().fetch(url);

        LogUtil.info("IndexHelper", "result:" + result);
        final File target = new File(context.getCacheDir(), "index");
        if (!TextUtils.isEmpty(result)) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                // Only code 10000 counts as success; any other response leaves the cached file as
                // it is.
                if (obj.optInt("code") == 10000) {
                    obj = obj.getJSONObject("data");
                    final long version = obj.optLong("version");
                    LogUtil.info("IndexHelper", "lastVer:" + getIndexVersion(context));
                    // For example, a served version of 5 against a stored 3 deletes the cache and
                    // downloads the file, while equal versions skip the download.
                    if (version > getIndexVersion(context)) {
                        if (target.exists()) {
                            target.delete();
                        }
                        String downloadUrl = obj.optString("url");
                        DownloadCallback dc = new DownloadCallback() {
                            @Override
                            public void onComplete(File path) {
                                LogUtil.info("IndexHelper", "Index onSuccess:" + version);
                                // The version is saved only in onComplete, so if the download
                                // never completes, the old number stays and a later call compares
                                // against it again.
                                SpUtils.putLong(context, "indexVer", version);
                            }
                        };
                        Downloader.getInstance().download(downloadUrl, target, dc);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If the file is still missing or empty here, for example after the deletion above when
        // the download has not written it yet, the asset copy is written instead and the version
        // is reset to 0.
        String index = FileUtils.readFileLines(target);
        if (TextUtils.isEmpty(index)) {
            //extract asset
            LogUtil.info("IndexHelper", "use asset:" + getIndexVersion(context));
            SpUtils.putLong(context, "indexVer", 0);
            index = FileUtils.readAssetFile(context, "index");
            saveIndex(context, index);
        }

    }

    public static long getIndexVersion(final Context context) {
        return SpUtils.getLong(context, "indexVer", 0);
    }

    private synchronized static void saveIndex(final Context context, final String index) {
        final File target = new File(context.getCacheDir(), "index");
        FileUtils.writeStringToFile(index, target);
    }


}
