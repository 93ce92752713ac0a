/*
 * Captures logcat output at info level and above into a timestamped file in the cache directory,
 * and uploads it gzip-compressed, with a device and app header, to the server's log endpoint.
 * readLogcat runs on a background task and streams lines into logFile until stopped is set.
 * uploadLog sets stopped and waits on lock while waitingForStop is true. It then posts the header,
 * log, tombstones and ANR traces, reports the outcome through EventBus or a toast, and restarts
 * readLogcat. For the "ceshiyuan" channel no reader runs: appendLog writes to source.log, and
 * uploadLog sends that file instead.
 */
package com.lorridor.ikantv.util;

import android.ui.widget.ToastView;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.I1I.logging.DeviceInfo;
import com.I1I.logging.FileUtils;
import com.I1I.logging.LogUtil;
import com.I1I.logging.TaskExecutor;
import com.I1I.logging.TimeManager;
import com.I1I.logging.UiThread;
import com.common.util.net.Downloader;
import com.lorridor.ikantv.manager.db.FavorRepository;
import com.lorridor.ikantv.config.ServerConfig;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.tinker.TinkerConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance, from getInstance, holds the reader and uploader state that both tasks use
 * across threads.
 */
public class FeedbackLogger {

    /**
     * Set by readLogcat to a new timestamped file on each run, or to source.log by uploadLog or
     * appendLog when still null; the upload body reads whatever file this points to when it is
     * sent.
     */
    private File logFile;
    /**
     * Stays true from the moment an upload begins until readLogcat restarts, so uploadLog calls in
     * that window return without doing anything.
     */
    private boolean stopped;
    /**
     * True while a reader task is running; uploadLog waits on lock only when this is set, and the
     * reader's finally block clears it on every exit.
     */
    private boolean waitingForStop;

    /**
     * The first ten characters of a name made from this pattern match dateFormat's output for the
     * same day, which the old-log cleanup's startsWith check relies on.
     */
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd#HH-mm-ss", Locale.CHINA);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static volatile FeedbackLogger instance;
    /**
     * Created on first use by appendLog; having a single thread keeps appends to source.log in
     * call order.
     */
    public ExecutorService executor;

    /**
     * Monitor through which uploadLog waits for the reader to let go of logFile and the reader
     * signals that it has.
     */
    private Object lock = new Object();

    public static synchronized FeedbackLogger getInstance() {
        if (instance == null) {
            synchronized (FeedbackLogger.class){
                if (instance == null){
                    instance = new FeedbackLogger();
                }
            }
        }
        return instance;
    }

