/*
 * Shows a side menu over the player with two vertical lists: a wheel of menu titles and a content
 * list whose rows depend on the chosen title. Focusing or clicking a wheel row sets selectedMenu
 * and reloads the content list through getMenuItems, which also picks the row layout and the
 * content adapter's menuType. A content click acts on selectedMenu, may write preferences through
 * SpUtils, redraws changed rows and may post an IndexedValue on EventBus. While attached, the
 * panel follows the current LiveChannel and playback mode from EventBus, and a handler message
 * hides it after 10 seconds without key or touch input.
 */
package com.lorridor.ikantv.player.controller;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.arch.TextView;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.ui.widget.FocusRecyclerView;
import android.ui.widget.SmoothScrollRecyclerView;
import android.ui.widget.ToastView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.I1I.logging.DeviceInfo;
import com.I1I.logging.ListUtil;
import com.I1I.logging.LogUtil;
import com.common.logging.anim.AnimationUtils;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.BaseRecyclerAdapter;
import com.lorridor.ikantv.base.ItemEventListener;
import com.lorridor.ikantv.base.OnItemClickListener;
import com.lorridor.ikantv.entity.LiveType;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.index.ChannelDatabase;
import com.lorridor.ikantv.player.dialog.AreaDialog;
import com.lorridor.ikantv.snap.ScrollSnapHelper;
import com.lorridor.ikantv.tinker.TinkerConfig;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.FeedbackLogger;
import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.util.UpdateManager;
import com.lorridor.ikantv.manager.db.FavorRepository;
import com.lorridor.ikantv.video.core.BasePanel;
import com.lorridor.ikantv.video.core.PanelHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * selectedMenu, channel and sourceType are shared by both adapters' listeners and the EventBus
 * handlers. The wheel adapter is the inner MenuAdapter; the content adapter has the same simple
 * name, so it is always written with its full package.
 */
public class PlayerMenu extends BasePanel {
    private SmoothScrollRecyclerView wheelList;
    private SmoothScrollRecyclerView contentList;
    private MenuAdapter menuAdapter;
    private com.lorridor.ikantv.player.adapter.MenuAdapter contentAdapter;
    private ScrollSnapHelper contentSnapHelper;
    private ScrollSnapHelper wheelSnapHelper;
    /**
     * Row layout for the content list. getMenuItems sets it before each setData call, so it always
     * matches the list being shown.
     */
    private int layoutRes = R.layout.item_menu_content;

    private List<String> feedbackItems = new ArrayList<>();
    private List<String> updateItems = new ArrayList<>();
    private List<String> connectItems = new ArrayList<>();
    private List<String> devInfoItems = new ArrayList<>();
    private List<String> areaItems = new ArrayList<>();
    private List<String> settingItems = new ArrayList<>();
    private List<String> screenRatioItems = new ArrayList<>();
    private List<String> decodeItems = new ArrayList<>();
    private List<String> sourceItems = new ArrayList<>();
    /**
     * Title of the wheel row whose content is on screen; null until the first wheel click.
     * bindItem reads it to mark the selected row, and the content click handler switches on it.
     */
    private String selectedMenu;
    private LiveChannel channel;
    /**
     * Wheel row view of selectedMenu. The focus finder sends focus back to this view when right is
     * pressed in the content list.
     */
    private View selectedView;

