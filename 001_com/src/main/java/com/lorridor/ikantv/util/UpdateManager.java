/*
 * Checks for a newer APK and installs it. checkUpdate runs on a background task: it fetches JSON
 * built from the API host and the analytics channel, and continues only for code 10000, a version
 * above the running one, and a targeting check that allows this device. It then downloads to the
 * "update" file in the cache directory and checks the MD5. Only after that does it fill updateInfo
 * and post an IndexedValue with key 1011 on the default EventBus. A version is announced at most
 * once per delayDays window unless the update is forced. installApk and buildInstallIntent hand a
 * file to the system installer.
 */
package com.lorridor.ikantv.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.I1I.logging.FileUtils;
import com.I1I.logging.Md5Utils;
import com.I1I.logging.TaskExecutor;
import com.I1I.logging.TimeManager;
import com.common.util.net.DownloadCallback;
import com.common.util.net.Downloader;
import com.lorridor.ikantv.config.ServerConfig;
import com.lorridor.ikantv.holder.IndexedValue;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
    /**
     * Set only by a successful, MD5-checked download, and left untouched otherwise, so it may hold
     * an earlier result or null.
     */
    public UpdateInfo updateInfo;

    private volatile static UpdateManager instance = null;
    public UpdateManager() {
    }
    /**
     * Returns one lazily created shared instance.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            synchronized(UpdateManager.class){
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }


    public void checkUpdate(final Context context) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String getUpdateUrl = String.format("%s/live-app/update/appid_%s/channel_%s/apkType_3.json", ServerConfig.apiHost, "YOUR_APP_ID", AppUtils.getAnalyticsChannel(context));
                Downloader downloader = Downloader.getInstance();
                final String content = downloader.fetch(getUpdateUrl);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject(content);
                    int code = result.getInt("code");
                    if (10000 != code) {
                        return;
                    }
                    result = result.getJSONObject("data");
                    String opensArea = result.optString("openArea");
                    String closArea = result.optString("shieldAreas");
                    String model = result.optString("model");
                    String modelBlock = result.optString("modelBlock");
                    int vCode = result.optInt("versionNo");
                    final String md5 = result.optString("md5");
                    // When there is nothing newer, or this device is excluded, any old "update"
                    // file is deleted so a stale APK is not kept around.
                    if (AppUtils.getVersionCode() >= vCode
                            || !TargetingFilter.isAllowed(context, opensArea, closArea, model, modelBlock)) {
                        File file = new File(AppUtils.getCacheDirPath(context), "update");
                        file.delete();
                        return;
                    }
                    final int delayDays = result.optInt("delayDays");
                    final String url = result.optString("url");
                    final String version = result.optString("version");
                    final boolean force = "true".equals(result.optString("must"));
                    final String desc = result.optString("desc");
                    StringBuilder sb = new StringBuilder();
                    // Turns '#'-separated notes into lines: "a#b" becomes "a\nb\n".
                    String[] arrays = desc.split("#");
                    for (String text : arrays) {
                        sb.append(text);
                        sb.append("\n");
                    }
                    final String info = sb.toString();
                    File file = new File(AppUtils.getCacheDirPath(context), "update");
                    downloader.download(url, file, new DownloadCallback() {
                        @Override
                        public void onComplete(File file) {
                            String cMd5 = Md5Utils.getFileMd5(file);
                            // A missing or different checksum discards the file and leaves
                            // updateInfo unchanged.
                            if (TextUtils.isEmpty(cMd5) || !cMd5.equals(md5)) {
                                file.delete();
                                return;
                            }
                            updateInfo = new UpdateInfo();
                            updateInfo.url = url;
                            updateInfo.versionCode = vCode;
                            updateInfo.versionName = version;
                            updateInfo.force = force;
                            updateInfo.description = info;
                            updateInfo.fileName = "update";
                            updateInfo.delayDays = delayDays;
                            int saveVer = SpUtils.getInt(context, "last_update_ver");
                            // A first sighting of a higher version resets the last prompt time to
                            // 0, so that version can be shown at once.
                            if (vCode > saveVer) {
                                SpUtils.putLong(context, "last_update_time", 0);
                                SpUtils.putInt(context, "last_update_ver", vCode);
                            }
                            // The next allowed prompt time is the last prompt time plus delayDays
                            // days. With delayDays 3 and a last prompt at T, the next prompt comes
                            // after T + 259,200,000 ms. Posting the event updates the last prompt
                            // time, which starts a new window.
                            long firstDay = SpUtils.getLong(context, "last_update_time") + delayDays * 24L * 60 * 60 * 1000;
                            //已过延迟天数或强制升级时展示升级信息
                            if (TimeManager.getInstance().getCurrentTime() > firstDay || force) {
                                SpUtils.putLong(context, "last_update_time", TimeManager.getInstance().getCurrentTime());
                                EventBus.getDefault().post(new IndexedValue<>(1011, updateInfo));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On Android 4.0 and later, builds an INSTALL_PACKAGE intent that asks for a result and names
     * this app as the installer; earlier versions use ACTION_VIEW. The data is always a file Uri
     * typed from the "apk" extension.
     */
    @SuppressLint("InlinedApi")
    public static Intent buildInstallIntent(Context context, String path) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent = new Intent("android.intent.action.INSTALL_PACKAGE");
            intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            intent.putExtra("android.intent.extra.RETURN_RESULT", true);
            intent.putExtra("android.intent.extra.INSTALLER_PACKAGE_NAME", context.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }
        intent.setDataAndType(Uri.fromFile(new File(path)), MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns true once the installer activity is started. It returns false when the file is
     * missing or not a regular file, or when starting it throws. Above Android 6.0 the file is
     * shared through the FileProvider authority of package name plus ".providerFile" with read
     * permission granted. Older versions use a plain file Uri.
     */
    public boolean installApk(Context context, File updateFile){
        if (updateFile != null && updateFile.isFile()) {
            FileUtils.chmodPath(updateFile.getAbsolutePath());
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".providerFile", updateFile);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                }else{
                    intent.setDataAndType(Uri.parse("file://" + updateFile.getAbsolutePath()), "application/vnd.android.package-archive");
                }
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * Holds the fields of one checked update, filled from the server JSON. fileName names the
     * downloaded file in the cache directory.
     */
    public static class UpdateInfo {
        public String url;
        public int versionCode;
        public String versionName;
        public boolean force;
        public String description;
        public String fileName;
        public int delayDays;

    }
}
