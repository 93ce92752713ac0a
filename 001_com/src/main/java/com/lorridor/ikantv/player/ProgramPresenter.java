/*
 * Loads live-TV categories and channels from the channel database on a background thread, tags
 * each channel with the categories it belongs to, and serves filtered channel lists, program
 * guides and resolved play URLs to listeners through EventBus. init must run first: it fills
 * channelList and typeList, reads the saved root settings, and may load the share-code and custom
 * channel files, which keep their own type and channel lists beside the main ones. Category
 * membership is stored as LiveType entries in each channel's types list, so most filtering is a
 * lookup in that list, while province types match on categoryId instead. Guide fetches run on a
 * small bounded pool, and URL resolution runs through TaskExecutor, with the result handed back on
 * the UI thread only if it still matches currentUrl.
 */
package com.lorridor.ikantv.player;

import android.content.Context;
import android.text.TextUtils;

import com.I1I.logging.DeviceInfo;
import com.I1I.logging.FileUtils;
import com.I1I.logging.ListUtil;
import com.I1I.logging.LogUtil;
import com.I1I.logging.TaskExecutor;
import com.I1I.logging.TimeManager;
import com.I1I.logging.UiThread;
import com.base.logging.thread.NamedThreadFactory;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.RemotePluginManager;
import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.manager.db.FavorRepository;
import com.lorridor.ikantv.entity.DateItem;
import com.lorridor.ikantv.entity.LiveType;
import com.lorridor.ikantv.entity.RootType;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.entity.greendao.Reminder;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.holder.KeyValuesPair;
import com.lorridor.ikantv.index.ChannelDatabase;
import com.lorridor.ikantv.player.adapter.ChannelListAdapter;
import com.lorridor.ikantv.player.dialog.AreaDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载频道、节目单并解析播放地址
 */
public class ProgramPresenter {
    private static final String TAG = "ProgramPresenter";

    private Context context;
    /**
     * Main category list with FAVORITES first; it stays null until init's background work finishes
     * reading the data.
     */
    private List<LiveType> typeList;
    /**
     * Database channels followed by the EDIT_FAVORITES and COLLECTED entries; shared by the
     * filters, markProvinceChannels and clearEpg, and read from several threads.
     */
    private List<LiveChannel> channelList;
    /**
     * URL of the most recent play request; it is set on the calling thread before resolution
     * starts, so postPlayUrl can drop results of requests that were replaced.
     */
    public String currentUrl;

    /**
     * Pool for guide fetches: no core threads, at most three workers that idle out after one
     * minute, and a queue of ten. With a core size of zero, ThreadPoolExecutor starts one worker
     * when the first task is queued and adds more only once the queue is full.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3,
            1L, TimeUnit.MINUTES, new ArrayBlockingQueue(10),
            new NamedThreadFactory("live-"), new RejectedExecutionHandler() {
        // When three workers are busy and ten fetches are waiting, the oldest waiting fetch is
        // dropped and the new one is queued, so recent requests take its place. If the queue is
        // empty at that moment, remove() throws; the error is caught and logged and the new task
        // is not queued.
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            LogUtil.info(TAG, "rejectedExecution");
            try {
                executor.getQueue().remove();
                executor.getQueue().put(r);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * Rebuilt by init as a "全部频道" placeholder followed by the database channels, without the two
     * trailing entries that channelList gets.
     */
    public List<LiveChannel> allChannelList = new ArrayList<>();
    /**
     * Whether the device area was known when channels were tagged LOCAL; markProvinceChannels
     * tries again only while this is false.
     */
    private boolean hasProvince = false;
    /**
     * Guards markProvinceChannels so two concurrent loads cannot both tag the channels.
     */
    private Object lock = new Object();

    /* 分享码相关 */
    private List<LiveType> shareTypeList = new ArrayList<>();
    /**
     * Share-code channels, filled by loadShareChannels and replaced as a whole on each load, with
     * ADD_SHARE_CHANNEL first.
     */
    private List<LiveChannel> shareChannelList = new ArrayList<>();
    /**
     * Custom types and channels, built by loadDiyChannels in the same way as the share lists.
     */
    private List<LiveType> diyTypeList = new ArrayList<>();
    private List<LiveChannel> diyChannelList = new ArrayList<>();

    /* 省份频道类型 */
    private List<LiveType> provinceTypeList = new ArrayList<>();

    /**
     * Only stores the context; nothing is loaded until init runs.
     */
    public ProgramPresenter(Context context) {
        this.context = context;
    }