    /**
     * The content list sits to the left of the wheel. Right from the wheel and left from the
     * content list are blocked at the panel's edges. Left from the wheel enters the content list,
     * and right from the content list returns to the selected title.
     */
    private FocusRecyclerView.FocusSearchListener menuFocusFinder = new FocusRecyclerView.LinearFocusFinder() {
        @Override
        public View findNextFocus(RecyclerView parent, View focused, View next, int direction) {
            // With no candidate view in that direction, focus stays where it is.
            if (next == null) return focused;

            LogUtil.debug("menu", "next:" + next);
            if (parent == wheelList) {
                if (direction == View.FOCUS_RIGHT) { // move to right
                    return focused;
                } else if (direction == View.FOCUS_LEFT) { // move to left
                    // For these titles left is refused, so focus cannot enter their content rows.
                    // For "检测升级" this holds only while UpdateManager has no updateInfo, so once an
                    // update is known its row can be reached.
                    if (("检测升级".equals(selectedMenu) && UpdateManager.getInstance().updateInfo == null)
                            || "联系我们".equals(selectedMenu)
                            || "开发信息".equals(selectedMenu)) {
                        return focused;
                    }
                    return next;
                }
            } else if (parent == contentList) {
                if (direction == View.FOCUS_LEFT) {
                    return focused;
                } else if (direction == View.FOCUS_RIGHT) {
                    // Returns the selected title's row rather than whichever wheel row happens to
                    // lie beside the focused content row.
                    return selectedView;
                }
            }
            // Up and down moves, and cases not handled above, use the default linear search.
            return super.findNextFocus(parent, focused, next, direction);
        }
    };
    /**
     * Chooses which URL array of channel the line menu lists: liveUrls, tsUrls or replayUrls. It
     * is changed only by event 1016 in onEvent.
     */
    private PlaybackMode sourceType = PlaybackMode.LIVE;

    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 10 is the auto-hide timer. show, onKeyDown and onTouchDown restart it at
            // 10000 ms.
            if (msg.what == 10) {
                hide();
            }
        }
    };
    /**
     * Clears the five-press counter used in onKeyDown. It is posted on hideHandler 1000 ms after a
     * press, so a pause longer than that starts the count over.
     */
    private Runnable resetClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
        }
    };
    private int clickCount = 0;


    /**
     * The root is inflated without attaching, then filled, then added at the right edge at full
     * height. initItems must run after initViews because it hands the titles to menuAdapter.
     */
    public PlayerMenu(PanelHost host) {
        super(host);
        root = LayoutInflater.from(context).inflate(R.layout.ly_menu, host.getRoot(), false);

        initViews(context);

        initItems();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        this.host.addView(root, params);
    }

    private void initViews(Context context) {
        wheelList = root.findViewById(R.id.wheel);
        contentList = root.findViewById(R.id.contentList);

        wheelList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        contentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        contentSnapHelper = new ScrollSnapHelper();
        contentSnapHelper.attachToRecyclerView(contentList);
        wheelSnapHelper = new ScrollSnapHelper();
        wheelSnapHelper.attachToRecyclerView(wheelList);

        menuAdapter = new MenuAdapter();
        wheelList.setAdapter(menuAdapter);
        contentAdapter = new com.lorridor.ikantv.player.adapter.MenuAdapter();
        contentList.setAdapter(contentAdapter);

        // Both lists share one focus finder, which tells them apart by the parent it is given.
        wheelList.setFocusManager(menuFocusFinder);
        contentList.setFocusManager(menuFocusFinder);

        // Gaining focus clicks the row, so moving through the wheel with the D-pad loads each
        // title's content as focus arrives. "检测升级" is skipped because its click starts an upgrade
        // check and hides the menu.
        menuAdapter.setEventListener(new ItemEventListener<String>() {
            @Override
            public void onItemEvent(View view, String item, int position, boolean hasFocus) {
                LogUtil.info("menu", "info:" + item + ",hasfocus:" + hasFocus);
                if (hasFocus) {
                    if (item.equals("检测升级")) { //跳过升级
                        return;
                    }
                    view.performClick();
                    wheelSnapHelper.snapToView(view);
                }
            }
        });
        menuAdapter.setClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item, int position) {
                // Clicks arriving during a layout pass, or on the title already shown, are
                // dropped.
                if (wheelList.isComputingLayout() || item == selectedMenu) {
                    return;
                }

                // The update title never becomes selectedMenu. Its click runs both the Beta check
                // and UpdateManager's check, then closes the panel.
                if (item.equals("检测升级")) { //点击升级
                    Beta.checkUpgrade(true, false);
                    UpdateManager.getInstance().checkUpdate(context);
                    hide();
                    return;
                }

                // Clears the old title's highlight. A visible row is changed directly. An
                // off-screen row gets notifyItemChanged, and bindItem then reads selectedMenu,
                // which by rebind time is the new title.
                if (!TextUtils.isEmpty(selectedMenu)) {
                    int lastSelectedIndex = menuAdapter.getItems().indexOf(selectedMenu);
                    MenuAdapter.MenuViewHolder lastHolder = (MenuAdapter.MenuViewHolder) wheelList.findViewHolderForAdapterPosition(lastSelectedIndex);
                    if (lastHolder != null) {
                        lastHolder.itemView.setSelected(false);
                    } else {
                        menuAdapter.notifyItemChanged(lastSelectedIndex);
                    }
                }
                selectedMenu = item;
                selectedView = view;
                // The new title's highlight is set the same way: directly if the row is visible,
                // otherwise by rebinding it.
                MenuAdapter.MenuViewHolder holder = (MenuAdapter.MenuViewHolder) wheelList.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.setSelected(true);
                } else {
                    menuAdapter.notifyItemChanged(position);
                }
                // getMenuItems must come before setData, because it sets the layoutRes and
                // menuType that setData and the rows depend on.
                final List contentItems = getMenuItems(item);
                contentAdapter.setData(contentItems, layoutRes);

            }
        });

        // Content rows are snapped into view as they gain focus. Their clicks are handled below.
        contentAdapter.setEventListener(new ItemEventListener<String>() {
            @Override
            public void onItemEvent(View view, String item, int position, boolean hasFocus) {
                if (hasFocus) {
                    contentSnapHelper.snapToView(view);
                }
            }
        });

        contentAdapter.setClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item, int position) {
                // Each branch may set msg. A non-null msg is posted once at the end; branches that
                // leave it null post nothing.
                IndexedValue msg = null;
                if ("切换线路".equals(selectedMenu)) { // 处理切换线路,区分ts/直播
                    // A click on the line already playing, or on the placeholder of a channel
                    // without lines, is ignored. LIVE is checked against liveUrls[sourceIndex] and
                    // TS against tsUrls[position]; PLAY_BACK is not checked.
                    if (sourceType == PlaybackMode.LIVE && (channel.liveUrls == null || item.equals(channel.liveUrls[channel.sourceIndex]))) {
                        return; // 防止点击当前播放的线路
                    } else if (sourceType == PlaybackMode.TS && (channel.tsUrls == null || item.equals(channel.tsUrls[channel.position]))) {
                        return;
                    }
                    // Event 1003 carries the clicked line URL.
                    msg = new IndexedValue(1003, item);

                } else if ("收藏频道".equals(selectedMenu)) {
                    if (channel == null) return;
                    // Toggles the channel's FAVORITES type and repository entry. It then rewrites
                    // row 0 in place so the one-row list shows the opposite action. The row is
                    // rebound with index 0, since the favorites list always holds one row.
                    if (channel.types.contains(LiveType.FAVORITES)) {
                        channel.types.remove(LiveType.FAVORITES);
                        FavorRepository.removeChannel(channel);
                        contentAdapter.getItems().set(0, "添加收藏");
                    } else {
                        channel.types.add(LiveType.FAVORITES);
                        FavorRepository.addChannel(channel);
                        contentAdapter.getItems().set(0, "取消收藏");
                    }
                    com.lorridor.ikantv.player.adapter.MenuAdapter.MenuItemHolder holder = (com.lorridor.ikantv.player.adapter.MenuAdapter.MenuItemHolder) contentList.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        contentAdapter.bindHolder(holder, 0);
                    }

                    // Event 1005 is posted with the channel after both adding and removing.
                    msg = new IndexedValue(1005, channel);
                } else if ("意见反馈".equals(selectedMenu)) {
                    // Uploads the log with the clicked reason text and shows a toast; no event is
                    // posted.
                    FeedbackLogger.getInstance().uploadLog(context, item);
                    ToastView.makeText(context, "正在上传日志", 1000).show();
                } else if ("检测升级".equals(selectedMenu)) {
                    // Event 1011 carries whatever updateInfo UpdateManager holds, and the panel
                    // closes.
                    msg = new IndexedValue(1011, UpdateManager.getInstance().updateInfo);
                    hide();
                } else if ("偏好设置".equals(selectedMenu)) {
                    // Three setting keys open further screens through events and close the panel.
                    // Every other key in settingItems is a boolean flag toggled in place.
                    if ("set_cache".equals(item)) {
                        msg = new IndexedValue(1029, null);
                        hide();
                    } else if ("set_default_decode".equals(item)) {
                        msg = new IndexedValue(1031, item);
                        hide();
                    } else if ("set_source_duration".equals(item)) {
                        msg = new IndexedValue(1031, item);
                        hide();
                    } else {
                        // Reads the stored flag, writes its negation and redraws that row. It then
                        // reports the key and its new value, with device info added, as a
                        // "setting" analytics event.
                        boolean isReverse = !SpUtils.getBoolean(context, item);
                        SpUtils.putBoolean(context, item, isReverse);
                        refreshItem(position);
                        HashMap<String, String> settings = new HashMap<>();
                        settings.put(item, String.valueOf(isReverse));
                        MobclickAgent.onEvent(context, "setting", AppUtils.addDeviceInfo(context, settings));

                        // The channel-number flag also posts event 1018 so the change takes
                        // effect.
                        if ("set_channel_no".equals(item)) {
                            msg = new IndexedValue(1018, null);
                        }
                    }
                } else if ("画面比例".equals(selectedMenu)) {
                    // The clicked position is stored as set_screen; clicking "16:9", for example,
                    // stores 2. changeSize with the current video size reapplies the ratio. The
                    // old and new rows are redrawn so the mark moves.
                    int lastSelected = SpUtils.getInt(context, "set_screen");
                    SpUtils.putInt(context, "set_screen", position);
                    host.changeSize(host.getVideoWidth(), host.getVideoHeight());
                    refreshItem(lastSelected);
                    refreshItem(position);
                    HashMap<String, String> settings = new HashMap<>();
                    settings.put("set_screen", String.valueOf(position));
                    MobclickAgent.onEvent(context, "setting", AppUtils.addDeviceInfo(context, settings));
                } else if ("播放解码".equals(selectedMenu)) {
                    // The decode choice is stored per channel under name + code + "set_decode".
                    // With no channel the key is plain "set_decode". The previous mode falls back
                    // to set_default_decode so the right old row is redrawn. Event 1015 carries
                    // the new index.
                    String sourceName = channel == null ? "" : channel.name + channel.code;
                    int lastDecodeMode = SpUtils.getInt(context, sourceName + "set_decode", SpUtils.getInt(context, "set_default_decode"));
                    SpUtils.putInt(context, sourceName + "set_decode", position);
                    refreshItem(lastDecodeMode);
                    refreshItem(position);
                    msg = new IndexedValue(1015, position);
                    HashMap<String, String> settings = new HashMap<>();
                    settings.put("set_decode", String.valueOf(position));
                } else if ("省份选择".equals(selectedMenu)) {
                    // Saves the chosen province both as the device's own area and as its index
                    // under set_area. The new value takes effect only after a restart, as the
                    // toast says. The content adapter's selected value is updated so the mark
                    // follows the click.
                    DeviceInfo.setDiyArea(view.getContext(), item);
                    int lastSelected = SpUtils.getInt(context, "set_area");
                    SpUtils.putInt(context, "set_area", position);
                    ToastView.makeText(view.getContext(), "已更换地区为：" + item + "\n请重启应用生效", 3000).show();
                    contentAdapter.setSelectedValue(item);
                    com.lorridor.ikantv.player.adapter.MenuAdapter.MenuItemHolder holder = (com.lorridor.ikantv.player.adapter.MenuAdapter.MenuItemHolder) contentList.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        contentAdapter.bindHolder(holder, position);
                    } else {
                        contentAdapter.notifyItemChanged(position);
                    }
                    refreshItem(lastSelected);
                    refreshItem(position);
                }

                if (msg != null) {
                    EventBus.getDefault().post(msg);
                }
            }
        });
    }

    /**
     * Fills the content lists once. The wheel title list is built last and handed to menuAdapter.
     * The titles here are the exact strings compared against selectedMenu everywhere else.
     */
    private void initItems() {
        sourceItems.add("源1");
        feedbackItems.add("卡顿");
        feedbackItems.add("不清晰");
        feedbackItems.add("不流畅");
        updateItems.add("update");
        connectItems.add(context.getResources().getString(R.string.connect_us));
        // This shares the AreaDialog.provinces list itself; no copy is made.
        areaItems = AreaDialog.provinces;
        // These strings are the SpUtils keys the click handler reads and writes.
        settingItems.add("set_reverse");
        settingItems.add("set_navi");
        settingItems.add("set_auto_start");
        settingItems.add("set_channel_no");
        settingItems.add("set_default_decode");
        settingItems.add("set_source_duration");
        settingItems.add("set_cache");

        // The order here is the index stored under set_screen.
        screenRatioItems.add("全屏");
        screenRatioItems.add("4:3");
        screenRatioItems.add("16:9");
        screenRatioItems.add("原始比例");

        // The order here is the index stored per channel for decoding and posted with event 1015.
        decodeItems.add("智能解码");
        decodeItems.add("IJK硬解");
        decodeItems.add("IJK软码");


        List<String> list = new ArrayList<>();
        list.add("切换线路");
        list.add("收藏频道");
        list.add("省份选择");
        list.add("画面比例");
        list.add("播放解码");
        list.add("偏好设置");
        list.add("检测升级");
        // The dev info title is listed up front only on the "test" channel. Otherwise it
        // is added by the five-press gesture in onKeyDown.
        if ("test".equals(AppUtils.getChannel(context))) {
            list.add("开发信息");
        }
        menuAdapter.setItems(list);
    }

    /**
     * Resets and then sets contentAdapter.menuType and layoutRes as side effects. It returns the
     * shared field lists themselves, so edits through contentAdapter.getItems may reach them. The
     * favorites list is built fresh on every call.
     */
    private List getMenuItems(String menu) {
        contentAdapter.menuType = null;
        if ("切换线路".equals(menu)) {
            layoutRes = R.layout.item_menu_content;
            contentAdapter.menuType = "tabSource";
            // With no channel yet, the line list is empty.
            if (channel == null) {
                return new ArrayList();
            }
            String[] tags = null;
            switch (sourceType) {
                case LIVE:
                    tags = channel.liveUrls;
                    break;
                case TS:
                    tags = channel.tsUrls;
                    break;
                case PLAY_BACK:
                    tags = channel.replayUrls;
                    break;
            }
            // A missing URL array shows the single placeholder "源1". Otherwise the array is
            // wrapped by Arrays.asList, a fixed-size view over the channel's own array.
            if (tags == null) return sourceItems;
            return Arrays.asList(tags);
        } else if ("意见反馈".equals(menu)) {
            layoutRes = R.layout.item_menu_content;
            return feedbackItems;
        } else if ("检测升级".equals(menu)) {
            layoutRes = R.layout.item_menu_update;
            return updateItems;
        } else if ("收藏频道".equals(menu)) {
            layoutRes = R.layout.item_menu_favor;
            List list = new ArrayList();
            if (channel != null) {
                if (channel.types.contains(LiveType.FAVORITES)) {
                    list.add(context.getResources().getString(R.string.remove_favor));
                } else {
                    list.add(context.getResources().getString(R.string.add_favor));
                }
            } else {
                list.add(context.getResources().getString(R.string.add_favor));
            }
            return list;
        } else if ("开发信息".equals(menu)) {
            layoutRes = R.layout.item_menu_connect;
            // The info text is built on the first request and reused, so its IP and area values
            // are those read at that moment.
            if (ListUtil.isEmpty(devInfoItems)) {
                SharedPreferences sp = context.getSharedPreferences("remote", Context.MODE_PRIVATE);
                devInfoItems.add("Tk:" + TinkerConfig.buildNumber +
                        "\ndev:" + sp.getInt("version", 0) +
                        "\ndb:" + ChannelDatabase.getInstance(context).getDbVersion() +
                        "\nIP:" + DeviceInfo.getIp(context) +
                        "\narea:" + DeviceInfo.getSavedArea(context));
            }
            return devInfoItems;
        } else if ("省份选择".equals(menu)) {
            layoutRes = R.layout.item_menu_area;
            contentAdapter.menuType = "set_area";
            contentAdapter.setSelectedValue(DeviceInfo.getDiyArea(context));
            return areaItems;
        } else if ("偏好设置".equals(menu)) {
            layoutRes = R.layout.item_menu_setting;
            return settingItems;
        } else if ("画面比例".equals(menu)) {
            contentAdapter.menuType = "set_screen";
            layoutRes = R.layout.item_menu_content;
            return screenRatioItems;
        } else if ("播放解码".equals(menu)) {
            contentAdapter.menuType = "set_decode";
            layoutRes = R.layout.item_menu_content;
            return decodeItems;
        } else { // for connect us
            layoutRes = R.layout.item_menu_connect;
            return connectItems;
        }
    }

    /**
     * onChannelChange and onEvent receive posts only between this registration and the unregister
     * in onDetach.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onChannelChange(LiveChannel channel) {
        this.channel = channel;
        // A new channel rebuilds the line list for the current sourceType, when that list is the
        // one open; another menu's list stays, and the lines load when their title is chosen.
        if ("切换线路".equals(selectedMenu)) {
            contentAdapter.menuType = null;
            contentAdapter.setItems(getMenuItems("切换线路"));
        }
        // The content adapter is given the channel whatever menu is open.
        contentAdapter.setSource(channel);
        LogUtil.info("menu", "onChannelChange:" + channel);
    }

    @Subscribe
    public void onEvent(IndexedValue msg) {
        // Event 1016 carries a new PlaybackMode. Event 1010 carries the URL now playing.
        switch (msg.index) {
            case 1016:
                // Only a real mode change rebuilds the line list, when that list is the one open.
                if (sourceType != msg.value) {
                    sourceType = (PlaybackMode) msg.value;
                    if ("切换线路".equals(selectedMenu)) {
                        contentAdapter.setItems(getMenuItems("切换线路"));
                    }
                }
                break;
            case 1010:
                // Moves the "playing" mark: selectedValue changes at once, but rows are redrawn
                // only while the panel shows the line list. Otherwise the new mark appears at the
                // next bind. For example, if the old line was at row 0 and the new one at row 2,
                // rows 2 and then 0 are redrawn.
                String sourcePlayed = (String) msg.value;
                // -1 if the previously selected line is not in the list.
                int previousIndex = contentAdapter.getItems().indexOf(contentAdapter.selectedValue);
                contentAdapter.setSelectedValue(sourcePlayed);
                if (isShowing() && "切换线路".equals(selectedMenu)) {
                    refreshItem(contentAdapter.getItems().indexOf(sourcePlayed));
                    if (previousIndex >= 0) {
                        refreshItem(previousIndex);
                    }
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        root.setVisibility(View.VISIBLE);
        if (wheelList.getChildCount() > 0) {
            if ("切换线路".equals(selectedMenu)) {
                // The line list is scrolled back to the top and rebound, so it reflects the
                // current channel and playing line.
                contentList.resetScroll();
                contentAdapter.notifyDataSetChanged();
            }
            if (wheelList.isInTouchMode()) {
                wheelList.getChildAt(0).performClick();
            } else {
                wheelList.getChildAt(0).requestFocus();
            }
        } else {
            wheelList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    wheelList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (wheelList.getChildCount() > 0) {
                        if ("切换线路".equals(selectedMenu)) {
                            menuAdapter.notifyDataSetChanged();
                        }
                        if (wheelList.isInTouchMode()) {
                            wheelList.getChildAt(0).performClick();
                        } else {
                            wheelList.getChildAt(0).requestFocus();
                        }
                    }
                }
            });
        }
        // Removing pending timer messages first keeps only one auto-hide pending.
        hideHandler.removeMessages(10);
        hideHandler.sendEmptyMessageDelayed(10, 10000);
    }

    @Override
    public void hide() {
        super.hide();
        root.setVisibility(View.GONE);
        // Drops both the auto-hide message and any pending press-count reset.
        hideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            hideHandler.removeMessages(10);
            hideHandler.sendEmptyMessageDelayed(10, 10000);
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    hide();
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // pressing right five times in a row on the update item reveals the dev info
                    // entry. That item is never selected (its click hides the menu), so the
                    // focused wheel row is the one looked at.
                    View row = wheelList.getFocusedChild();
                    // A press counts only while a focused wheel row shows "检测升级" and the event is
                    // not a long press. Each press cancels the pending reset and posts a new one
                    // 1000 ms later. The fifth press adds "开发信息" at the end of the wheel, once
                    // only. Any other key sets the count to zero.
                    if (row != null && "检测升级".equals(menuAdapter.getItems().get(wheelList.getChildAdapterPosition(row))) && !event.isLongPress()) {
                        hideHandler.removeCallbacks(resetClickRunnable);
                        clickCount++;
                        if (clickCount == 5 && !menuAdapter.getItems().contains("开发信息")) {
                            menuAdapter.getItems().add("开发信息");
                            menuAdapter.notifyItemInserted(menuAdapter.getItems().size() - 1);
                        } else {
                            hideHandler.postDelayed(resetClickRunnable, 1000);
                        }
                    }
                    break;
                default:
                    clickCount = 0;
                    break;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchDown(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideHandler.removeMessages(10);
            hideHandler.sendEmptyMessageDelayed(10, 10000);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() < host.getRoot().getWidth() - root.getWidth()) {
                hide();
            }
        }

        return super.onTouchDown(event);
    }


    /**
     * The wheel adapter binds each title and derives the row's selected state from selectedMenu,
     * so recycled rows always show the right highlight.
     */
    private class MenuAdapter extends BaseRecyclerAdapter<String, MenuAdapter.MenuViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return newViewHolder(viewGroup, viewType);
        }

        @NonNull
        public MenuViewHolder newViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_wheel, parent, false);
            return new MenuViewHolder(view);
        }

        public void bindItem(@NonNull MenuViewHolder holder, int position) {
            String title = items.get(position);
            holder.titleView.setText(title);
            holder.itemView.setSelected(title.equals(selectedMenu));
        }

        private class MenuViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            private Animator focusAnimator;

            public MenuViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.item_title);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = getAdapterPosition();
                        // The range check ignores events from rows with no valid adapter position,
                        // such as a row being removed or awaiting layout.
                        if (null != clickListener && adapterPosition >= 0 && adapterPosition < getItemCount()) {
                            clickListener.onItemClick(v, items.get(adapterPosition), adapterPosition);
                        }
                    }
                });
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        int adapterPosition = getAdapterPosition();
                        if (null != eventListener && adapterPosition >= 0 && adapterPosition < getItemCount()) {
                            eventListener.onItemEvent(v, items.get(adapterPosition), adapterPosition, hasFocus);
                        }
                        // The scale effect runs only outside touch mode, and any running animation
                        // is cancelled first. Gaining focus grows the row to 1.08 over 250 ms;
                        // losing focus snaps it to 1.0 with no duration.
                        if (v.isInTouchMode()) return;
                        if (focusAnimator != null) {
                            focusAnimator.cancel();
                        }
                        if (hasFocus) {
                            focusAnimator = AnimationUtils.scale(v, 1.0f, 1.08f, 250L);
                        } else {
                            focusAnimator = AnimationUtils.scale(v, 1.1f, 1.0f, 0L);
                        }
                    }
                });
            }
        }
    }

    /**
     * Redraws one content row after its stored selection changes. A visible holder is rebound at
     * once; otherwise notifyItemChanged rebinds the row when it is next laid out.
     */
    private void refreshItem(int position) {
        com.lorridor.ikantv.player.adapter.MenuAdapter.MenuItemHolder holder = (com.lorridor.ikantv.player.adapter.MenuAdapter.MenuItemHolder) contentList.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            contentAdapter.bindHolder(holder, position);
        } else {
            contentAdapter.notifyItemChanged(position);
        }
    }
}
