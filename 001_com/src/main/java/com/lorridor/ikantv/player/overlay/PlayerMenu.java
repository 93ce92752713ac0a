/*
 * Builds the side menu shown over the player: a vertical wheel of menu titles on the right edge
 * and a content list beside it, whose rows depend on the chosen title. Focusing or clicking a
 * wheel row sets selectedMenu and calls getMenuItems, which returns the rows and also sets the row
 * layout and the adapter's settingKey. A click on a content row then writes a setting, changes the
 * favorite state or posts a PlayerEvent on the EventBus, chosen by selectedMenu. The current
 * channel and stream type arrive as EventBus events while the controller is started. A handler
 * message hides the menu after 10 seconds with no key or touch input.
 */
package com.lorridor.ikantv.player.overlay;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.arch.TextView;
import android.ui.widget.FocusRecyclerView;
import android.ui.widget.SmoothScrollRecyclerView;
import android.ui.widget.ToastView;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.base.util.CollectionUtil;
import com.base.util.LocationUtil;
import com.base.util.LogUtil;
import com.base.util.anim.AnimUtil;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.BaseListAdapter;
import com.lorridor.ikantv.base.OnItemClickListener;
import com.lorridor.ikantv.base.OnItemFocusListener;
import com.lorridor.ikantv.common.AppUtil;
import com.lorridor.ikantv.common.FeedbackManager;
import com.lorridor.ikantv.common.SettingsStore;
import com.lorridor.ikantv.common.UpgradeManager;
import com.lorridor.ikantv.common.favor.FavoriteManager;
import com.lorridor.ikantv.db.DbManager;
import com.lorridor.ikantv.entity.ChannelLabel;
import com.lorridor.ikantv.entity.greendao.Channel;
import com.lorridor.ikantv.event.PlayerEvent;
import com.lorridor.ikantv.player.adapter.ContentAdapter;
import com.lorridor.ikantv.player.config.AreaConfig;
import com.lorridor.ikantv.tinker.TinkerManager;
import com.lorridor.ikantv.video.controller.BaseController;
import com.lorridor.ikantv.video.controller.VideoContainer;
import com.lorridor.ikantv.widget.CenterSnapHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Controller attached to a VideoContainer; it adds its own view to the container in the
 * constructor and shows or hides it with show() and hide().
 */
public class PlayerMenu extends BaseController {
    private SmoothScrollRecyclerView wheelList;
    private SmoothScrollRecyclerView contentList;

    /**
     * Wheel row that was clicked last; when the content list is focused, pressing right sends
     * focus back to this row.
     */
    private View selectedView;

    private CenterSnapHelper contentSnapHelper;
    private CenterSnapHelper wheelSnapHelper;

    private WheelAdapter wheelAdapter;
    private ContentAdapter contentAdapter;

    /**
     * Set by getMenuItems as a side effect and then passed to setItemsWithLayout, so it must be
     * read only after getMenuItems has run for the same title.
     */
    private int contentLayoutRes = R.layout.item_menu_content;

    private List<String> feedbackItems = new ArrayList<>();
    private List<String> updateItems = new ArrayList<>();
    private List<String> connectItems = new ArrayList<>();
    private List<String> devInfoItems = new ArrayList<>();//开发信息
    private List<String> areaItems = new ArrayList<>();
    private List<String> settingItems = new ArrayList<>();
    private List<String> screenItems = new ArrayList<>();
    private List<String> decodeItems = new ArrayList<>();
    private List<String> sourceItems = new ArrayList<>();

    /**
     * Title of the wheel row whose content is shown, or null before the first selection; most
     * branches in this class compare against it.
     */
    private String selectedMenu;