    /**
     * Registers with EventBus once, then reads everything on a TaskExecutor thread and reports
     * results only through events, so callers must wait for those events rather than read typeList
     * straight away.
     */
    public void init() {
        LogUtil.info(TAG, "init");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Opens the channel database on first use.
                if (!ChannelDatabase.getInstance(context).isOpen()) {
                    ChannelDatabase.getInstance(context).initDb();
                }
                List<LiveType> list = ChannelDatabase.getInstance(context).getCategories();
                channelList = ChannelDatabase.getInstance(context).getChannels(list);
                // With no categories or no channels it logs the sizes and stops: typeList stays
                // unset and no root event is posted.
                if (ListUtil.isEmpty(list) || ListUtil.isEmpty(channelList)) {
                    LogUtil.error(TAG, "empty data:" + list + "," + channelList);
                    if (null != list) {
                        LogUtil.error(TAG, "type:" + list.size());
                    }
                    if (null != channelList) {
                        LogUtil.error(TAG, "mChannelList:" + channelList.size());
                    }
                    return;
                }
                LogUtil.info(TAG, "typeSize:" + list.size() + ",channelSize:" + channelList.size());
                //添加全部频道
                LiveChannel channel = new LiveChannel();
                channel.name = "全部频道";
                allChannelList.clear();
                allChannelList.add(channel);
                allChannelList.addAll(channelList);
                // FAVORITES is inserted at index 0 so it leads the main category list.
                list.add(0, LiveType.FAVORITES);
                List<LiveChannel> favorites = FavorRepository.listChannels();
                String area = DeviceInfo.getArea(context);
                hasProvince = !TextUtils.isEmpty(area);
                // Deleted channels get neither ALL_CHANNELS nor LOCAL, but they still get
                // FAVORITES when favorited. LOCAL is added when the area string contains the
                // channel's categoryId, so any categoryId that is a substring of the area counts
                // as a match.
                for (LiveChannel liveChannel : channelList) {
                    if (!liveChannel.deleted) {
                        liveChannel.types.add(LiveType.ALL_CHANNELS);
                        //当前频道就是所在的省份
                        if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(liveChannel.categoryId)
                                && area.contains(liveChannel.categoryId)) {
                            liveChannel.types.add(LiveType.LOCAL);
                        }
                    }
                    // Favorite membership is tested with LiveChannel's equality against the list
                    // read from FavorRepository.
                    if (favorites.contains(liveChannel)) {
                        liveChannel.types.add(LiveType.FAVORITES);
                    }
                }

