/*
 * Keeps one process-wide handle on a SQLite channel list stored in the app's private files
 * directory and turns its list, setting and category tables into LiveChannel, RootType and
 * LiveType objects. initDb must run first: it checks a remote config for a newer file and
 * downloads it. It then opens list.db, falls back to list_bk.db, and finally falls back to a
 * bundled asset, retrying with a one-second pause in between. The read methods all use the
 * database field that initDb sets and lock on the instance while they read. getChannels only
 * attaches the categories it is passed, which getCategories can supply. Every reader drops rows
 * rejected by TargetingFilter or by a per-device JSON rule.
 */
package com.lorridor.ikantv.index;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.I1I.logging.DeviceInfo;
import com.I1I.logging.FileUtils;
import com.I1I.logging.LogUtil;
import com.I1I.logging.NetworkTester;
import com.I1I.logging.TimeManager;
import com.common.util.net.Downloader;
import com.lorridor.ikantv.config.ServerConfig;
import com.lorridor.ikantv.entity.LiveType;
import com.lorridor.ikantv.entity.RootType;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.holder.StringHolder;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.util.TargetingFilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose database field stays null until initDb opens a file. Before that, each reader
 * hits a NullPointerException, swallows it in its catch block and returns null.
 */
public class ChannelDatabase {

    private static final String TAG = "ChannelDatabase";
    /**
     * Assigned by openDatabase or by the backup fallback in initDb. isOpen only reports whether
     * this is non-null, not whether the file passed the category read.
     */
    private SQLiteDatabase database = null;
    private Context context;
    private static ChannelDatabase instance;
    /**
     * Both names are resolved through getFileStreamPath, so they live in the app's private files
     * directory. The names are also used as prefixes when matching sidecar files for deletion.
     */
    private static String dbName = "list.db";
    /**
     * Besides naming the backup, this prefix plus "-" selects which sidecar files backupDatabase
     * removes before it writes a new copy.
     */
    private static String backupDbName = "list_bk.db";

    private ChannelDatabase(Context context) {
        this.context = context;
    }