    /**
     * Keeps focus inside the two lists. The content list sits to the left of the wheel, so left
     * from the wheel enters the content, and right from the content returns to the selected wheel
     * row.
     */
    private FocusRecyclerView.FocusSearchListener focusListener = new FocusRecyclerView.LinearFocusFinder() {
        @Override
        public View findNextFocus(RecyclerView list, View focused, View next, int direction) {
            // A null candidate means the search would leave the list, so focus stays where it is.
            if (next == null) return focused;
            LogUtil.d("menu", "next:" + next);
            if (list == wheelList) {
                if (direction == View.FOCUS_RIGHT) {
                    return focused;
                } else if (direction == View.FOCUS_LEFT) {
                    // For these titles left is blocked, so focus stays on the wheel instead of
                    // moving into their content rows.
                    if (("检测升级".equals(selectedMenu) && UpgradeManager.getInstance().upgradeInfo == null)||
                            "联系我们".equals(selectedMenu) ||
                            "开发信息".equals(selectedMenu)) {
                        return focused;
                    } else {
                        return next;
                    }
                }
            } else if (list == contentList) {
                if (direction == View.FOCUS_LEFT) {
                    return focused;
                } else if (direction == View.FOCUS_RIGHT) {
                    return selectedView;
                }
            }
            return super.findNextFocus(list, focused, next, direction);
        }
    };

    /**
     * Chooses which of the channel's source arrays the line list shows; starts as LIVE and is
     * replaced by 1016 events.
     */
    private StreamType streamType = StreamType.LIVE;
    private Channel channel;

    /**
     * Message 10 is the auto-hide timer. show(), key downs and touch downs each remove any pending
     * one and post a new one 10000 ms ahead, so the menu hides 10 seconds after the last input.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                hide();
            }
        }
    };

    /**
     * Count of consecutive right presses for the unlock in onKeyEvent; resetKeyCountTask sets it
     * back to zero when no press follows within 1000 ms.
     */
    private int keyPressCount = 0;
    private Runnable resetKeyCountTask = new Runnable() {
        @Override
        public void run() {
            keyPressCount = 0;
        }
    };

    /**
     * initViews must run before initItems, because initItems hands the wheel titles to
     * wheelAdapter, which initViews creates.
     */
    public PlayerMenu(VideoContainer container) {
        super(container);
        // Inflated without attaching so it can be added below with its own layout params: content
        // width, full height, pinned to the right.
        menuView = LayoutInflater.from(context).inflate(R.layout.ly_menu, container.getRoot(), false);
        initViews(context);
        initItems();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.RIGHT;
        this.container.addView(menuView, lp);
    }

    private void initViews(final Context context) {
        wheelList = menuView.findViewById(R.id.wheel);
        contentList = menuView.findViewById(R.id.contentList);

        wheelList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        contentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        contentSnapHelper = new CenterSnapHelper(); //让选中的item在中间位置
        contentSnapHelper.attachToRecyclerView(contentList);
        wheelSnapHelper = new CenterSnapHelper();
        wheelSnapHelper.attachToRecyclerView(wheelList);

        wheelAdapter = new WheelAdapter();
        wheelList.setAdapter(wheelAdapter);
        contentAdapter = new ContentAdapter();
        contentList.setAdapter(contentAdapter);

        // 处理列表间焦点以及按键问题
        wheelList.setFocusManager(focusListener);
        contentList.setFocusManager(focusListener);

        // Moving focus onto a wheel row clicks it, so stepping through the wheel with the remote
        // opens each menu's content as it goes. "检测升级" is skipped because clicking it starts the
        // upgrade check and hides the menu.
        wheelAdapter.setOnItemFocusListener(new OnItemFocusListener<String>() {
            @Override
            public void onItemFocus(View view, String info, int postion, boolean hasFocus) {
                LogUtil.i("menu","info:" + info + ",hasfocus:" + hasFocus);
                if (hasFocus) {
                    if (info.equals("检测升级")) {
                        return;
                    }
                    view.performClick();
                    wheelSnapHelper.scrollToCenter(view);
                }
            }
        });

        wheelAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String info, int position) {
                // Returns while the wheel is in a layout pass, because notifyItemChanged below
                // throws if called during layout. Re-selecting the current title also returns,
                // which avoids reloading the same content.
                if (wheelList.isComputingLayout() || info == selectedMenu) return;
                if (info.equals("检测升级")) {
                    Beta.checkUpgrade(true, false);
                    UpgradeManager.getInstance().check(context);
                    hide();
                    return;
                }

                // Clears the old selection. A visible row is updated directly; an off-screen row
                // is rebound later, and its bind reads selectedMenu, which by then names the new
                // title.
                if (!TextUtils.isEmpty(selectedMenu)) {//刷新老数据
                    int preSelectItemPosition = wheelAdapter.getItems().indexOf(selectedMenu);
                    WheelAdapter.WheelViewHolder holder = (WheelAdapter.WheelViewHolder) wheelList.findViewHolderForAdapterPosition(preSelectItemPosition);
                    if (holder != null) {
                        holder.itemView.setSelected(false);
                    } else {
                        wheelAdapter.notifyItemChanged(preSelectItemPosition);
                    }
                }

                // Both fields are set before the new row is marked, so a deferred rebind also sees
                // this title as selected.
                selectedMenu = info;
                selectedView = view;

                WheelAdapter.WheelViewHolder holder = (WheelAdapter.WheelViewHolder) wheelList.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.setSelected(true);
                } else {
                    wheelAdapter.notifyItemChanged(position);
                }