    /**
     * The type argument becomes the first header line and, except for the "ceshiyuan" channel, the
     * type request parameter.
     */
    public void uploadLog(final Context context, final String type) {
        Log.i("FeedbackUtil", "mStopTag:" + stopped);
        if (stopped) return;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new StringBuffer(ServerConfig.apiHost).append("%s/live-app/log.json");
                String url = String.format("%s/live-app/log.json", ServerConfig.apiHost);
                // Sent with the POST and also written into the header through toString.
                final HashMap<String, String> params = new HashMap<>();
                try {
                    params.put("deviceId", AppUtils.getUuid(context));
                    params.put("packageName", context.getApplicationContext().getPackageName());
                    params.put("versionName", AppUtils.getVersionName());
                    params.put("versionCode", String.valueOf(AppUtils.getVersionCode()));
                    // If encoding threw, entries put before the failure would stay and later ones
                    // would be missing; UTF-8 is a charset every Java platform must support.
                    params.put("mode", URLEncoder.encode(Build.MODEL, "UTF-8"));
                    params.put("ip", DeviceInfo.getIp(context));
                    params.put("area", URLEncoder.encode(DeviceInfo.getSavedArea(context), "UTF-8"));
                    params.put("isp", URLEncoder.encode(DeviceInfo.getIsp(context), "UTF-8"));
                    params.put("channel", AppUtils.getChannel(context));
                    params.put("anr", "1");
                    // For this channel the type parameter is fixed whatever type was passed, while
                    // the header line still uses the argument.
                    if ("ceshiyuan".equals(AppUtils.getChannel(context))) {
                        params.put("type", URLEncoder.encode("测试源", "UTF-8"));
                    } else {
                        params.put("type", URLEncoder.encode(type, "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.i("FeedbackUtil", "beging upload:" + String.valueOf(logFile));
                // No reader runs for this channel, so there is nothing to wait for and the upload
                // uses source.log.
                if ("ceshiyuan".equals(AppUtils.getChannel(context))) {
                    if (logFile == null)
                        logFile = new File(context.getCacheDir(), "source.log");
                } else {
                    // Stop the logcat reader and wait until it has released the log file
                    try {
                        // The reader checks stopped only after each readLine returns, so this wait
                        // lasts until one more logcat line arrives or the stream ends; if the
                        // reader has already finished, waitingForStop is false and no wait
                        // happens.
                        synchronized (lock) {
                            stopped = true;
                            Log.i("FeedbackUtil", "mWaitStopLock");
                            if (waitingForStop)
                                lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // With no log file nothing is sent, but the reader is still restarted below.
                if (logFile != null && logFile.exists()) {
                    final SharedPreferences sp = context.getSharedPreferences("remote", Context.MODE_PRIVATE);
                    final StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append(type).append("\n");
                    // Version line, e.g. versionName 1.2, build 15, stored version 3 and channel x
                    // give "1.2-15-3-x"; the stored version falls back to 0 when absent.
                    logBuilder.append(AppUtils.getVersionName()).append("-").append(TinkerConfig.buildNumber).append("-").append(sp.getInt("version", 0)).append("-").append(AppUtils.getChannel(context)).append("\n");
                    logBuilder.append(params.toString()).append("\n");
                    logBuilder.append("androidOs:" + Build.VERSION.SDK_INT).append("\n");
                    logBuilder.append("CpuName:" + DeviceInfo.getCpuInfo() + ",CpuNumCores:" + DeviceInfo.getCpuCount()).append("\n");
                    logBuilder.append("Eth0Mac:" + DeviceInfo.getEthMac() + ",Wlan0Mac:" + DeviceInfo.getWlan0Mac()).append("\n");
                    logBuilder.append("autoStart:" + SpUtils.getBoolean(context, "set_auto_start")).append("\n");
                    List<LiveChannel> favorChannels = FavorRepository.listChannels();
                    // A null favourites list is reported as size 0; interTest is written as false
                    // in both branches.
                    if (favorChannels != null) {
                        logBuilder.append("interTest:" + false);
                        logBuilder.append(",favorSize:" + favorChannels.size());
                    } else {
                        logBuilder.append("interTest:" + false);
                        logBuilder.append(",favorSize:" + "0");
                    }
                    logBuilder.append("\n");
                    // The body is produced when Downloader writes the request, and it compresses
                    // the header, log file, tombstone files and ANR traces into one gzip stream.
                    RequestBody body = new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            GZIPOutputStream gzos = new GZIPOutputStream(sink.outputStream());
                            gzos.write(logBuilder.toString().getBytes());
                            FileUtils.copyFileToStream(logFile, gzos);

                            // The tombstone section marker is written only when the directory
                            // exists, and its files are concatenated with no separators between
                            // them.
                            File dir = new File(context.getFilesDir() + "/tombstones");
                            if (dir.exists()) {
                                gzos.write("-------------SO日志-----------\n".getBytes());
                                File[] files = dir.listFiles();
                                if (files != null) {
                                    for (File f : files) {
                                        FileUtils.copyFileToStream(f, gzos);
                                    }
                                }
                            }

                            // This section marker is written on every upload, before the traces
                            // file is copied.
                            gzos.write("-------------ANR日志-----------\n".getBytes());
                            FileUtils.copyFileToStream(new File("data/anr/traces.txt"), gzos);

                            gzos.flush();
                            // finish writes the gzip trailer that a reader needs to decompress the
                            // stream; close also closes the sink's output stream.
                            gzos.finish();
                            gzos.close();
                        }
                    };

                    // An empty or null response is treated as a network failure below.
                    String ret = Downloader.getInstance().post(url, body, params);
                    LogUtil.info("FeedbackUtil", "ret-->" + ret);
                    if (!TextUtils.isEmpty(ret)) {
                        try {
                            final JSONObject obj = new JSONObject(ret);
                            final int retCode = obj.optInt("code");
                            // On code 10000 an event keyed 1004 carries the server's data plus a
                            // suffix, e.g. data "ok", channel "x", build 15 and version 3 give
                            // "ok(Yx153)".
                            if (10000 == retCode) {
                                String channelBuild = AppUtils.getChannel(context) + TinkerConfig.buildNumber + sp.getInt("version", 0);
                                EventBus.getDefault().post(
                                        new IndexedValue<>(1004, obj.optString("data") + "(Y" + channelBuild + ")"));
                                // For this channel source.log is deleted only after a successful
                                // upload, so a failed one keeps the lines for the next attempt.
                                if ("ceshiyuan".equals(AppUtils.getChannel(context)))
                                    logFile.delete();
                            } else {
                                // The toast is posted to the UI thread because this code runs on a
                                // TaskExecutor thread; it shows the server's code.
                                UiThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastView.makeText(context, "日志上传失败：" + retCode, 3000).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed, and no toast is shown.
                            e.printStackTrace();
                        }
                    } else {
                        UiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastView.makeText(context, "日志上传失败：网络异常", 3000).show();
                            }
                        });
                    }
                }
                // Restarts capture whether or not anything was uploaded; for the "ceshiyuan"
                // channel this returns at once.
                readLogcat(context);
            }
        });

    }