    /**
     * Double-checked creation. Only the application context is stored, so the long-lived singleton
     * does not hold on to an Activity passed in by a caller.
     */
    public static ChannelDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelDatabase.class) {
                if (instance == null) {
                    instance = new ChannelDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    public synchronized boolean isOpen() {
        return database != null;
    }

    /**
     * Returns true once some file is open. Network failure or bad JSON only skips the update step;
     * it never stops the open attempts that follow.
     */
    public synchronized boolean initDb() {
        LogUtil.info(TAG, "init ");
        File file = new File(getDbPath(context));
        LogUtil.info(TAG, "db:" + file.exists() + "");

        // The config endpoint is expected to answer with JSON of the form
        // {"code":10000,"data":{"version":N,"url":"..."}}. Any other code leaves the local file
        // untouched.
        String url = String.format("%s/live-app/live/dbconfig/1.json", ServerConfig.apiHost);

        // A null or empty response skips the update check entirely and goes straight to opening
        // whatever file is already present.
        String content = Downloader.getInstance().fetch(url);
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                int code = jsonObject.optInt("code");
                if (code == 10000) {
                    jsonObject = jsonObject.getJSONObject("data");
                    long ver = jsonObject.optLong("version");

                    LogUtil.info(TAG, "ver:" + ver + ",lastVer:" + getDbVersion());
                    // The comparison is against the value stored under livedbVer. For example,
                    // stored 5 and remote 7 downloads the file, while remote 5 or lower keeps the
                    // local one.
                    if (ver > getDbVersion()) {
                        String dbUrl = jsonObject.optString("url");
                        // downloadDb replaces the current files only once the fetch has
                        // succeeded. If it fails, openDatabase below opens the copy already here.
                        if (downloadDb(dbUrl)) {
                            // The version is stored only after downloadDb reports success, so a
                            // failed download is tried again on the next initDb call.
                            SpUtils.putLong(context, "livedbVer", ver);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // If list.db cannot be opened or read, list_bk.db is opened read-write as it is. In that
        // case the fixed category rows are not checked or inserted.
        boolean success = openDatabase();
        if (!success) {
            try {
                LogUtil.info(TAG, "try to load backup db");
                database = SQLiteDatabase.openDatabase(getDbFilePath(context, true), null,
                        SQLiteDatabase.OPEN_READWRITE);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // retryCount counts failures over the instance's life. The first three failures each clear
        // the stored version, wait one second and call initDb again. On the fourth failure (count
        // 4 > 3) the bundled asset is restored instead.
        if (!success) {
            if (++retryCount > 3) {
                // Removes list.db, list_bk.db and their sidecars, then unpacks the "ikantv" asset
                // to the list.db path. It also stores a fixed version so a later remote version
                // above it still triggers a download.
                deleteDbFiles();
                FileUtils.decompressAsset(context, "ikantv", getDbPath(context));
                success = openDatabase();
                SpUtils.putLong(context, "livedbVer", 1584573140900L);
                StringHolder stringHolder;
                // A sticky post lets a subscriber that registers after this point still receive
                // the holder. Offline, the holder carries no value; online, it carries a ping
                // summary.
                if (!NetworkTester.isOnline()) {
                    //连接失败
                    stringHolder = new StringHolder();
                    EventBus.getDefault().postSticky(stringHolder);
                } else {
                    String domainIp = ServerConfig.apiHost.replace("https://", "");
                    String hostMessage = NetworkTester.pingHostOutput(domainIp);
                    stringHolder = new StringHolder();
                    // Keeps the text before the first "---", trimmed. For example, output "reply
                    // lines\n--- stats ---" becomes "reply lines". Output without the marker is
                    // kept whole.
                    if (hostMessage.contains("---")) {
                        stringHolder.value = hostMessage.split("---")[0].trim();
                    } else {
                        stringHolder.value = hostMessage;
                    }
                    // The result has the form "<ping text>\n<saved area>_<ip>", built from values
                    // DeviceInfo keeps for this context.
                    hostMessage = stringHolder.value + "\n" + DeviceInfo.getSavedArea(context) + "_" + DeviceInfo.getIp(context);
                    stringHolder.value = hostMessage;
                    EventBus.getDefault().postSticky(stringHolder);
                }
            } else {
                // A stored version of 0 makes the next attempt download whenever the remote
                // version is positive, which replaces a file that could not be opened.
                SpUtils.putLong(context, "livedbVer", 0);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This is a recursive call while the monitor is still held, which Java allows
                // because the lock is re-entrant. Its result becomes this call's result.
                success = initDb();
            }
        }
        return success;
    }

    /**
     * Not reset by any code in this class, so the limit of three retries applies across all initDb
     * calls on the singleton.
     */
    private int retryCount = 0;

    // 检查表中是否存在指定列
    public static boolean hasColumn(SQLiteDatabase database, String tableName, String columnName) {
        Cursor cursor = null;
        try {
            // tableName is pasted into the SQL text unquoted, so callers must pass a plain table
            // name.
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && (cursor.getColumnIndex(columnName) != -1)) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "not exist..." + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Opens list.db read-write and makes sure the two fixed categories exist. Any failure while
     * opening, reading the categories or backing up returns false, and the database field keeps
     * whatever the attempt left in it.
     */
    private boolean openDatabase() {
        boolean success = true;
        List<String> categories = new ArrayList<>();
        try {
            database = SQLiteDatabase.openDatabase(getDbPath(context), null, SQLiteDatabase.OPEN_READWRITE);
            // Only the rows with cid -4 and -5 are read. Their names decide whether each fixed
            // category still needs to be inserted. A file without a readable category table fails
            // here, before it can replace the backup.
            Cursor cursor = database.rawQuery("select name from category where cid=? or cid=?", new String[]{"-4", "-5"});
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    LogUtil.error(name);
                    categories.add(name);
                }
            } finally {
                cursor.close();
            }
            // The copy is taken after the categories are read and before the category rows below
            // are inserted, so the backup never contains those inserted rows.
            backupDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        LogUtil.info(TAG, "loadDb success = " + success);
        // The check is by name, not by cid. If the -4 row exists with its expected name, only the
        // -5 insert can run. A row with cid -4 under some other name does not count as present.
        if (success) {
            if (!categories.contains("地方台")) {
                database.execSQL("insert into category\n" +
                        "(\n" +
                        "    cid,\n" +
                        "    name,\n" +
                        "    type,\n" +
                        "    allow_del,\n" +
                        "    sort,\n" +
                        "    img,\n" +
                        "    img_starttime,\n" +
                        "    img_endtime,\n" +
                        "    area_show,\n" +
                        "    area_block,\n" +
                        "    device_show,\n" +
                        "    device_block,\n" +
                        "    code_show,\n" +
                        "    code_block,\n" +
                        "    code_area\n" +
                        ")\n" +
                        "values(-4,\"地方台\",1,2,500,\"\",0,-1,0,0,0,0,0,0,\"\");\n");
            }

            if (!categories.contains("自建频道")) {
                database.execSQL("insert into category\n" +
                        "(\n" +
                        "    cid,\n" +
                        "    name,\n" +
                        "    type,\n" +
                        "    allow_del,\n" +
                        "    sort,\n" +
                        "    img,\n" +
                        "    img_starttime,\n" +
                        "    img_endtime,\n" +
                        "    area_show,\n" +
                        "    area_block,\n" +
                        "    device_show,\n" +
                        "    device_block,\n" +
                        "    code_show,\n" +
                        "    code_block,\n" +
                        "    code_area\n" +
                        ")\n" +
                        "values(-5,\"自建频道\",2,2,500,\"\",0,-1,0,0,0,0,0,0,\"\");\n");
            }
        }
        return success;
    }

    /**
     * Copies list.db byte for byte into list_bk.db. Every exception, including one from opening
     * the source, is caught here. A failed copy therefore never reaches openDatabase's catch block
     * and never turns its result to false.
     */
    private void backupDatabase() {
        try {
            File backFile = new File(getDbFilePath(context, true));

            InputStream is = new FileInputStream(new File(getDbFilePath(context, false)));

            // SQLite keeps journal files named after the database plus a suffix such as
            // "-journal". Deleting the old backup's sidecars first stops a leftover journal from
            // being applied to the freshly written copy.
            if (backFile.exists()) {
                File parent = backFile.getParentFile();
                if (parent.exists()) {
                    // 删除备份文件
                    for (File item : parent.listFiles()) {
                        if (item.getName().startsWith("list_bk.db" + "-")) {
                            item.delete();
                        }
                    }
                }
            }

            if (backFile.exists()) {
                backFile.delete();
            }

            OutputStream os = new FileOutputStream(backFile);

            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the loop writes each chunk of up to 1024 bytes
            // until the source is exhausted.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            is.close();
            os.close();
            LogUtil.debug(TAG, "update back up success");
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Returns 0 when nothing has been stored yet, so on first run any positive remote version
     * triggers a download.
     */
    public long getDbVersion() {
        return SpUtils.getLong(context, "livedbVer", 0);
    }

    public static String getDbPath(Context context) {
        return getDbFilePath(context, false);
    }

    /**
     * Returns an absolute path under the app's private files directory. The file does not have to
     * exist.
     */
    public static String getDbFilePath(Context context, boolean backup) {
        File dbFileDir = context.getFileStreamPath(backup ? backupDbName : dbName);
        return dbFileDir.getAbsolutePath();
    }

    /**
     * Returns null when the database is unset or the query fails before any row is read. An
     * exception partway through ends the loop and returns the channels collected so far.
     */
    public ArrayList<LiveChannel> getChannels(List<LiveType> categories) {
        ArrayList<LiveChannel> channels = null;
        Cursor cursor = null;
        synchronized (this) {
            long beginTime = System.currentTimeMillis();
            try {
                LogUtil.debug(TAG, "getChannels = " + database);
                // Older files may lack the sort column. They are read in table order instead of by
                // descending sort.
                boolean hasSortColumn = hasColumn(database, "list", "sort");
                String sql = hasSortColumn ? "select * from list order by sort desc" : "select * from list";
                cursor = database.rawQuery(sql, null);
                LogUtil.debug(TAG, "cursor = " + cursor);
                if (cursor == null) {
                    // The finally block below still runs on this early return, so the timing line
                    // is printed either way.
                    return null;
                }
                channels = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("vid"));
                    int catId = cursor.getInt(cursor.getColumnIndex("cid"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String epgCode = cursor.getString(cursor.getColumnIndex("epg_code"));
                    String categoryId = cursor.getString(cursor.getColumnIndex("area"));
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String tsUrl = cursor.getString(cursor.getColumnIndex("ts_url"));
                    // Each optional column falls back to a default when absent: an empty string
                    // for text, 1 for the play and EPG types, 0 for the number, and null for the
                    // per-device rules.
                    String key = "";
                    if (cursor.getColumnIndex("key") != -1) {
                        key = cursor.getString(cursor.getColumnIndex("key"));
                    }
                    String replayUrl = "";
                    if (cursor.getColumnIndex("replay_url") != -1) {
                        replayUrl = cursor.getString(cursor.getColumnIndex("replay_url"));
                    }
                    String areaShow = "";
                    if (cursor.getColumnIndex("area_show") != -1) {
                        areaShow = cursor.getString(cursor.getColumnIndex("area_show"));
                    }

                    String areaBlock = "";
                    if (cursor.getColumnIndex("area_block") != -1) {
                        areaBlock = cursor.getString(cursor.getColumnIndex("area_block"));
                    }

                    String deviceShow = "";
                    if (cursor.getColumnIndex("device_show") != -1) {
                        deviceShow = cursor.getString(cursor.getColumnIndex("device_show"));
                    }

                    String deviceBlock = "";
                    if (cursor.getColumnIndex("device_block") != -1) {
                        deviceBlock = cursor.getString(cursor.getColumnIndex("device_block"));
                    }

                    String codeShow = "";
                    if (cursor.getColumnIndex("code_show") != -1) {
                        codeShow = cursor.getString(cursor.getColumnIndex("code_show"));
                    }

                    String codeBlock = "";
                    if (cursor.getColumnIndex("code_block") != -1) {
                        codeBlock = cursor.getString(cursor.getColumnIndex("code_block"));
                    }

                    int playType = 1;
                    if (cursor.getColumnIndex("type") != -1) {
                        playType = cursor.getInt(cursor.getColumnIndex("type"));
                    }

                    int epgType = 1;
                    if (cursor.getColumnIndex("epg_type") != -1) {
                        epgType = cursor.getInt(cursor.getColumnIndex("epg_type"));
                    }

                    String extraData = null;
                    if (cursor.getColumnIndex("code_area") != -1) {
                        extraData = cursor.getString(cursor.getColumnIndex("code_area"));
                    }

                    int index = 0;
                    if (cursor.getColumnIndex("no") != -1) {
                        index = cursor.getInt(cursor.getColumnIndex("no"));
                    }

                    LiveChannel tv = new LiveChannel();
                    tv.epgCode = epgCode;
                    tv.code = id;
                    tv.number = index;
                    // The key column becomes the logo, and its first letter is also used for the
                    // letter category added below.
                    tv.logo = key;
                    tv.type = "频道";
                    tv.tagLine = "";
                    tv.deleted = false;
                    tv.types = new ArrayList<>();
                    // Category ids act as bit flags matched against the row's cid. For example,
                    // cid 6 (binary 110) picks up categories 2 and 4 but not 1. Zero and negative
                    // ids, such as the fixed -4 and -5 rows, are never attached here.
                    for (LiveType liveType : categories) {
                        if (liveType.id > 0 && (liveType.id & catId) > 0) {
                            tv.types.add(liveType);
                        }
                    }
                    // Adds a letter category built from the key's first character. For example,
                    // key "abc1" adds a LiveType whose two text values are both "A".
                    if (!TextUtils.isEmpty(key)) {
                        String firstLetter = key.substring(0, 1).toUpperCase();
                        tv.types.add(new LiveType("频道", firstLetter, firstLetter));
                    }
                    tv.categoryId = categoryId;
                    tv.areaShow = areaShow;
                    tv.areaBlock = areaBlock;
                    tv.hidden = false;
                    tv.name = name;
                    // Several URLs are joined with '#' in one column. "u1#u2" becomes two entries,
                    // and a null url throws, which ends the whole read as described above.
                    tv.liveUrls = url.split("#");
                    if (TextUtils.isEmpty(tsUrl)) {
                        tv.tsUrls = null;
                    } else {
                        tv.tsUrls = tsUrl.split("#");
                    }
                    // Without its own replay column value, replay reuses the ts URLs, which may
                    // themselves be null.
                    if (TextUtils.isEmpty(replayUrl)) {
                        tv.replayUrls = tv.tsUrls;
                    } else {
                        tv.replayUrls = replayUrl.split("#");
                    }
                    tv.deviceShow = deviceShow;
                    tv.deviceBlock = deviceBlock;
                    tv.codeShow = codeShow;
                    tv.codeBlock = codeBlock;
                    tv.playType = playType;
                    tv.epgType = epgType;

                    if (TargetingFilter.isAllowed(context, areaShow, areaBlock, deviceShow, deviceBlock)
                            && TargetingFilter.isAllowedByChannel(context, codeShow, codeBlock)
                            && tv.liveUrls != null) {
                        // code_area holds JSON keyed by this device's uuid. A matching object's
                        // areaShow and areaBlock can exclude the channel; no entry for this uuid
                        // keeps it. Unparsable JSON drops only this row.
                        if (TextUtils.isEmpty(extraData)) {
                            channels.add(tv);
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(extraData);
                                jsonObject = jsonObject.optJSONObject(AppUtils.getUuid(context));
                                if (jsonObject != null) {
                                    if (!TargetingFilter.isAllowed(context, jsonObject.optString("areaShow"), jsonObject.optString("areaBlock"), "", "")) {
                                        continue;
                                    }
                                }
                                channels.add(tv);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                long endTime = System.currentTimeMillis();
                // Time spent on the query and mapping goes to standard output, not to LogUtil.
                System.out.println("getLocalChannels:" + (endTime - beginTime));
            }
        }
        return channels;
    }

    /**
     * Same shape as getChannels: it returns null when the query cannot run. Here a code_area value
     * of "0" counts as no per-device rule.
     */
    public ArrayList<RootType> getSettings() {
        ArrayList<RootType> settings = null;
        Cursor cursor = null;
        synchronized (this) {
            try {
                cursor = database.rawQuery("select * from setting order by sort desc", null);
                if (cursor != null) {
                    settings = new ArrayList<>();

                    while (cursor.moveToNext()) {
                        int cid = cursor.getInt(cursor.getColumnIndex("type"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));

                        String extraData = null;
                        if (cursor.getColumnIndex("code_area") != -1) {
                            extraData = cursor.getString(cursor.getColumnIndex("code_area"));
                        }

                        String areaShow = "";
                        if (cursor.getColumnIndex("area_show") != -1) {
                            areaShow = cursor.getString(cursor.getColumnIndex("area_show"));
                        }

                        String areaBlock = "";
                        if (cursor.getColumnIndex("area_block") != -1) {
                            areaBlock = cursor.getString(cursor.getColumnIndex("area_block"));
                        }

                        String deviceShow = "";
                        if (cursor.getColumnIndex("device_show") != -1) {
                            deviceShow = cursor.getString(cursor.getColumnIndex("device_show"));
                        }

                        String deviceBlock = "";
                        if (cursor.getColumnIndex("device_block") != -1) {
                            deviceBlock = cursor.getString(cursor.getColumnIndex("device_block"));
                        }

                        String codeShow = "";
                        if (cursor.getColumnIndex("code_show") != -1) {
                            codeShow = cursor.getString(cursor.getColumnIndex("code_show"));
                        }

                        String codeBlock = "";
                        if (cursor.getColumnIndex("code_block") != -1) {
                            codeBlock = cursor.getString(cursor.getColumnIndex("code_block"));
                        }

                        RootType rootType;
                        // Type 5 and any unlisted type map to MAIN, just like type 1.
                        switch (cid) {

                            case 1:
                                rootType = RootType.MAIN;
                                break;
                            case 2:
                                rootType = RootType.CUSTOM;
                                break;
                            case 3:
                                rootType = RootType.SHARE_CODE;
                                break;
                            case 4:
                                rootType = RootType.PROVINCE;
                                break;
                            case 5:
                                rootType = RootType.MAIN;
                                break;
                            default:
                                rootType = RootType.MAIN;
                                break;
                        }
                        // The name is written onto the object held in the chosen RootType
                        // constant. Rows of type 1, 5 or an unknown type all share that object, so
                        // the last such row read sets its name, and the list may hold the same
                        // object more than once.
                        rootType.name = name;
                        if (TargetingFilter.isAllowed(context, areaShow, areaBlock, deviceShow, deviceBlock)
                                && TargetingFilter.isAllowedByChannel(context, codeShow, codeBlock)) {
                            if (TextUtils.isEmpty(extraData) || "0".equals(extraData)) {
                                settings.add(rootType);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(extraData);
                                    jsonObject = jsonObject.optJSONObject(AppUtils.getUuid(context));
                                    if (jsonObject != null) {
                                        if (!TargetingFilter.isAllowed(context, jsonObject.optString("areaShow"), jsonObject.optString("areaBlock"), "", "")) {
                                            continue;
                                        }
                                    }
                                    settings.add(rootType);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return settings;
    }

    /**
     * Returns categories by descending sort after filtering. The -1 category is always left out of
     * the returned list.
     */
    public ArrayList<LiveType> getCategories() {
        ArrayList<LiveType> arrayList = null;
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from category order by sort desc", null);
                if (cursor != null) {
                    arrayList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex("cid"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        long imgStart = 0;
                        int indexStart = cursor.getColumnIndex("img_starttime");
                        if (indexStart != -1) {
                            imgStart = cursor.getInt(indexStart);
                        }
                        long imgEnd = 0;
                        indexStart = cursor.getColumnIndex("img_endtime");
                        if (indexStart != -1) {
                            imgEnd = cursor.getInt(indexStart);
                        }
                        String img = null;
                        indexStart = cursor.getColumnIndex("img");
                        if (indexStart != -1) {
                            img = cursor.getString(indexStart);
                        }
                        String sort = null;
                        indexStart = cursor.getColumnIndex("sort");
                        if (indexStart != -1) {
                            sort = cursor.getString(indexStart);
                        }
                        String verboseName = null;
                        indexStart = cursor.getColumnIndex("name");
                        if (indexStart != -1) {
                            verboseName = cursor.getString(indexStart);
                        }
                        String extraData = null;
                        indexStart = cursor.getColumnIndex("code_area");
                        if (indexStart != -1) {
                            extraData = cursor.getString(indexStart);
                        }

                        LiveType liveType = new LiveType("频道", id, name, verboseName);
                        // The -1 and -2 rows are published to LiveType's static fields before
                        // filtering, so a row the filter later rejects is still stored there.
                        if (id == -1) {
                            LiveType.ALL_CHANNELS = liveType;
                        } else if (id == -2) {
                            LiveType.LOCAL = liveType;
                        }
                        // Filled for every row, filtered or not. A repeated name keeps the id of
                        // the row read last.
                        categoryIdsCache.put(name, liveType.id);
                        // Current time in seconds, which the comparison below uses against the img
                        // start and end columns. Those columns are read with getInt, so they are
                        // expected to hold seconds.
                        long millis = TimeManager.getInstance().getCurrentTime() / 1000;
                        boolean useTimeImg = false;
                        // With start 100 and end 200, a time of 99 gives false, 100 and 150 give
                        // true, and 200 gives false. An empty img always gives false.
                        if (!TextUtils.isEmpty(img)) {
                            useTimeImg = millis < imgStart
                                    ? false
                                    : (millis == imgStart ? true : (millis > imgStart && millis < imgEnd));
                        }

                        if (!TextUtils.isEmpty(sort)) {
                            String[] tempList = sort.split(",");
                            if (tempList != null && tempList.length > 0) {
                                ArrayList<String> tempArraylist = new ArrayList<>();
                                for (int i = 0; i < tempList.length; i++) {
                                    tempArraylist.add(tempList[i]);
                                }
                            }
                        }
                        String areaShow = "";
                        if (cursor.getColumnIndex("area_show") != -1) {
                            areaShow = cursor.getString(cursor.getColumnIndex("area_show"));
                        }
                        String areaBlock = "";
                        if (cursor.getColumnIndex("area_block") != -1) {
                            areaBlock = cursor.getString(cursor.getColumnIndex("area_block"));
                        }
                        String deviceShow = "";
                        if (cursor.getColumnIndex("device_show") != -1) {
                            deviceShow = cursor.getString(cursor.getColumnIndex("device_show"));
                        }
                        String deviceBlock = "";
                        if (cursor.getColumnIndex("device_block") != -1) {
                            deviceBlock = cursor.getString(cursor.getColumnIndex("device_block"));
                        }
                        String codeShow = "";
                        if (cursor.getColumnIndex("code_show") != -1) {
                            codeShow = cursor.getString(cursor.getColumnIndex("code_show"));
                        }
                        String codeBlock = "";
                        if (cursor.getColumnIndex("code_block") != -1) {
                            codeBlock = cursor.getString(cursor.getColumnIndex("code_block"));
                        }
                        if (TargetingFilter.isAllowed(context, areaShow, areaBlock, deviceShow, deviceBlock)
                                && TargetingFilter.isAllowedByChannel(context, codeShow, codeBlock)) {
                            if (TextUtils.isEmpty(extraData) || "0".equals(extraData)) {
                                arrayList.add(liveType);
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(extraData);
                                    jsonObject = jsonObject.optJSONObject(AppUtils.getUuid(context));
                                    if (jsonObject != null) {
                                        if (!TargetingFilter.isAllowed(context, jsonObject.optString("areaShow"), jsonObject.optString("areaBlock"), "", "")) {
                                            continue;
                                        }
                                    }
                                    arrayList.add(liveType);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Removal uses the LiveType stored in ALL_CHANNELS. If no -1 row was read this
                    // time, that field keeps whatever an earlier call or other code put there.
                    arrayList.remove(LiveType.ALL_CHANNELS);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return arrayList;
    }

    private HashMap<String, Integer> categoryIdsByName = new HashMap<>();
    /**
     * Maps category name to id for every row getCategories reads, including filtered ones. It is
     * rebuilt only by adding entries, never cleared.
     */
    private HashMap<String, Integer> categoryIdsCache = new HashMap<>();

    /**
     * Downloads beside list.db first. Only a finished download deletes every existing database and
     * backup file and takes list.db's place, so a failed one leaves the local copies as they were.
     */
    private synchronized boolean downloadDb(String url) {
        // The temporary file sits in the same directory as list.db, so the rename below stays
        // within one directory.
        File download = context.getFileStreamPath("download.db");
        if (!Downloader.getInstance().download(url, download)) {
            return false;
        }
        deleteDbFiles();
        // The rename result is returned, so initDb stores the new version only when the downloaded
        // file actually sits at the list.db path.
        return download.renameTo(new File(getDbPath(context)));
    }

    /**
     * Prefix matching also removes sidecar files such as "list.db-journal". Nothing is deleted
     * when list.db itself is absent, so a lone backup survives in that case.
     */
    private void deleteDbFiles() {
        File file = new File(getDbPath(context));
        if (file.exists()) {
            File father = file.getParentFile();
            if (father.exists()) {
                for (File f : father.listFiles()) {
                    if (f.getName().startsWith("list.db")
                            || f.getName().startsWith("list_bk.db")) {
                        f.delete();
                    }
                }
            }
            file.delete();
        }
    }
}