                // getMenuItems also sets contentLayoutRes and the adapter's settingKey, so it has
                // to come before setItemsWithLayout.
                List items = getMenuItems(info);

                contentAdapter.setItemsWithLayout(items, contentLayoutRes);

            }
        });

        // Keeps the focused content row centred while scrolling with the remote.
        contentAdapter.setOnItemFocusListener(new OnItemFocusListener<String>() {
            @Override
            public void onItemFocus(View view, String info, int postion, boolean hasFocus) {
                if (hasFocus) {
                    contentSnapHelper.scrollToCenter(view);
                }
            }
        });

        // 事件处理
        contentAdapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String info, int position) {

                // Each branch below may set an event; it is posted once at the end, and branches
                // that only change local state leave it null.
                PlayerEvent event = null;
                if ("切换线路".equals(selectedMenu)) {
                    // Choosing the line that already plays does nothing. Line rows exist only when
                    // channel is non-null, because getMenuItems returns an empty list otherwise.
                    // Only LIVE and TS are compared, so in PLAY_BACK every choice posts 1003 with
                    // the chosen line string.
                    if (streamType == StreamType.LIVE && info.equals(channel.liveSources[channel.liveIndex])
                            || streamType == StreamType.TS && info.equals(channel.tsSources[channel.tsIndex])) {
                        return;
                    }
                    event = new PlayerEvent<>(1003, info);
                } else if ("收藏".equals(selectedMenu)) {
                    if (channel == null)
                        return;
                    if (channel.labels.contains(ChannelLabel.FAVORITE)) {
                        channel.labels.remove(ChannelLabel.FAVORITE);
                        FavoriteManager.removeFavorite(channel);
                        contentAdapter.getItems().set(0, "添加收藏");

                    } else {
                        channel.labels.add(ChannelLabel.FAVORITE);
                        FavoriteManager.addFavorite(channel);
                        contentAdapter.getItems().set(0, "取消收藏");
                    }
                    ContentAdapter.ContentViewHolder holder = (ContentAdapter.ContentViewHolder) contentList.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        contentAdapter.bindItem(holder, 0);
                    }
                    event = new PlayerEvent<>(1005, channel);

                } else if ("意见反馈".equals(selectedMenu)) {
                    FeedbackManager.getInstance().upload(context, info);
                    ToastView.makeText(context, "正在上传日志", 1000).show();
                } else if ("检测升级".equals(selectedMenu)) {
                    event = new PlayerEvent<>(1011, UpgradeManager.getInstance().upgradeInfo);
                    hide();
                } else if ("偏好设置".equals(selectedMenu)) {
                    // Three keys post an event and close the menu; any other key is a boolean
                    // setting that is flipped in place.
                    if ("set_cache".equals(info)) {
                        event = new PlayerEvent<>(1029, null);
                        hide();
                    } else if ("set_default_decode".equals(info)) {
                        event = new PlayerEvent<>(1031, info);
                        hide();
                    } else if ("set_source_duration".equals(info)) {
                        event = new PlayerEvent<>(1031, info);
                        hide();
                    } else {
                        // Reads the stored value and writes its inverse, then rebinds the row so
                        // it shows the new state, and reports the change with the key and new
                        // value.
                        boolean canShow = !SettingsStore.getBoolean(context, info);
                        SettingsStore.putBoolean(context, info, canShow);
                        refreshItem(position);

                        HashMap<String, String> v = new HashMap<>();
                        v.put(info, String.valueOf(canShow));
                        MobclickAgent.onEvent(context, "setting", AppUtil.buildEventParams(context, v));
                        if ("set_channel_no".equals(info)) { // 刷新主页频道号
                            event = new PlayerEvent<>(1018, null);
                        }
                    }
                } else if ("画面比例".equals(selectedMenu)) {
                    // The stored value is the row index in screenItems, so it has to be read
                    // before the write to find the old row. Example: going from "4:3" (1) to
                    // "16:9" (2) reads 1, stores 2 and rebinds rows 1 and 2 so the old mark clears
                    // and the new one appears.
                    int pre = SettingsStore.getInt(context, "set_screen");
                    SettingsStore.putInt(context, "set_screen", position);
                    // Resizes through the container with the current video width and height, so
                    // the new choice takes effect without waiting for a new video size.
                    container.updateVideoSize(container.getVideoWidth(), container.getVideoHeight());
                    refreshItem(pre);
                    refreshItem(position);

                    HashMap<String, String> v = new HashMap<>();
                    v.put("set_screen", String.valueOf(position));
                    MobclickAgent.onEvent(context, "setting", AppUtil.buildEventParams(context, v));
                } else if ("播放解码".equals(selectedMenu)) {
                    String key = "";
                    if (channel == null) {
                        key = "";
                    } else {
                        // The decode choice is stored per channel under the concatenated group id,
                        // channel id and "set_decode". With no channel the key is plain
                        // "set_decode".
                        key = channel.groupId + channel.channelId;
                    }
                    // The old index is the channel's stored value, or the global
                    // "set_default_decode" when the channel has none. That row and the new one are
                    // rebound, and 1015 carries the new index.
                    int pos = SettingsStore.getIntOrDefault(context, key + "set_decode",
                            SettingsStore.getInt(context, "set_default_decode"));
                    SettingsStore.putInt(context, key + "set_decode", position);
                    refreshItem(pos);
                    refreshItem(position);
                    event = new PlayerEvent<>(1015, position);

                    HashMap<String, String> v = new HashMap<>();
                    v.put("set_decode", String.valueOf(position));
                } else if ("省份选择".equals(selectedMenu)) {
                    // Saves both the area name and its row index. The toast says a restart is
                    // needed, so only the selection mark changes now.
                    LocationUtil.setArea(view.getContext(), info);
                    int pos = SettingsStore.getInt(context, "set_area");
                    SettingsStore.putInt(context, "set_area", position);
                    ToastView.makeText(view.getContext(), "已更换地区为：" + info + "\n请重启应用生效", 3000).show();
                    contentAdapter.setSelectedItem(info);
                    ContentAdapter.ContentViewHolder holder = (ContentAdapter.ContentViewHolder) contentList.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        contentAdapter.bindItem(holder, position);
                    } else {
                        contentAdapter.notifyItemChanged(position);
                    }
                    refreshItem(pos);
                    refreshItem(position);
                }
                // Posted after the local state and rows are updated.
                if (event != null) {
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Fills the fixed lists once at construction. Their order sets the stored indices:
     * "set_screen" and "set_decode" hold positions in screenItems and decodeItems.
     */
    private void initItems() {
        sourceItems.add("源1");

        feedbackItems.add("卡顿");
        feedbackItems.add("不清晰");
        feedbackItems.add("不流畅");

        updateItems.add("update");
        connectItems.add(context.getResources().getString(R.string.connect_us));

        // Assigned, not copied, so the menu shows AreaConfig.AREA_LIST itself.
        areaItems = AreaConfig.AREA_LIST;

        settingItems.add("set_navi");
        settingItems.add("set_auto_start");

        screenItems.add("全屏");
        screenItems.add("4:3");
        screenItems.add("16:9");
        screenItems.add("原始比例");

        decodeItems.add("智能解码");
        decodeItems.add("IJK硬解");
        decodeItems.add("IJK软码");

        List<String> wheelItems = new ArrayList<>();
        wheelItems.add("切换线路");
        wheelItems.add("省份选择");
        wheelItems.add("画面比例");
        wheelItems.add("播放解码");
        wheelItems.add("偏好设置");
        wheelItems.add("检测升级");
        // Builds for the "test" channel show the dev-info entry from the start; other builds get
        // it only through the five-press unlock in onKeyEvent.
        if ("test".equals(AppUtil.getChannel(context))) {
            wheelItems.add("开发信息");
        }
        wheelAdapter.setItems(wheelItems);
    }

    /**
     * Returns the rows for a wheel title and, as side effects, sets contentLayoutRes and
     * contentAdapter.settingKey. Any title not matched falls to the last branch, which shows
     * connectItems.
     */
    private List getMenuItems(String info) {
        // Cleared first so titles without a key, such as "偏好设置", do not keep the previous title's
        // key.
        contentAdapter.settingKey = null;
        if ("切换线路".equals(info)) {
            contentLayoutRes = R.layout.item_menu_content;
            contentAdapter.settingKey = "tabSource";
            // With no channel yet, the line menu is empty.
            if (channel == null) {
                return new ArrayList();
            }
            String[] source = null;
            switch (streamType) {
                case LIVE:
                    source = channel.liveSources;
                    break;
                case TS:
                    source = channel.tsSources;
                    break;
                case PLAY_BACK:
                    source = channel.playbackSources;
                    break;
            }
            // A stream type whose array is null shows the single placeholder "源1".
            if (source == null) {
                return sourceItems;
            }
            // Wraps the channel's array without copying it, so the list has a fixed size and
            // follows that array.
            return Arrays.asList(source);
        } else if ("意见反馈".equals(info)) {
            contentLayoutRes = R.layout.item_menu_content;
            return feedbackItems;
        } else if ("检测升级".equals(info)) {
            contentLayoutRes = R.layout.item_menu_update;
            return updateItems;
        } else if ("收藏".equals(info)) {
            contentLayoutRes = R.layout.item_menu_favor;
            List items = new ArrayList();
            if (channel == null) {
                items.add(context.getResources().getString(R.string.add_favor));
                return items;
            }
            if (channel.labels.contains(ChannelLabel.FAVORITE)) {
                items.add(context.getResources().getString(R.string.remove_favor));
            } else {
                items.add(context.getResources().getString(R.string.add_favor));
            }
            return items;
        } else if ("开发信息".equals(info)) {
            contentLayoutRes = R.layout.item_menu_connect;
            // Built on the first request and then cached, so patch, database, IP and area values
            // are those seen at that moment until the menu object is rebuilt.
            if (CollectionUtil.isEmpty(devInfoItems)) {
                SharedPreferences sp = context.getSharedPreferences("remote", 0);
                devInfoItems.add("Tk:" + TinkerManager.patchVersion
                        + "\n"
                        + "dev:" + sp.getInt("version", 0)
                        + "\n"
                        + "db:" + DbManager.getInstance(context).getVersion()
                        + "\n"
                        + "IP:" + LocationUtil.getIp(context)
                        + "\n"
                        + "area:" + LocationUtil.getArea(context));
            }
            return devInfoItems;
        } else if ("偏好设置".equals(info)) {
            contentLayoutRes = R.layout.item_menu_setting;
            return settingItems;
        } else if ("画面比例".equals(info)) {
            contentAdapter.settingKey = "set_screen";
            contentLayoutRes = R.layout.item_menu_content;
            return screenItems;
        } else if ("播放解码".equals(info)) {
            contentAdapter.settingKey = "set_decode";
            contentLayoutRes = R.layout.item_menu_content;
            return decodeItems;
        } else if ("省份选择".equals(info)) {
            contentLayoutRes = R.layout.item_menu_area;
            contentAdapter.settingKey = "set_area";
            contentAdapter.setSelectedItem(LocationUtil.getAreaName(context));
            return areaItems;
        } else {
            contentLayoutRes = R.layout.item_menu_connect;
            return connectItems;
        }
    }

    /**
     * Subscribes only between onStart and onStop, so channel and stream changes that happen while
     * stopped are not seen.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A channel change reloads the content adapter with that channel's line list when that list is
     * the one open; another menu's list stays, and the lines load when their entry is chosen.
     */
    @Subscribe
    public void onChannelChange(Channel channel) {
        this.channel = channel;
        if ("切换线路".equals(selectedMenu)) {
            contentAdapter.settingKey = null;
            contentAdapter.setItems(getMenuItems("切换线路"));
        }
        // Also passed to the adapter when another menu is open, so the line rows bind against the
        // new channel when they are opened later.
        contentAdapter.setChannel(channel);
        LogUtil.i("menu", "onChannelChange:" + channel);
    }

    @Subscribe
    public void onEvent(PlayerEvent event) {
        switch (event.type) {
            case 1010:
                String url = (String) event.data;
                // Index of the previously selected line, read before setSelectedItem replaces it;
                // it is -1 when that item is not in the current list.
                int i = contentAdapter.getItems().indexOf(contentAdapter.selectedItem);
                contentAdapter.setSelectedItem(url);
                if (isShowing() && "切换线路".equals(selectedMenu)) {
                    refreshItem(contentAdapter.getItems().indexOf(url));
                    // Guards the -1 case so no row is rebound when the old selection is not in the
                    // list.
                    if (i >= 0)
                        refreshItem(i);
                }
                break;
            case 1016:
                // Reload the line list only when the stream type actually changes, since the type
                // decides between liveSources, tsSources and playbackSources, and only when that
                // list is the one open.
                if (this.streamType != event.data) {
                    // The 1016 payload is the new StreamType; it is kept here and read by
                    // getMenuItems.
                    this.streamType = (StreamType) event.data;
                    if ("切换线路".equals(selectedMenu)) {
                        contentAdapter.setItems(getMenuItems("切换线路"));
                    }
                }
                break;
        }
    }

    /**
     * Opens on the first wheel row in every case. If the wheel has no children yet, the work waits
     * for the first layout pass that follows.
     */
    @Override
    public void show() {
        super.show();
        menuView.setVisibility(View.VISIBLE);
        // Child count above zero means rows are laid out and the first row can be clicked or
        // focused now.
        if (wheelList.getChildCount() > 0) {
            if ("切换线路".equals(selectedMenu)) { // 不管有没安，都刷新一次，
                // Rebinds the line list on every open, so the line marked as selected is current.
                contentList.resetScroll();
                contentAdapter.notifyDataSetChanged();
            }
            // In touch mode a row cannot take focus the way it does with the remote, so it is
            // clicked. Otherwise focus is requested, and the wheel's focus listener clicks it.
            if (wheelList.isInTouchMode()) { // 触屏点击，遥控器hover
                wheelList.getChildAt(0).performClick(); //触发onSelect，刷新contentlist
            } else {
                wheelList.getChildAt(0).requestFocus();
            }
        } else {
            wheelList.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed at the first call so this runs once per show and does not
                            // stay on every later layout pass.
                            wheelList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (wheelList.getChildCount() > 0) {
                                if ("切换线路".equals(selectedMenu)) { // 不管有没安，都刷新一次，
                                    wheelAdapter.notifyDataSetChanged();
                                }
                                if (wheelList.isInTouchMode()) { // 触屏点击，遥控器hover
                                    wheelList.getChildAt(0).performClick(); //触发onSelect，刷新contentlist
                                } else {
                                    wheelList.getChildAt(0).requestFocus();
                                }
                            }
                        }
                    }
            );
        }
        // Starts the 10-second auto-hide; any pending one is removed so only one is ever queued.
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, 10000);
    }

    @Override
    public void hide() {
        super.hide();
        menuView.setVisibility(View.GONE);
        // Removes all pending messages and runnables: the auto-hide and a queued key-count reset.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false except for back, so other controllers still receive every key, including right
     * presses used for the unlock.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Any key down restarts the 10-second timer, so the menu stays open while the remote
            // is in use.
            handler.removeMessages(10);
            handler.sendEmptyMessageDelayed(10, 10000); //隐藏菜单
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    hide();
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Hidden unlock: five right presses on this menu, each within 1000 ms of the
                    // one before, append the dev-info entry once. Any other key resets the count,
                    // and hide() also cancels the pending reset. The entry is never selected (its
                    // click hides the menu), so the focused wheel row is the one looked at.
                    View row = wheelList.getFocusedChild();
                    // Counts only short right presses made while the focused wheel row is "检测升级";
                    // a long press or another row leaves the count as it is.
                    if (row != null && "检测升级".equals(wheelAdapter.getItems().get(wheelList.getChildAdapterPosition(row))) && !event.isLongPress()) {
                        handler.removeCallbacks(resetKeyCountTask);
                        keyPressCount++;
                        // Example: presses one to four each queue a 1000 ms reset, and each new
                        // press cancels the previous one; the fifth press appends "开发信息" at the
                        // end and notifies that insertion. Once the entry exists, the else branch
                        // queues a reset instead.
                        if (keyPressCount == 5 && !wheelAdapter.getItems().contains("开发信息")) {
                            wheelAdapter.getItems().add("开发信息");
                            wheelAdapter.notifyItemInserted(wheelAdapter.getItems().size()-1);
                        } else {
                            handler.postDelayed(resetKeyCountTask, 1000);
                        }
                    }
                    break;
                default:
                    // Any other key breaks the sequence, so five right presses must come without
                    // another key in between.
                    keyPressCount = 0;
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onMotionEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(10);
            handler.sendEmptyMessageDelayed(10, 10000);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() < container.getRoot().getWidth()-menuView.getWidth()) {
                hide();
            }
        }
        return super.onMotionEvent(event);
    }

    // 刷新对应菜单项
    private void refreshItem(int position) {
        // A visible row is rebound at once; an off-screen row is marked changed and rebound when
        // it is next laid out. Both paths take adapter positions.
        ContentAdapter.ContentViewHolder holder = (ContentAdapter.ContentViewHolder) contentList.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            contentAdapter.bindItem(holder, position);
        } else {
            contentAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Binds the wheel titles; items, clickListener and focusListener are inherited from
     * BaseListAdapter, and the listeners are set in initViews.
     */
    private class WheelAdapter extends BaseListAdapter {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindWheelViewHolder((WheelViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateWheelViewHolder(parent, viewType);
        }

        @NonNull
        public WheelViewHolder onCreateWheelViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_menu_wheel, parent, false);
            return new WheelViewHolder(v);
        }

        public void bindWheelViewHolder(@NonNull WheelViewHolder holder, int position) {
            String data = items.get(position);
            holder.titleView.setText(data);
            // The selected state comes from selectedMenu at bind time, which lets
            // notifyItemChanged set or clear a mark on an off-screen row.
            holder.itemView.setSelected(data.equals(selectedMenu));
        }

        private class WheelViewHolder extends RecyclerView.ViewHolder {

            /**
             * Last focus scale animation on this row, kept so it can be cancelled before the next
             * one starts.
             */
            private Animator focusAnimator;
            public TextView titleView;

            public WheelViewHolder(@NonNull View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.item_title);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition can be -1 while updates are pending, and the range
                        // check keeps items.get within bounds.
                        int pos = getAdapterPosition();
                        if (clickListener != null && pos >= 0 && pos < getItemCount()) {
                            clickListener.onItemClick(v, items.get(pos), pos);
                        }
                    }
                });
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        int pos = getAdapterPosition();
                        if (focusListener != null && pos >= 0 && pos < getItemCount()) {
                            focusListener.onItemFocus(v, items.get(pos), pos, hasFocus);
                        }
                        // Touch mode skips the scale effect; the focus callback above still runs
                        // first.
                        if (v.isInTouchMode()) {
                            return ;
                        }
                        // Cancels a running scale so the focus-in and focus-out animations do not
                        // act on the view at the same time.
                        if (focusAnimator != null) {
                            focusAnimator.cancel();
                        }
                        // Focus grows the row to 1.08 over 250 ms; losing focus scales it back to
                        // 1.0 at once, with zero duration.
                        if (hasFocus) {
                            focusAnimator = AnimUtil.scale(v, 1.0f, 1.08f, 250);
                        } else {
                            focusAnimator = AnimUtil.scale(v, 1.1f, 1.0f, 0);
                        }
                    }
                });
            }
        }
    }
}