                // These two entries are appended after the tagging loop, so this loop adds no
                // categories to them.
                channelList.add(LiveChannel.EDIT_FAVORITES);
                channelList.add(LiveChannel.COLLECTED);
                // typeList is assigned only after every channel has been tagged.
                typeList = list;
                LogUtil.info(TAG, "favor:" + FavorRepository.listChannels());
                loadProvinceTypes(context);
                List<RootType> rootList = ChannelDatabase.getInstance(context).getSettings();
                // With no saved root settings, a list holding only MAIN is posted so listeners can
                // set up defaults; the share and custom files are not read in that case.
                if (ListUtil.isEmpty(rootList)) {
                    //需要初始化设置
                    List<RootType> defaultList = new ArrayList<>();
                    defaultList.add(RootType.MAIN);
                    EventBus.getDefault().post(new KeyValuesPair(RootType.MAIN, defaultList));
                } else {
                    if (rootList.contains(RootType.SHARE_CODE)) {
                        loadShareChannels(context, favorites);
                    }
                    if (rootList.contains(RootType.CUSTOM)) {
                        loadDiyChannels(context, favorites);
                    }
                    if (!ListUtil.isEmpty(rootList)) {
                        // Restores the last root the user chose, by id, with -1 as the default; if
                        // that id is not among the saved roots, the first saved root is used.
                        // Example: saved ids 2 and 5 with a stored value of 7 select the root with
                        // id 2.
                        int lastRoot = SpUtils.getInt(context, "lastRootType", -1);
                        RootType current = null;
                        for (RootType rootType : rootList) {
                            if (rootType.id == lastRoot) {
                                current = rootType;
                                break;
                            }
                        }
                        if (current == null) {
                            current = rootList.get(0);
                        }
                        EventBus.getDefault().post(new KeyValuesPair(current, rootList));
                    }
                }
                LogUtil.info(TAG, "finish read data");
            }
        });
    }

    /**
     * 设置当前列表
     */
    private void markProvinceChannels(LiveType type) {
        // Only LOCAL depends on the device area, so every other type returns at once. If init ran
        // before the area was known, this reads the area again and tags the matching non-deleted
        // channels; once that succeeds hasProvince stays true and later calls do nothing.
        if (type != LiveType.LOCAL) {
            return;
        }
        synchronized (lock) {
            if (!hasProvince) {
                //设置省列表
                String area = DeviceInfo.getArea(context);
                hasProvince = !TextUtils.isEmpty(area);
                if (hasProvince) {
                    for (LiveChannel liveChannel : channelList) {
                        if (!liveChannel.deleted && !TextUtils.isEmpty(liveChannel.categoryId) && area.contains(liveChannel.categoryId)) {
                            liveChannel.types.add(LiveType.LOCAL);
                        }
                    }
                }
            }
        }
    }

    /**
     * 异步按类型加载频道并通过事件发出
     */
    public void loadChannelsByType(LiveType type) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The filtering runs on a TaskExecutor thread, and the result is posted paired
                // with the requested type so listeners can tell which request it answers.
                List<LiveChannel> channels = getChannelsByType(type);
                EventBus.getDefault().post(new KeyValuesPair<>(type, channels));
            }
        });
    }

    public List<LiveChannel> getChannelsByType(LiveType type) {
        LogUtil.info(TAG, "getChannelByType:" + type);
        // The source list is chosen by the type's from field: share-code and custom types filter
        // their own lists, province types match by categoryId, and every other type filters
        // channelList by tag. type.from is read before any null check, so type must not be null.
        List<LiveChannel> data = new ArrayList<>();
        if ("分享码".equals(type.from)) {
            if (null != this.shareChannelList && null != type) {
                for (int i = 0; i < shareChannelList.size(); i++) {
                    LiveChannel liveChannel = shareChannelList.get(i);
                    // Share channels are included only when they are not deleted and carry the
                    // requested type.
                    if (!liveChannel.deleted && null != liveChannel.types && liveChannel.types.contains(type)) {
                        data.add(liveChannel);
                    }
                }
            }
        } else if ("自建频道".equals(type.from)) {
            if (null != this.diyChannelList && null != type) {
                for (int i = 0; i < diyChannelList.size(); i++) {
                    LiveChannel liveChannel = diyChannelList.get(i);
                    if (!liveChannel.deleted && null != liveChannel.types && liveChannel.types.contains(type)) {
                        data.add(liveChannel);
                    }
                }
            }
        } else if ("省份频道".equals(type.from)) {
            // Province types match by name rather than by tag: a channel belongs when the province
            // name contains its categoryId, and deleted channels are included too.
            if (null != channelList && null != type) {
                //遍历查找
                for (int i = 0; i < channelList.size(); i++) {
                    LiveChannel liveChannel = channelList.get(i);
                    if (!TextUtils.isEmpty(liveChannel.categoryId) && type.name.contains(liveChannel.categoryId)) {
                        data.add(liveChannel);
                    }
                }
            }
        } else {
            if (null != channelList && null != type) {
                // Before filtering the main list, LOCAL gets a chance to tag channels if the area
                // appeared after init. This branch does not check deleted, so the tags alone
                // decide membership.
                markProvinceChannels(type);
                for (int i = 0; i < channelList.size(); i++) {
                    LiveChannel liveChannel = channelList.get(i);
                    if (null != liveChannel.types && liveChannel.types.contains(type)) {
                        data.add(liveChannel);
                    }
                }
            }

            //合并我的分组和分享码中的收藏
            if (type == LiveType.FAVORITES) {
                //合并DIY和share
                for (LiveChannel liveChannel : diyChannelList) {
                    // For the favorites view, favorited custom channels and then favorited share
                    // channels are appended after the main ones.
                    if (!liveChannel.deleted && null != liveChannel.types && liveChannel.types.contains(type)) {
                        data.add(liveChannel);
                    }
                }
                for (LiveChannel liveChannel : shareChannelList) {
                    if (!liveChannel.deleted && null != liveChannel.types && liveChannel.types.contains(type)) {
                        data.add(liveChannel);
                    }
                }
                // Only the favorites view is sorted, ascending by updateTime; Collections.sort is
                // stable, so ties keep the main, custom, share order.
                Collections.sort(data, channelComparator);
            }
        }
        return data;
    }

    /**
     * Returns the shared list itself, not a copy; it is null until init has loaded data.
     */
    public List<LiveChannel> getChannelList() {
        return channelList;
    }

    public void loadProgramList(LiveChannel channel, long day) {
        // Queues a guide fetch for one channel and one day, given in milliseconds as produced by
        // getDateList; the result arrives later as an event.
        executor.execute(new EpgFetchTask(channel, day));
    }

    public List<DateItem> getDateList() {
        // Builds seven entries, from three days back to three days ahead, each paired with the
        // start of today.
        List<DateItem> res = new ArrayList<>();
        final long day = 86400000L;
        long now = TimeManager.getInstance().getCurrentTime();
        // Snaps now back to the last 16:00 UTC, which is midnight in UTC+8. Example: at 10:00 UTC,
        // now minus 16 hours falls at 18:00 UTC of the previous day, the remainder is 18 hours,
        // and subtracting it gives 16:00 UTC of the previous day, which is today's midnight in
        // UTC+8.
        now = now - (now - 16 * 3600 * 1000L) % day;
        for (int i = -3; i < 4; i++) {
            res.add(new DateItem(now + day * i, now));
        }
        LogUtil.info(TAG, "getDateList:" + res);
        return res;
    }


    /**
     * Fetches one channel's guide for one day on a pool worker and posts it as a KeyValuesPair
     * tagged with that day; when the day is today, it also stores the guide on the channel.
     */
    private static class EpgFetchTask implements Runnable {
        /**
         * One formatter is shared by every task. All access must hold its lock. It formats in
         * Asia/Shanghai, the zone of getDateList's midnights and of parseTime.
         */
        private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

        static {
            // Fixing the zone makes the yyyyMMdd string name the same day whatever the device's
            // own zone is.
            dayFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        }

        /**
         * Milliseconds of the requested day, also passed on as the event's tag.
         */
        private long date;
        private LiveChannel channel = null;

        public EpgFetchTask(LiveChannel channel, long date) {
            this.channel = channel;
            this.date = date;
        }

        @Override
        public void run() {
            String day;
            //SimpleDateFormat 不是线程安全的
            synchronized (dayFormat) {
                // The static formatter is shared by all workers, hence the lock.
                day = dayFormat.format(new Date(date));
            }
            // An empty or null reply skips parsing, and an empty list is still posted.
            String json = RemotePluginManager.getEpgJson(channel.code, channel.epgCode, day);
            List<Reminder> res = new ArrayList<>();
            if (!TextUtils.isEmpty(json)) {
                // A malformed element stops the parsing, but the reminders built before it are
                // still posted.
                try {
                    JSONArray array = new JSONArray(json);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Reminder reminder = new Reminder();
                            reminder.vid = channel.code;
                            // Missing fields read as empty strings, which parseTime turns into 0.
                            reminder.startTime = parseTime(object.optString("startTime"));
                            reminder.endTime = parseTime(object.optString("endTime"));
                            reminder.name = object.optString("text");
                            // For channels with replay URLs, each entry gets those URLs and
                            // notified is set; entries of other channels keep the defaults of a
                            // new Reminder.
                            if (null != channel.replayUrls) {
                                //还需要把remind相关的设置进去
                                reminder.tags = channel.replayUrls;
                                reminder.notified = true;
                            }
                            // reserved shows whether FavorRepository already holds this guide
                            // entry.
                            reminder.reserved = FavorRepository.hasEpg(reminder);
                            res.add(reminder);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only today's guide is stored on the channel, and currentReminder is cleared before
            // ChannelListAdapter.findSelectedSource runs on it.
            if (TimeManager.getInstance().isSameDay(date)) {
                //now
                channel.reminders = res;
                channel.currentReminder = null;
                ChannelListAdapter.findSelectedSource(channel);
            }
            // The tag carries the requested day, so listeners can tell which day a reply belongs
            // to.
            KeyValuesPair<LiveChannel, Reminder> pair = new KeyValuesPair<>(channel, res);
            pair.tag = date;
            EventBus.getDefault().post(pair);
        }
    }

    public static long parseTime(String time) {
        // Parses yyyy-MM-dd HH:mm:ss as Asia/Shanghai time into epoch milliseconds; any failure,
        // including an empty or null string, returns 0. A new formatter is made on each call, so
        // unlike EpgFetchTask's day formatter it needs no lock.
        long timestamp = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            Date date = format.parse(time);
            timestamp = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public List<LiveType> getListByType(RootType rootType) {
        // Returns the stored list itself for the four known roots and a new empty list for any
        // other; MAIN returns null until init has set typeList.
        if (RootType.MAIN == rootType) {
            return typeList;
        }
        if (RootType.PROVINCE == rootType) {
            return provinceTypeList;
        }
        if (RootType.SHARE_CODE == rootType) {
            return shareTypeList;
        }
        if (RootType.CUSTOM == rootType) {
            return diyTypeList;
        }
        return new ArrayList<>();
    }

    /***********************************************************************************************
     * 分享码相关的操作
     **********************************************************************************************/

    /**
     * 加载分享码内容
     */
    private void loadShareChannels(Context context, List<LiveChannel> favorites) {
        // Reads share.json into new lists, merges duplicates, then replaces the share fields and
        // posts the channels as event 1020 and the types as event 1032. The lists start with the
        // ADD_SHARE_CHANNEL entry and the ALL_SHARES type, so both lead even when no file exists.
        List<LiveType> list = new ArrayList<>();
        List<LiveChannel> channelList = new ArrayList<>();
        LiveChannel channel = LiveChannel.ADD_SHARE_CHANNEL;
        channelList.add(channel);
        list.add(LiveType.ALL_SHARES);
        //读取本地文件，旧位置的文件先迁移到内部存储
        File shareFile = new File(context.getDir("share", Context.MODE_PRIVATE), "share.json");
        if (!shareFile.exists()) {
            File cacheDirm = new File(AppUtils.getCacheDirPath(context), "share.json");
            if (cacheDirm.exists()) {
                //复制到内部存储
                FileUtils.copyFile(cacheDirm, shareFile);
                cacheDirm.delete();
            } else {
                File cacheDirl = new File(context.getCacheDir(), "share.json");
                //复制到内部存储
                if (cacheDirl.exists()) {
                    //复制到内部存储
                    FileUtils.copyFile(cacheDirl, shareFile);
                    cacheDirl.delete();
                }
            }
        }

        LogUtil.info(TAG, "share path:" + shareFile.getAbsolutePath() + "," + shareFile.exists());
        if (shareFile.exists()) {
            FileInputStream inputStream = null;
            InputStreamReader reader = null;
            BufferedReader bufferedReader = null;
            try {
                inputStream = new FileInputStream(shareFile);
                reader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(reader);
                //遍历
                LiveType lastType = LiveType.ALL_SHARES;
                //定义counter
                int counter = 20000;
                LogUtil.info("start:" + TimeManager.getInstance().getCurrentTime());
                String line;
                // A non-blank line without a comma is a group header; a line with a comma is a
                // channel "name,url1#url2", tagged with the latest header and ALL_SHARES. Lines
                // before any header get ALL_SHARES twice, because lastType starts as ALL_SHARES.
                while (null != (line = bufferedReader.readLine())) {
                    if (line.contains(",")) {
                        //解析分享码
                        String[] codeArray = line.split(",");
                        if (codeArray.length >= 2) {
                            channel = new LiveChannel();
                            channel.type = "分享码";
                            channel.name = codeArray[0].trim();
                            counter++;
                            // These codes are provisional; the merge below assigns the codes again
                            // in final order.
                            channel.code = "" + counter;
                            String code = codeArray[1];
                            channel.liveUrls = code.split("#");
                            channel.types = new ArrayList<>();
                            channel.types.add(lastType);
                            channel.types.add(LiveType.ALL_SHARES);
                            channelList.add(channel);
                        }
                    } else {
                        if (!TextUtils.isEmpty(line.trim())) {
                            //是类型
                            lastType = new LiveType("分享码", -1, line, line);
                            list.add(lastType);
                        }
                    }
                }
            } catch (Throwable e) {
                // A read error keeps the lines parsed so far, which are still merged and
                // published.
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(bufferedReader);
                FileUtils.closeQuietly(reader);
                FileUtils.closeQuietly(inputStream);
            }
        }
        LogUtil.info("file end:" + TimeManager.getInstance().getCurrentTime());
        //处理重复
        Map<String, LiveType> typeHashMap = new HashMap<>();
        Map<String, LiveChannel> channelHashMap = new HashMap<>();
        // Types with the same name keep only the first one, so a header repeated in the file
        // becomes a single group.
        for (Iterator<LiveType> it = list.iterator(); it.hasNext(); ) {
            LiveType t = it.next();
            if (typeHashMap.containsKey(t.name)) {
                it.remove();
            } else {
                typeHashMap.put(t.name, t);
            }
        }
        // Codes restart at 20001 in list order after merging. The ADD_SHARE_CHANNEL entry comes
        // first, so it takes 20001 and the parsed channels follow from 20002.
        int counter = 20000;
        for (Iterator<LiveChannel> it = channelList.iterator(); it.hasNext(); ) {
            LiveChannel t = it.next();
            // A later channel with an existing name is folded into the first one: missing types
            // are added and URLs are appended without repeats, keeping first-seen order. Example:
            // "A,u1#u2" under G1 and "A,u2#u3" under G2 end as one A with types G1, ALL_SHARES, G2
            // and URLs u1, u2, u3.
            if (channelHashMap.containsKey(t.name)) {
                LiveChannel c = channelHashMap.get(t.name);
                if (null != c) {
                    for (LiveType type : t.types) {
                        if (!c.types.contains(type)) {
                            c.types.add(type);
                        }
                    }
                    //合并tag
                    List<String> tagList = new ArrayList<>();
                    for (String tag : c.liveUrls) {
                        if (!tagList.contains(tag)) {
                            tagList.add(tag);
                        }
                    }
                    for (String tag : t.liveUrls) {
                        if (!tagList.contains(tag)) {
                            tagList.add(tag);
                        }
                    }
                    c.liveUrls = tagList.toArray(new String[tagList.size()]);
                    it.remove();
                }
            } else {
                counter++;
                t.code = counter + "";
                // Favorite status is checked once per remaining channel, after its final code has
                // been set.
                if (null != favorites && favorites.contains(t)) {
                    t.types.add(LiveType.FAVORITES);
                }
                channelHashMap.put(t.name, t);
            }
        }
        LogUtil.info("end:" + TimeManager.getInstance().getCurrentTime());
        LogUtil.info(TAG, "share typeList:" + list.size() + ",channel:" + channelList.size());
        // The fields are assigned only once the new lists are complete, so they never point at a
        // list that is still being built.
        this.shareTypeList = list;
        this.shareChannelList = channelList;
        EventBus.getDefault().post(new IndexedValue(1020, channelList));
        EventBus.getDefault().post(new IndexedValue(1032, list));
    }


    /**
     * 加载自定义分享码内容
     */
    private void loadDiyChannels(Context context, List<LiveChannel> favorites) {
        // Uses the same migration, parsing and merging as loadShareChannels, but for diy.json:
        // channels are marked "自建频道", ADD_CUSTOM takes the place of ALL_SHARES, codes count from
        // 30001, and only event 1026 with no value is posted.
        List<LiveType> list = new ArrayList<>();
        List<LiveChannel> channelList = new ArrayList<>();
        LiveChannel channel = LiveChannel.ADD_CUSTOM_CHANNEL;
        channelList.add(channel);
        list.add(LiveType.ADD_CUSTOM);
        //读取本地文件，旧位置的文件先迁移到内部存储
        File shareFile = new File(context.getDir("share", Context.MODE_PRIVATE), "diy.json");
        if (!shareFile.exists()) {
            File cacheDirm = new File(AppUtils.getCacheDirPath(context), "diy.json");
            if (cacheDirm.exists()) {
                //复制到内部存储
                FileUtils.copyFile(cacheDirm, shareFile);
                cacheDirm.delete();
            } else {
                File cacheDirl = new File(context.getCacheDir(), "diy.json");
                //复制到内部存储
                if (cacheDirl.exists()) {
                    //复制到内部存储
                    FileUtils.copyFile(cacheDirl, shareFile);
                    cacheDirl.delete();
                }
            }
        }

        LogUtil.info(TAG, "diy path:" + shareFile.getAbsolutePath() + "," + shareFile.exists());
        if (shareFile.exists()) {
            FileInputStream inputStream = null;
            InputStreamReader reader = null;
            BufferedReader bufferedReader = null;
            try {
                inputStream = new FileInputStream(shareFile);
                reader = new InputStreamReader(inputStream);
                bufferedReader = new BufferedReader(reader);
                String line;
                //遍历
                LiveType lastType = LiveType.ADD_CUSTOM;
                //定义counter
                int counter = 30000;
                LogUtil.info("start:" + TimeManager.getInstance().getCurrentTime());
                while (null != (line = bufferedReader.readLine())) {
                    LogUtil.debug(TAG, "line:" + line);
                    if (line.contains(",")) {
                        //解析分享码
                        String[] codeArray = line.split(",");
                        if (codeArray.length >= 2) {
                            channel = new LiveChannel();
                            channel.type = "自建频道";
                            channel.name = codeArray[0].trim();
                            counter++;
                            channel.code = "" + counter;
                            String code = codeArray[1];
                            channel.liveUrls = code.split("#");
                            channel.types = new ArrayList<>();
                            channel.types.add(lastType);
                            channel.types.add(LiveType.ADD_CUSTOM);
                            channelList.add(channel);
                        }
                    } else {
                        if (!TextUtils.isEmpty(line.trim())) {
                            //是类型
                            lastType = new LiveType("自建频道", -1, line, line);
                            list.add(lastType);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(bufferedReader);
                FileUtils.closeQuietly(reader);
                FileUtils.closeQuietly(inputStream);
            }
        }
        LogUtil.info("file end:" + TimeManager.getInstance().getCurrentTime());
        //处理重复
        Map<String, LiveType> typeHashMap = new HashMap<>();
        Map<String, LiveChannel> channelHashMap = new HashMap<>();
        for (Iterator<LiveType> it = list.iterator(); it.hasNext(); ) {
            LiveType t = it.next();
            if (typeHashMap.containsKey(t.name)) {
                it.remove();
            } else {
                typeHashMap.put(t.name, t);
            }
        }
        // Custom codes restart at 30001, so share codes reach this range only once the share list
        // holds 10000 entries.
        int counter = 30000;
        for (Iterator<LiveChannel> it = channelList.iterator(); it.hasNext(); ) {
            LiveChannel t = it.next();
            if (channelHashMap.containsKey(t.name)) {
                LiveChannel c = channelHashMap.get(t.name);
                if (null != c) {
                    for (LiveType type : t.types) {
                        if (!c.types.contains(type)) {
                            c.types.add(type);
                        }
                    }
                    //合并tag
                    List<String> tagList = new ArrayList<>();
                    for (String tag : c.liveUrls) {
                        if (!tagList.contains(tag)) {
                            tagList.add(tag);
                        }
                    }
                    for (String tag : t.liveUrls) {
                        if (!tagList.contains(tag)) {
                            tagList.add(tag);
                        }
                    }
                    c.liveUrls = tagList.toArray(new String[tagList.size()]);
                    it.remove();
                }
            } else {
                counter++;
                t.code = counter + "";
                if (null != favorites && favorites.contains(t)) {
                    t.types.add(LiveType.FAVORITES);
                }
                channelHashMap.put(t.name, t);
            }
        }
        LogUtil.info("end:" + TimeManager.getInstance().getCurrentTime());
        LogUtil.info(TAG, "diy typeList:" + list.size() + ",channel:" + channelList.size());
        this.diyTypeList = list;
        this.diyChannelList = channelList;
        EventBus.getDefault().post(new IndexedValue(1026, null));
    }

    /**
     * 处理分享码的删除和加载事件
     */
    @Subscribe
    public void onEvent(IndexedValue event) {
        // Runs on the posting thread, EventBus's default mode. Index 1022 edits the share data: a
        // null value rewrites share.json on a background thread and then posts 1023, while a
        // channel or type value removes that item from the in-memory lists, and only a type
        // removal posts 1033. Indices 1024 and 1025 reload the share and custom files on the
        // posting thread.
        if (event.index == 1022) {
            final Object o = event.value;
            if (null == o) {
                //重写分享文件
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        writeShareFile();
                        EventBus.getDefault().post(new IndexedValue(1023, null));
                    }
                });
            } else if (o instanceof LiveChannel) {
                // Removing a channel changes memory only; the file changes when a later 1022 with
                // a null value rewrites it.
                this.shareChannelList.remove(o);
            } else if (o instanceof LiveType) {
                LogUtil.info("test", "remove:" + o);
                this.shareTypeList.remove(o);
                EventBus.getDefault().post(new IndexedValue(1033, null));
                LogUtil.info("test", "mShareTypeList:" + shareTypeList.size());
            }
        } else if (event.index == 1024) {
            loadShareChannels(context, FavorRepository.listChannels());
        } else if (event.index == 1025) {
            loadDiyChannels(context, FavorRepository.listChannels());
        }
    }

    private void writeShareFile() {
        //1.找到分享文件位置
        File shareFile = new File(context.getDir("share", Context.MODE_PRIVATE), "share.json");
        if (shareFile.exists()) {
            shareFile.delete();
        }
        //写入
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(shareFile)));
            // Writes one header line per group that still has channels, then one "name,url" line
            // per URL. Loading joins them again by name. SHARE comes first and has no header line:
            // it writes the channels that belong to SHARE only, which the file lists before any
            // header.
            for (LiveType type : shareTypeList) {
                boolean shareOnly = type == LiveType.ALL_SHARES;
                List<LiveChannel> channels = getChannelsByType(type);
                if (ListUtil.isEmpty(channels)) {
                    continue;
                }
                if (!shareOnly) {
                    bufferedWriter.write(type.name);
                    bufferedWriter.newLine();
                }
                // Example: channel A with URLs u1 and u2 in group G is written as "G", "A,u1",
                // "A,u2"; a channel in two groups is written under each, and loading merges it
                // again by name.
                for (LiveChannel channel : channels) {
                    // For ALL_SHARES, singleton(ALL_SHARES).containsAll(types) is true only when
                    // every entry of types is ALL_SHARES, so any other tag keeps the channel out
                    // of that section. These lines must come before any header, because on reload
                    // every line after a header joins that header's group.
                    if (null != channel.liveUrls && (!shareOnly || Collections.singleton(LiveType.ALL_SHARES).containsAll(channel.types))) {
                        for (String tag : channel.liveUrls) {
                            bufferedWriter.write(channel.name);
                            bufferedWriter.write(",");
                            bufferedWriter.write(tag);
                            bufferedWriter.newLine();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Write errors are logged; whatever was written before the error becomes the new file,
            // since the old one was already deleted.
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(bufferedWriter);
        }
    }

    /* ============================================================ */
    /*                         地区相关                              */
    /* ============================================================ */

    private void loadProvinceTypes(Context context) {
        // Clearing first keeps repeated calls from duplicating entries. Ids count from 1 in the
        // order of AreaDialog.provinces, and each type's name is the province name that
        // getChannelsByType matches against categoryId.
        this.provinceTypeList.clear();
        int index = 1;
        for (String name : AreaDialog.provinces) {
            LiveType type = new LiveType("省份频道", index, name, name);
            provinceTypeList.add(type);
            index++;
        }
    }

    /**
     * 清理台本信息
     */
    public void clearEpg() {
        // Drops cached guides from the main channels only, the trailing entries included; share
        // and custom channels keep theirs. loadProgramList stores today's guide on the channel
        // again.
        if (null != channelList) {
            for (LiveChannel channel : channelList) {
                channel.reminders = null;
                channel.currentReminder = null;
            }
        }
    }


    /* ============================================================ */
    /*                         播放相关                              */
    /* ============================================================ */

    public void parseUrl(final String url, final HashMap<String, String> map) {
        // currentUrl is set before the background work, so a newer request replaces this one.
        // Example: parseUrl(A) then parseUrl(B); if A resolves last, postPlayUrl sees currentUrl
        // equal to B and drops A's result.
        currentUrl = url;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String playUrl = RemotePluginManager.parsePlayUrl(url);
                postPlayUrl(playUrl, url, map);
            }
        });
    }


    /**
     * 时移相关
     */
    public void parseTsUrl(String url, final long timeShift) {
        // Resolves a time-shifted URL for the given offset; no map is passed on, so the event's
        // extra is null.
        LogUtil.info(TAG, "parseTsUrl:" + url);
        currentUrl = url;
        //含有时移信息
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String playUrl = RemotePluginManager.getTimeShiftUrl(url, timeShift);
                postPlayUrl(playUrl, url, null);
            }
        });
    }


    /**
     * 具体频道相关
     */
    public void parseChannelUrl(Reminder reminder, final HashMap<String, String> map) {
        // Picks a replay URL by rotating through tags with repeat: three tags and a repeat of 4
        // give index 1. tags must not be empty, since a zero length makes the modulo throw
        // ArithmeticException.
        final String url = reminder.tags[reminder.repeat % reminder.tags.length];
        LogUtil.info(TAG, "parseTsUrl:" + url);
        currentUrl = url;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // URLs that contain "*live" start from playStartTime, and all others from the
                // entry's startTime; both end at endTime.
                String playUrl = RemotePluginManager.getPlaybackUrl(url,
                        url.contains("*live") ? reminder.playStartTime : reminder.startTime,
                        reminder.endTime);
                postPlayUrl(playUrl, url, map);
            }
        });
    }

    private void postPlayUrl(final String playUrl, final String url, final HashMap<String, String> map) {
        //切回主线程
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                // The comparison with currentUrl happens on the UI thread; a request that has been
                // replaced, or an empty resolved URL, posts nothing, and otherwise event 1000
                // carries the play URL with the map as extra.
                if (!url.equals(currentUrl) || TextUtils.isEmpty(playUrl)) {
                    return;
                }
                IndexedValue indexedValue = new IndexedValue(1000, playUrl);
                indexedValue.extra = map;
                EventBus.getDefault().post(indexedValue);
            }
        });
    }


    /* ============================================================ */
    /*                       排序相关                                */
    /* ============================================================ */

    public static Comparator channelComparator = new Comparator() {
        // Raw comparator used for the favorites view; it casts both arguments to LiveChannel, so
        // any other element type fails the cast.
        @Override
        public int compare(Object o, Object o2) {
            return compareChannels((LiveChannel) o, (LiveChannel) o2);
        }

        public int compareChannels(LiveChannel o1, LiveChannel o2) {
            // Orders by ascending updateTime and returns 0 for equal times, comparing directly
            // because a long difference cast to int can flip its sign for times far apart.
            if (o1.updateTime < o2.updateTime) {
                return -1;
            } else if (o1.updateTime > o2.updateTime) {
                return 1;
            }
            return 0;
        }
    };
}