    public void readLogcat(final Context context) {
        if ("ceshiyuan".equals(AppUtils.getChannel(context))) return;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Both flags are reset on the reader's own thread, so an upload that starts before
                // this runs sees the state left by the previous reader.
                stopped = false;
                waitingForStop = true;

                // Deletes every .log file whose name does not start with today's date, so earlier
                // runs from the same day survive and files from earlier days are removed.
                File[] oldLogs = new File(AppUtils.getCacheDirPath(context)).listFiles();
                String currentLogDate = dateFormat.format(new Date(TimeManager.getInstance().getCurrentTime()));
                if (oldLogs != null && oldLogs.length > 0) {
                    for (File old : oldLogs) {
                        if (old.getName().endsWith(".log") && !old.getName().startsWith(currentLogDate)) {
                            old.delete();
                        }
                    }
                }

                BufferedReader reader = null;
                BufferedWriter writer = null;
                try {
                    // The filter "*:I" asks logcat for every tag at info priority and above.
                    Process process = Runtime.getRuntime().exec("logcat *:I");
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                    // A new file is made on each run, named from the current time given by
                    // TimeManager.
                    logFile = new File(AppUtils.getCacheDirPath(context), dateTimeFormat.format(
                            new Date(TimeManager.getInstance().getCurrentTime())) + ".log");
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile)));
                    String line;
                    LogUtil.error("FeedbackUtil", "start:" + TimeManager.getInstance().getCurrentTime());
                    // stopped is tested before each blocking readLine, which is why a stop takes
                    // effect only after the next line arrives.
                    while (!stopped && (line = reader.readLine()) != null) {
                        writer.write(line);
                        writer.newLine();
                    }
                    // Marks the end of the file when the loop ended normally, before the uploader
                    // is woken.
                    writer.write("out readLog");
                    try {
                        synchronized (lock) {
                            // Wakes the uploader blocked in lock.wait() so it can read logFile;
                            // this runs only if the loop exits without an IOException, and the
                            // writer has not been closed yet at this point. The finally block
                            // wakes it on every other exit.
                            lock.notifyAll();
                        }
                    } catch (Exception ex) {
                        LogUtil.info("unLockLocation notifyAll:" + ex.getMessage());
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit path, including a failed exec or a failed file open.
                    LogUtil.error("FeedbackUtil", "finish readLog");
                    FileUtils.closeQuietly(reader);
                    FileUtils.closeQuietly(writer);
                    // Cleared on every exit, including failures, so the next upload does not wait
                    // on a reader that is gone; an upload already waiting is woken here too.
                    synchronized (lock) {
                        waitingForStop = false;
                        lock.notifyAll();
                    }
                }
            }
        });

    }

    public void appendLog(final Context context, final String text){
        if(executor==null) {
            // Created lazily and never shut down here; every later call reuses it.
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (logFile == null)
                    logFile = new File(context.getCacheDir(), "source.log");
                // Each text gets a newline appended, so each call adds one line to logFile.
                FileUtils.appendStringToFile(text + "\n", logFile);
            }
        });
    }


}
