/*
 * Runs the live-TV browsing panel and decides what the player plays. Root tabs, categories,
 * channels, a date column, the programme guide (EPG) and a favourites editor sit side by side in
 * RecyclerViews, and one shared AnimatorSet slides them. ProgramPresenter answers asynchronously
 * through EventBus events (root type, categories, channels, guide); the handlers fill the adapters
 * and pick a start channel from saved preferences. Choosing a channel runs changeChannel, which
 * picks a source URL and passes it to playUrl, and playUrl arms a timeout on the private Handler.
 * The player callbacks onProgramChanged, onInfo, onError and onCompletion cancel or fire those
 * messages to rotate sources or move on. onAttach must run before any event is received.
 */
package com.lorridor.ikantv.player.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.arch.AutoFitUtils;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.ui.widget.FocusRecyclerView;
import android.ui.widget.SmoothScrollRecyclerView;
import android.ui.widget.ToastView;

import app.player.view.VideoPlayerView;

import com.I1I.logging.ListUtil;
import com.I1I.logging.LogUtil;
import com.I1I.logging.ParseUtil;
import com.I1I.logging.TimeManager;
import com.common.logging.anim.AnimationUtils;
import com.common.logging.anim.SimpleAnimatorListener;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.ItemEventListener;
import com.lorridor.ikantv.base.OnItemClickListener;
import com.lorridor.ikantv.base.OnItemLongClickListener;
import com.lorridor.ikantv.entity.DateItem;
import com.lorridor.ikantv.entity.LiveType;
import com.lorridor.ikantv.entity.RootType;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.entity.greendao.Reminder;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.holder.KeyValuesPair;
import com.lorridor.ikantv.player.ProgramPresenter;
import com.lorridor.ikantv.player.adapter.CategoryAdapter;
import com.lorridor.ikantv.player.adapter.ChannelListAdapter;
import com.lorridor.ikantv.player.adapter.DateAdapter;
import com.lorridor.ikantv.player.adapter.EpgAdapter;
import com.lorridor.ikantv.player.adapter.FavorAdapter;
import com.lorridor.ikantv.player.adapter.LiveTypeAdapter;
import com.lorridor.ikantv.player.adapter.RootTypeAdapter;
import com.lorridor.ikantv.player.dialog.ShareDialog;
import com.lorridor.ikantv.snap.ScrollSnapHelper;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.FeedbackLogger;
import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.manager.db.FavorRepository;
import com.lorridor.ikantv.video.core.BasePanel;
import com.lorridor.ikantv.video.core.PanelHost;
import com.lorridor.ikantv.video.event.PlayerControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The class uses the host, root and context fields inherited from BasePanel, and overrides its
 * show/hide, key, touch and player-callback hooks.
 */
public class ProgramController extends BasePanel
{
    private static final String TAG = "Player.ProgramController";

    /**
     * Message codes for the handler at the end of the class. MSG_SWITCH_SOURCE and MSG_BUFFERING
     * share one case, so a connect timeout and a buffering timeout end in the same source switch.
     */
    private static final int MSG_ERROR = 1;
    private static final int MSG_SWITCH_SOURCE = 2;
    private static final int MSG_BUFFERING = 3;
    private static final int MSG_HIDE = 4;
    private static final int MSG_LOADING = 5;
    private static final int MSG_FEEDBACK = 6;
    private static final int MSG_GET_CHANNEL = 7;
    private static final int MSG_AREA_TYPE = 8;
    private static final int MSG_DIY_TYPE = 9;

    /**
     * Delays in milliseconds. DELAY_ACTION debounces D-pad category and area changes. DELAY_PANEL
     * postpones guide refills. DELAY_CONTROLLER is the auto-hide timeout after the last key or
     * touch. DELAY_CONNECT is the fallback that getPlayDuration returns when no duration is set.
     */
    private static final long DELAY_ACTION = 200;
    private static final long DELAY_PANEL = 250;
    private static final long DELAY_CONTROLLER = 12000;
    private static final int DELAY_CONNECT = 5000;

    /**
     * 标记处于哪一级页面
     */
    private RootType rootType;
    /**
     * Root tab being browsed. rootType above holds the root that the playing channel came from,
     * and hide() switches back to it when the two differ.
     */
    private RootType currentRoot;
    /**
     * True while the root tabs are revealed. showRootPanel and hideRootPanel check it, so repeated
     * calls do nothing.
     */
    private boolean rootShown;

    /**
     * areaList and diyList take the channel column's place for local stations and custom groups.
     * favorList takes the date and guide columns' place in favourites edit mode.
     */
    private SmoothScrollRecyclerView rootList;
    private SmoothScrollRecyclerView typeList;
    private SmoothScrollRecyclerView channelList;
    private SmoothScrollRecyclerView epgList;
    private SmoothScrollRecyclerView dateList;
    private SmoothScrollRecyclerView favorList;
    private SmoothScrollRecyclerView areaList; // 地方台
    private SmoothScrollRecyclerView diyList; // 自定义

    /**
     * Each helper is attached to its list in initViews, and the listeners call snapToView to
     * scroll a focused row into its snapped place.
     */
    private ScrollSnapHelper favorSnapHelper;
    private ScrollSnapHelper epgSnapHelper;
    private ScrollSnapHelper dateSnapHelper;
    private ScrollSnapHelper channelSnapHelper;
    private ScrollSnapHelper typeSnapHelper;
    private ScrollSnapHelper areaSnapHelper;
    private ScrollSnapHelper diySnapHelper;

    private RootTypeAdapter rootAdapter;
    private CategoryAdapter typeAdapter; // 分类

    private ChannelListAdapter channelAdapter;
    private EpgAdapter epgAdapter;
    private DateAdapter dateAdapter;
    private FavorAdapter favorAdapter;
    private LiveTypeAdapter areaAdapter; // 地方台
    private LiveTypeAdapter diyAdapter;

    /**
     * Instance initializers run after super(host) returns, so this sees whatever context the
     * BasePanel constructor set. channelAdapter is given the same presenter in initViews.
     */
    private ProgramPresenter presenter = new ProgramPresenter(context);

    /**
     * epgList, emptyView and loadingView share the guide area. showLoading and hideLoading switch
     * between them.
     */
    private View emptyView;
    private ImageView loadingView;
    private Animator loadingAnimator;

    /**
     * Last focused rows, which focusListener uses to send focus back. Each one is checked with
     * getParent() != null before reuse, because a recycled RecyclerView row can be detached.
     */
    private View focusDiyView;
    private View focusAreaView;
    private View focusView;
    private View focusEpgView;
    private View focusChannelView;

    /**
     * focusLiveType follows browsing. playingLiveType changes only in setCurrentChannel and in the
     * skip and reload paths, and the next and previous channel steps move within it.
     */
    private LiveType focusLiveType; // 当前焦点分类
    private LiveType playingLiveType; // 当前播放分类
    /**
     * Adapter position of currentChannel when it was chosen. nextChannel and preChannel step from
     * it, and setCurrentChannel deselects it.
     */
    private int channelIndex;
    private LiveChannel currentChannel;
    /**
     * Channel row holding focus, which can differ from currentChannel while the user browses. In
     * key mode the date column loads this channel's guide, and playPlayback switches to it.
     */
    private LiveChannel focusChannel;
    /**
     * Date row that is checked. It starts at position 3 and focusCurrentDate returns to it.
     */
    private DateItem selectedDate;
    private LiveType selectedArea;
    private LiveType selectedDiy;

    /**
     * Starts in LIVE. changeChannel, playTsIndex and playPlayback switch it, and each posts index
     * 1016 with the new mode.
     */
    private PlaybackMode playbackMode = PlaybackMode.LIVE;
    private String currentUrl;
    /**
     * The EPG list captured when a playback item was clicked. onCompletion walks it to continue
     * with the next programme.
     */
    private List<Reminder> playbackList;
    /**
     * Seek offset passed to parseTsUrl. It is set from the extra of a 1006 TS event.
     */
    private int seekPosition;

    /**
     * channelFinish stays false until the focused category's channels (or its area or custom
     * column) are in place, and until then right navigation from the categories is blocked. When
     * pendingChannelChange is set, onProgramChanged posts 1007 once the stream is prepared.
     * loadingDone is set by hideLoading. skipToChannel makes the next onGetChannel choose the
     * start channel even while another channel plays.
     */
    private boolean channelFinish;
    private boolean pendingChannelChange;
    private boolean epgShown;
    private boolean loadingDone;
    private boolean skipToChannel;

    /**
     * One animator for every panel slide. Each show or hide method cancels it before starting its
     * own, so slides never overlap.
     */
    private AnimatorSet panelAnimator;
    /**
     * Pending guide fill posted by scheduleEpgScroll, kept so that a newer request can cancel it.
     */
    private Runnable scrollRunnable;
    /**
     * Both lists are cleared by changeChannel. triedSources collects the source indices that
     * failed, for the rotation in MSG_ERROR.
     */
    private Vector<Integer> failedSources = new Vector<>();
    private Vector<Integer> triedSources = new Vector<>();
    /**
     * Navigation strip beside the channels. Clicking it closes the root tabs when they are out, or
     * opens the guide panel otherwise.
     */
    private View naviLayoutRight;

    /**
     * MIN_VALUE marks "not set". In that case the category and channel handlers read the saved
     * lastLiveType or lastChannel preference instead.
     */
    private int lastLiveTypeId = Integer.MIN_VALUE;
    private int startChannelId = Integer.MIN_VALUE;


    /**
     * Runs on category clicks, including the clicks that itemEventListener makes from focus
     * changes, and loads that category's channels after a debounce.
     */
    private OnItemClickListener<LiveType> typeClickListener = new OnItemClickListener<LiveType>()
    {
        @Override
        public void onItemClick(View v, LiveType entity, int position)
        {
            // Any category choice collapses the root tabs first.
            hideRootPanel(250);
            // Choosing the already focused category does nothing, unless that category is local
            // stations or the custom group, which are always reopened.
            if (entity != focusLiveType || focusLiveType.equals(LiveType.LOCAL_STATIONS)
                    || focusLiveType.id == LiveType.ADD_CUSTOM.id)
            {
                // A touch gives no focus highlight, so the checked flag and the row selection move
                // by hand. With keys, focus already marks the row, so the list only snaps.
                if (v.isInTouchMode())
                {
                    if (focusLiveType != null && focusLiveType.checked)
                    {
                        focusLiveType.checked = false;
                        int previousPosition = typeAdapter.getItems().indexOf(focusLiveType);
                        deselectItem(typeList, previousPosition);
                    }

                    entity.checked = true;
                    selectItem(typeList, position);
                }
                else
                {
                    typeSnapHelper.snapToView(v);
                }
                focusLiveType = entity;
                focusView = v;
                // Blocks right navigation until onGetChannel or MSG_GET_CHANNEL reports that the
                // new list is ready.
                channelFinish = false;

                // Debounce: touch loads at once, while keys wait DELAY_ACTION (200 ms) and drop
                // any earlier request. Pressing down through three categories within 200 ms of
                // each other loads only the third.
                handler.removeMessages(MSG_GET_CHANNEL);

                Message msg = handler.obtainMessage(MSG_GET_CHANNEL);
                msg.obj = entity;
                handler.sendMessageDelayed(msg, v.isInTouchMode() ? 0 : DELAY_ACTION);
            }
        }
    };

    /**
     * Focus handler for channel rows. Gaining focus prepares the guide or the favourites editor
     * for that row. Losing focus keeps only the playing row highlighted.
     */
    private ItemEventListener channelEventListener = new ItemEventListener<LiveChannel>()
    {
        @Override
        public void onItemEvent(View v, LiveChannel entity, int position, boolean hasFocus)
        {

            if (hasFocus)
            {
                v.setSelected(true);
                if (!v.isInTouchMode())
                {
                    channelSnapHelper.snapToView(v);
                }
                // The edit-favourites entry swaps the guide for the favourites column and fills
                // that column with every channel.
                if (entity == LiveChannel.EDIT_FAVORITES)
                {
                    setFavorMode(true);
                    favorAdapter.setItems(presenter.allChannelList);
                    focusChannel = entity;
                    focusChannelView = v;
                }
                else
                {
                    setFavorMode(false);
                    // Any other channel resets the date column to the default date before its
                    // guide is shown.
                    focusCurrentDate();
                    if (entity != focusChannel) // 同一分类换台点
                    {
                        focusChannel = entity;
                        focusChannelView = v;
                        // A channel whose guide has not been loaded asks the presenter, and
                        // onGetEpg fills the column when the answer arrives. A loaded guide is
                        // refilled after DELAY_PANEL, and only while the panel is open.
                        if (entity.reminders == null)
                        {
                            loadingDone = false;
                            presenter.loadProgramList(entity, TimeManager.getInstance().getCurrentTime());
                        }
                        else if (epgShown)
                        {
                            scheduleEpgScroll(entity.reminders, DELAY_PANEL);
                        }
                    }
                }


            }
            else
            {
                // After focus leaves, the row stays selected only if its channel is the playing
                // one (focused flag).
                v.setSelected(entity.focused);
            }
        }
    };

    /**
     * Click handler for the area (local stations) column. Choosing a new area moves the check
     * mark, snaps the row and loads the area's channels after the same debounce as categories.
     */
    private OnItemClickListener listener = new OnItemClickListener<LiveType>()
    {
        @Override
        public void onItemClick(View v, LiveType entity, int position)
        {
            if (selectedArea != entity)
            {
                if (selectedArea != null && selectedArea.checked)
                {
                    selectedArea.checked = false;
                    deselectItem(areaList, areaAdapter.getItems().indexOf(selectedArea));
                }

                areaSnapHelper.snapToView(v);

                handler.removeMessages(MSG_AREA_TYPE);

                Message msg = handler.obtainMessage(MSG_AREA_TYPE);
                msg.obj = entity;
                handler.sendMessageDelayed(msg, v.isInTouchMode() ? 0 : DELAY_ACTION);

                entity.checked = true;
                selectItem(areaList, position);

                selectedArea = entity;
                focusAreaView = v;
            }
        }
    };
    /**
     * Click handler for the custom-group column. It works like the area handler.
     */
    private OnItemClickListener diyClickListener = new OnItemClickListener<LiveType>()
    {
        @Override
        public void onItemClick(View v, LiveType entity, int position)
        {

            if (selectedDiy != entity)
            {
                if (selectedDiy != null && selectedDiy.checked)
                {
                    selectedDiy.checked = false;
                    deselectItem(diyList, diyAdapter.getItems().indexOf(selectedDiy));
                }

                diySnapHelper.snapToView(v);

                handler.removeMessages(MSG_DIY_TYPE);

                Message msg = handler.obtainMessage(MSG_DIY_TYPE);
                msg.obj = entity;
                handler.sendMessageDelayed(msg, v.isInTouchMode() ? 0 : DELAY_ACTION);

                // The check mark and selectedDiy are recorded only when the column has more than
                // one entry. A single entry still loads its channels.
                if (!(diyAdapter.getItems() == null || diyAdapter.getItems().size() <= 1))
                {
                    entity.checked = true;
                    selectItem(diyList, position);

                    selectedDiy = entity;
                    focusDiyView = v;
                }
            }
        }
    };
    /**
     * Switches the browsed root tab: the selected flag moves, and the category list is refilled
     * from the presenter with its scroll reset.
     */
    private OnItemClickListener rootClickListener = new OnItemClickListener<RootType>()
    {
        @Override
        public void onItemClick(View v, RootType entity, int position)
        {

            if (currentRoot != null)
            {
                currentRoot.selected = false; // 取消选中
            }

            entity.selected = true;
            currentRoot = entity; // 更新当前选中
            typeList.resetScroll();
            typeAdapter.setItems(presenter.getListByType(entity));
        }
    };

    /**
     * Shared by the root, category, area, custom and date adapters. Gaining focus performs a
     * click, so with a D-pad, moving onto a row acts as choosing it.
     */
    private ItemEventListener itemEventListener = new ItemEventListener()
    {

        @Override
        public void onItemEvent(View view, Object entity, int position, boolean hasFocus)
        {
            if (hasFocus)
            {
                view.performClick();
            }
        }
    };

    /**
     * Custom D-pad routing between the columns. Each branch returns the view that focus should
     * land on, and a case that is not handled falls back to the linear search at the end.
     */
    private FocusRecyclerView.FocusSearchListener focusListener = new FocusRecyclerView.LinearFocusFinder()
    {
        @Override
        public View findNextFocus(RecyclerView parent, View focused, View next, int direction)
        {
            if (parent == typeList)
            {
                if (direction == View.FOCUS_LEFT)
                {
                    // Moving left from the categories slides the root tabs in, on the current root.
                    showRootPanel(250);
                    // If currentRoot is missing from the tabs, indexOf gives -1 and Math.max picks
                    // the first child. With no child, focus stays where it is.
                    View rootView = rootList.getChildAt(Math.max(0, rootAdapter.getItems().indexOf(currentRoot)));
                    return rootView != null ? rootView : focused;
                }
                if (direction == View.FOCUS_RIGHT)
                {
                    LogUtil.error("devin", "direction == View.FOCUS_RIGHT:" + (direction == View.FOCUS_RIGHT));
                    LogUtil.error("devin", "mChannelFinish:" + channelFinish);
                    LogUtil.error("devin", "ListUtils.isEmpty(mChannelAdapter.getData()):" + ListUtil.isEmpty(channelAdapter.getItems()));
                    // Moving right waits until the channel list is ready and not empty.
                    if (!channelFinish || ListUtil.isEmpty(channelAdapter.getItems()))
                    {
                        return focused;
                    }
                    else
                    {
                        // Focus returns to the last focused channel row if it is still attached,
                        // except for local stations and the custom group, whose first column is
                        // the area or group list.
                        if (focusChannelView != null && focusChannelView.getParent() != null
                                && !focusLiveType.equals(LiveType.LOCAL_STATIONS)
                                && !(focusLiveType.id == LiveType.ADD_CUSTOM.id)
                                )
                        {
                            LogUtil.error("devin", "return mFouseChanelView");
                            return focusChannelView;
                        }
                        else
                        {

                            // Local stations: the selected area row, or row 0 when none is chosen.
                            // findViewHolderForAdapterPosition gives null for an off-screen row,
                            // and the code then falls through to the channel column.
                            if (focusLiveType.id == LiveType.LOCAL_STATIONS.id)
                            {
                                int index = areaAdapter.getItems().indexOf(selectedArea);
                                if (index <= -1)
                                {
                                    index = 0;
                                }
                                LogUtil.error("devin", "LiveType.TYPE_LOCAL index:" + index);
                                LiveTypeAdapter.LiveTypeHolder holder = (LiveTypeAdapter.LiveTypeHolder) areaList.findViewHolderForAdapterPosition(index);
                                if (holder != null)
                                {
                                    View view = holder.itemView;
                                    if (view != null && view.isFocusable())
                                    {
                                        return view;
                                    }
                                }
                            }
                            else if (focusLiveType.id == LiveType.ADD_CUSTOM.id)
                            {
                                int index = diyAdapter.getItems().indexOf(selectedDiy);
                                if (index <= -1)
                                {
                                    index = 0;
                                }
                                LogUtil.error("devin", "LiveType.TYPE_DIY_ALL index:" + index);
                                LiveTypeAdapter.LiveTypeHolder holder = (LiveTypeAdapter.LiveTypeHolder) diyList.findViewHolderForAdapterPosition(index);
                                if (holder != null)
                                {
                                    View view = holder.itemView;
                                    if (view != null && view.isFocusable())
                                    {
                                        return view;
                                    }
                                }
                            }
                            else
                            {
                                LogUtil.error("child mFocusLiveType :" + focusLiveType);
                            }
                            // Fallback for every branch above that found no row: the first
                            // attached channel row, if it can take focus. Otherwise the default
                            // search at the end decides.
                            View view = channelList.getChildAt(0);
                            if (view != null && view.isFocusable())
                            {
                                return view;
                            }
                        }
                    }
                }
            }
            else if (parent == channelList || parent == areaList)
            {
                // Moving left from the channels closes the guide panel and returns to the category
                // row that was last focused. If that row has been recycled, the playing category's
                // row is looked up instead.
                if (direction == View.FOCUS_LEFT)
                {
                    hideEpgPanel(250);

                    LogUtil.info("mFouseLiveTypeView:" + focusView + ",mPlayingLiveType:" + playingLiveType);
                    if (focusView == null || focusView.getParent() == null)
                    {
                        int index = typeAdapter.getItems().indexOf(playingLiveType);
                        CategoryAdapter.CategoryViewHolder holder = (CategoryAdapter.CategoryViewHolder) typeList.findViewHolderForAdapterPosition(index);
                        if (holder != null)
                        {
                            focusView = holder.itemView;
                        }
                    }
                    if (focusView != null && focusView.getParent() != null)
                    {
                        return focusView;
                    }
                }
                else if (direction == View.FOCUS_RIGHT)
                {

                    LogUtil.info("mFocusChannel:" + epgShown);
                    // Moving right from an ordinary channel goes into the date column when the
                    // guide is open.
                    if (LiveChannel.EDIT_FAVORITES != focusChannel)
                    {

                        if (epgShown)
                        {
                            // Until the user has been in the date column, the fourth attached date
                            // row (getChildAt(3)) is the target. With three or fewer rows,
                            // focusEpgView stays as it was.
                            if (focusEpgView == null || focusEpgView.getParent() == null)
                            {
                                if (dateList.getChildCount() > 3)
                                {
                                    focusEpgView = dateList.getChildAt(3);
                                }
                            }
                            return focusEpgView;
                        }
                        else
                        {
                            // With the guide closed, the first right press opens it (not for local
                            // stations or custom groups) and keeps focus on the channel. A second
                            // press takes the epgShown branch.
                            if (!focusLiveType.equals(LiveType.LOCAL_STATIONS) && !(focusLiveType.id == LiveType.ADD_CUSTOM.id))
                            {
                                showEpgPanel(250);

                                if (focusEpgView == null || focusEpgView.getParent() == null)
                                {
                                    if (dateList.getChildCount() > 3)
                                    {
                                        focusEpgView = dateList.getChildAt(3);
                                    }
                                }
                            }


                            return focused;
                        }
                    }
                    else
                    {
                        // On the edit-favourites entry with the panel open, focus goes to
                        // favourites row 1. The first press only opens the panel and then falls
                        // through to the default search.
                        if (epgShown) // 定位到添加收藏
                        {
                            if (favorList.getChildCount() > 1)
                            {
                                return favorList.getChildAt(1);
                            }

                            return focused;
                        }

                        showEpgPanel(250);
                    }
                }
            }
            else if (parent == dateList)
            {
                if (direction == View.FOCUS_LEFT)
                {
                    // Left from a date goes back to the remembered channel row if it is still
                    // attached.
                    return  focusChannelView != null && focusChannelView.getParent() != null
                        ? focusChannelView : next;
                }
                else if (direction == View.FOCUS_RIGHT)
                {
                    // Focus enters the guide only after hideLoading has run (loadingDone) and when
                    // the default next view lies inside epgList. Otherwise the guide is refilled
                    // at once and focus stays on the date.
                    if (loadingDone && next != null && next.getParent() == epgList)
                    {
                        return next;
                    }

                    if (focusChannel.reminders != null)
                    {
                        scheduleEpgScroll(focusChannel.reminders, 0);
                    }
                    return focused;
                }
            }
            else if (parent == epgList)
            {
                LogUtil.info("next:" + next);
                if(next != null)
                {
                    LogUtil.info("next:" + next.getParent() + "," + epgList);
                }
                if (direction == View.FOCUS_LEFT)
                {
                    return focusEpgView.getParent() != null ? focusEpgView : next; // 返回上次焦点
                }
            }
            else if (parent == rootList)
            {
                if (direction == View.FOCUS_RIGHT)
                {
                    // Right from a root tab goes to the first of its categories.
                    return typeList.getChildCount() > 0 ? typeList.getChildAt(0) : focused;
                }
            }
            else if (parent == favorList)
            {
                if (direction == View.FOCUS_LEFT)
                {
                    // Left from the favourites column goes to the first attached channel row.
                    return channelList.getChildAt(0);
                }
            }

            return super.findNextFocus(parent, focused, next, direction);
        }
    };

    public ProgramController(PanelHost host)
    {
        super(host);

        // root is inflated without being attached (attachToRoot false), so that it can be added
        // below with its own LayoutParams: match-parent height and a width from AutoFitUtils.
        root = LayoutInflater.from(context).inflate(R.layout.ly_program, host.getRoot(), false);
        initViews(context);
        // getDateList must return at least four entries. Position 3 is checked as the selected
        // date, and focusCurrentDate restores the same row.
        dateAdapter.setItems(presenter.getDateList());
        selectedDate = dateAdapter.getItems().get(3);
        selectedDate.checked = true;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AutoFitUtils.scaleShortSide(context, -1), ViewGroup.LayoutParams.MATCH_PARENT);
        host.addView(root, lp);

        // Starts the date refresh, which reschedules itself.
        scheduleDateRefresh();

        setEpgVisibility(SpUtils.getBoolean(context, "set_channel_no"));
    }

    private void scheduleDateRefresh()
    {
        // Only a seven-entry date list is refreshed, because the delay is read from entry 4. Any
        // other size ends the chain.
        if (ListUtil.isEmpty(dateAdapter.getItems()) || dateAdapter.getItems().size() != 7)
        {
            return;
        }

        // The delay runs until entry 4's timestamp and is used directly as postDelayed
        // milliseconds. For example, entry 4 at 1,000,000 and the clock at 940,000 give 60,000.
        long millisInFuture = dateAdapter.getItems().get(4).timestamp - TimeManager.getInstance().getCurrentTime();

        LogUtil.info(TAG, "postNextDate:" + millisInFuture);

        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                LogUtil.info(TAG, "Refresh new Date");
                // The panel is hidden before the dates are replaced. Then the presenter's guide
                // data is cleared, every channel row is rebound, and the next refresh is posted.
                hide();
                dateAdapter.setItems(presenter.getDateList());
                presenter.clearEpg();
                channelAdapter.notifyDataSetChanged();

                scheduleDateRefresh();
            }
        }, millisInFuture);
    }

    @Override
    public void onAttach()
    {
        super.onAttach();

        // Registration makes the @Subscribe methods live. presenter.init follows, so events posted
        // during init find this subscriber registered.
        EventBus.getDefault().register(this);
        presenter.init();
    }


    @Override
    public void onDetach()
    {
        super.onDetach();

        // Both this panel and the presenter are unregistered, so no posted event reaches either of
        // them after detach.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(presenter);
    }

    private void initViews(Context context)
    {
        emptyView = root.findViewById(R.id.epg_empty);
        loadingView = (ImageView) root.findViewById(R.id.epg_loading);

        naviLayoutRight = root.findViewById(R.id.navi_layout_right);
        naviLayoutRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LogUtil.warn("mNaviLayoutRight onClick mIsRootIn: " + rootShown);
                if (rootShown)
                {
                    hideRootPanel(250);
                }
                else
                {
                    showEpgPanel(250);
                }
            }
        });

        rootList = (SmoothScrollRecyclerView) root.findViewById(R.id.root_list);
        typeList = (SmoothScrollRecyclerView) root.findViewById(R.id.type_list);
        channelList = (SmoothScrollRecyclerView) root.findViewById(R.id.channel_list);
        channelList = (SmoothScrollRecyclerView) root.findViewById(R.id.channel_list);
        epgList = (SmoothScrollRecyclerView) root.findViewById(R.id.epg_list);
        dateList = (SmoothScrollRecyclerView) root.findViewById(R.id.date_list);
        favorList = (SmoothScrollRecyclerView) root.findViewById(R.id.favor_list);
        areaList = (SmoothScrollRecyclerView) root.findViewById(R.id.area_list);
        diyList = (SmoothScrollRecyclerView) root.findViewById(R.id.diy_list);

        // Pivot at the left edge, so any scale applied to these columns is anchored there.
        epgList.setPivotX(0);
        dateList.setPivotX(0);
        favorList.setPivotX(0);
        areaList.setPivotX(0);
        diyList.setPivotX(0);


        rootList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        typeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        channelList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        epgList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        dateList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        favorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        areaList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        diyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));


        // Each helper is attached before the adapters are set. The snapToView calls in the
        // listeners depend on these fields being non-null.
        typeSnapHelper = new ScrollSnapHelper();
        typeSnapHelper.attachToRecyclerView(typeList);

        channelSnapHelper = new ScrollSnapHelper();
        channelSnapHelper.attachToRecyclerView(channelList);
        epgSnapHelper = new ScrollSnapHelper();
        epgSnapHelper.attachToRecyclerView(epgList);
        dateSnapHelper = new ScrollSnapHelper();
        dateSnapHelper.attachToRecyclerView(dateList);
        favorAdapter = new FavorAdapter();
        favorSnapHelper = new ScrollSnapHelper();
        favorSnapHelper.attachToRecyclerView(favorList);

        rootAdapter = new RootTypeAdapter();

        areaSnapHelper = new ScrollSnapHelper();
        areaSnapHelper.attachToRecyclerView(areaList);

        diySnapHelper = new ScrollSnapHelper();
        diySnapHelper.attachToRecyclerView(diyList);

        typeAdapter = new CategoryAdapter();
        channelAdapter = new ChannelListAdapter();
        epgAdapter = new EpgAdapter();
        dateAdapter = new DateAdapter();
        favorAdapter = new FavorAdapter();
        areaAdapter = new LiveTypeAdapter();
        // Focus on an area, custom, root, category or date row becomes a click through
        // itemEventListener, and the click listeners do the real work.
        areaAdapter.setEventListener(itemEventListener);
        areaAdapter.setClickListener(listener);
        diyAdapter = new LiveTypeAdapter();
        diyAdapter.setEventListener(itemEventListener);
        diyAdapter.setClickListener(diyClickListener);
        rootAdapter.setEventListener(itemEventListener);
        rootAdapter.setClickListener(rootClickListener);
        typeAdapter.setEventListener(itemEventListener);
        typeAdapter.setClickListener(typeClickListener);
        // Channel rows use their own focus listener; the click and long-click handlers follow.
        channelAdapter.setEventListener(channelEventListener);
        // Channel click. The special entries (edit favourites, collected, add share, add custom)
        // never start playback; add share opens the share-code panel.
        channelAdapter.setClickListener(new OnItemClickListener<LiveChannel>()
        {
            @Override
            public void onItemClick(View v, LiveChannel entity, int position)
            {
                // Clicking the playing channel again does nothing.
                if (entity != currentChannel)
                {
                    if (entity != LiveChannel.EDIT_FAVORITES
                            && entity != LiveChannel.COLLECTED
                            && entity != LiveChannel.ADD_SHARE_CHANNEL
                            && entity != LiveChannel.ADD_CUSTOM_CHANNEL)
                    {
                        changeChannel(entity, position);
                        // rootType records the root that the new channel was chosen from. hide()
                        // returns the tabs to it.
                        rootType = currentRoot;
                    }
                    else if (entity == LiveChannel.ADD_SHARE_CHANNEL)
                    {
                        // The share-code panel takes the screen in the browser's place.
                        hide();
                        EventBus.getDefault().post(new IndexedValue<>(1012, "share"));
                    }

                    if (v.isInTouchMode())
                    {
                        // 手动触发焦点事件
                        v.getOnFocusChangeListener().onFocusChange(v, true);
                    }
                }
            }
        });
        // Long press toggles favourite on a playable channel. Entries without sources (liveUrls ==
        // null) are ignored.
        channelAdapter.setLongClickListener(new OnItemLongClickListener<LiveChannel>()
        {
            @Override
            public void onItemLongClick(View v, LiveChannel entity, int position)
            {
                if (entity.liveUrls != null)
                {
                    // Removing a favourite hides the mark on a visible row at once and deletes the
                    // repository entry. Adding one does the reverse.
                    if (entity.types.contains(LiveType.FAVORITES))
                    {
                        entity.types.remove(LiveType.FAVORITES);

                        ChannelListAdapter.ChannelViewHolder holder =
                                (ChannelListAdapter.ChannelViewHolder) channelList.findViewHolderForAdapterPosition(position);
                        if (holder != null)
                        {
                            holder.favorView.setVisibility(View.GONE);
                        }

                        FavorRepository.removeChannel(entity);
                        if (focusLiveType == LiveType.FAVORITES)
                        {
                            // Inside the favourites category, a list of 3 before removal leaves
                            // only rows 0 and 1, which nextChannel and preChannel skip. The guide
                            // panel then collapses and focus goes to the first category.
                            if (channelAdapter.getItems().size() == 3)
                            {
                                hideEpgPanel((int) DELAY_PANEL);

                                typeList.getChildAt(0).requestFocus();
                            }

                            // The row leaves the favourites list immediately, and row 1 is rebound
                            // as well.
                            channelAdapter.getItems().remove(entity);
                            channelAdapter.notifyItemRemoved(position);

                            channelAdapter.notifyItemChanged(1);
                        }

                    }
                    else
                    {
                        entity.types.add(LiveType.FAVORITES);

                        ChannelListAdapter.ChannelViewHolder holder = (ChannelListAdapter.ChannelViewHolder) channelList.findViewHolderForAdapterPosition(position);
                        if (holder != null)
                        {
                            holder.favorView.setVisibility(View.VISIBLE);
                        }

                        FavorRepository.addChannel(entity);
                    }
                }
            }
        });
        dateAdapter.setEventListener(itemEventListener);
        dateAdapter.setClickListener(new OnItemClickListener<DateItem>()
        {
            @Override
            public void onItemClick(View v, DateItem entity, int position)
            {
                if (selectedDate != entity)
                {

                    // In touch mode the playing channel's guide is loaded; with keys, the focused
                    // channel's. Either way the date's timestamp selects the day.
                    presenter.loadProgramList(v.isInTouchMode() ? currentChannel : focusChannel, entity.timestamp);

                    selectedDate.checked = false;
                    deselectItem(dateList, dateAdapter.getItems().indexOf(selectedDate));

                    entity.checked = true;
                    selectItem(dateList, position);


                    // Remembered so that right navigation from the channels lands back on this
                    // date.
                    focusEpgView = v;
                    selectedDate = entity;
                }
            }
        });
        epgAdapter.setEventListener(new ItemEventListener<Reminder>()
        {
            @Override
            public void onItemEvent(View v, Reminder entity, int position, boolean hasFocus)
            {
                if (hasFocus)
                {
                    LogUtil.info("onFocusChange:" + position);
                    // Each guide row that gains focus is snapped into place.
                    epgSnapHelper.snapToView(v);
                }
            }
        });
        epgAdapter.setClickListener(new OnItemClickListener<Reminder>()
        {
            @Override
            public void onItemClick(View v, Reminder entity, int position)
            {
                // isLive against the current time. -1 (already aired) posts a 1006 PLAY_BACK event
                // for this programme. 1 toggles a reservation. Any other result does nothing.
                if (entity.isLive(TimeManager.getInstance().getCurrentTime()) == -1)
                {
                    // playStartTime is reset, so playback begins at the programme's start.
                    entity.playStartTime = entity.startTime;
                    IndexedValue bean = new IndexedValue<>(1006, PlaybackMode.PLAY_BACK);
                    bean.extra = entity;

                    EventBus.getDefault().post(bean);
                    playbackList = epgAdapter.getItems();
                }
                else if (entity.isLive(TimeManager.getInstance().getCurrentTime()) == 1)
                {
                    if (entity.reserved)
                    {
                        entity.reserved = false;
                        ToastView.makeText(context, "预约已取消", 1000).show();
                        Reminder.unschedule(context, entity);
                    }
                    else
                    {
                        entity.reserved = true;
                        ToastView.makeText(context, "已预约：" + entity.name, 1000).show();
                        Reminder.schedule(context, entity);
                    }

                    // A visible row is rebound in place to show the new reservation state.
                    // Off-screen rows bind from the entity later.
                    RecyclerView.ViewHolder holder = epgList.findViewHolderForAdapterPosition(position);
                    if (holder != null)
                    {
                        epgAdapter.bindItem((EpgAdapter.EpgViewHolder) holder, position);
                    }
                }
            }
        });
        favorAdapter.setEventListener(new ItemEventListener<LiveChannel>()
        {
            @Override
            public void onItemEvent(View View, LiveChannel entity, int position, boolean hasFocus)
            {
                // Snaps on every focus change, whether focus is gained or lost.
                favorSnapHelper.snapToView(View);
            }
        });
        favorAdapter.setClickListener(new OnItemClickListener<LiveChannel>()
        {
            @Override
            public void onItemClick(View View, LiveChannel entity, int position)
            {
                // Entries with no types list cannot carry the favourite mark and are ignored.
                if (entity.types == null)
                {
                    return;
                }
                // The toggle is copied into channelAdapter's list: removal deletes the row at its
                // index, addition appends it at the end, and row 1 is rebound in both cases.
                if (entity.types.contains(LiveType.FAVORITES))
                {
                    entity.types.remove(LiveType.FAVORITES);
                    deselectItem(favorList, position);

                    FavorRepository.removeChannel(entity);
                    int index = channelAdapter.getItems().indexOf(entity);
                    channelAdapter.getItems().remove(entity);
                    channelAdapter.notifyItemRemoved(index);

                    channelAdapter.notifyItemChanged(1);
                }
                else
                {
                    entity.types.add(LiveType.FAVORITES);
                    selectItem(favorList, position);
                    FavorRepository.addChannel(entity);
                    channelAdapter.getItems().add(entity);
                    channelAdapter.notifyItemInserted(channelAdapter.getItems().size() - 1);

                    channelAdapter.notifyItemChanged(1);
                }
            }
        });

        rootList.setAdapter(rootAdapter);
        typeList.setAdapter(typeAdapter);
        channelList.setAdapter(channelAdapter);
        epgList.setAdapter(epgAdapter);
        dateList.setAdapter(dateAdapter);
        favorList.setAdapter(favorAdapter);
        areaList.setAdapter(areaAdapter);
        diyList.setAdapter(diyAdapter);
        // The adapter asks the presenter for the EPG of the channel rows it binds.
        channelAdapter.setPresenter(presenter);


        // Focus searches from these seven lists go through focusListener.
        rootList.setFocusManager(focusListener);
        typeList.setFocusManager(focusListener);
        channelList.setFocusManager(focusListener);
        dateList.setFocusManager(focusListener);
        epgList.setFocusManager(focusListener);
        favorList.setFocusManager(focusListener);
        diyList.setFocusManager(focusListener);
    }

    /**
     * 聚焦到当前日期
     */
    public void focusCurrentDate()
    {
        // Position 3 is the default date. If another date is checked, it is unchecked, position 3
        // is checked, and focusEpgView moves to the fourth attached date row.
        DateItem current = dateAdapter.getItems().get(3);
        if (selectedDate != current)
        {
            selectedDate.checked = false;
            int positon = dateAdapter.getItems().indexOf(selectedDate);
            deselectItem(dateList, positon);

            selectedDate = current;
            selectedDate.checked = true;
            selectItem(dateList, 3);
            if (dateList.getChildCount() > 0)
            {
                focusEpgView = dateList.getChildAt(3);
            }
        }
    }

    /**
     * 点播面板
     */
    private void showEpgPanel(int duration)
    {

        LogUtil.warn("epgIn: " + epgShown);
        // Returns at once if the panel is already open.
        if (epgShown)
        {
            return;
        }

        // Set before the animation starts, so focus code and a second call see the panel as open
        // at once.
        epgShown = true; // 更新状态

        // Cancelling stops any slide in progress. ObjectAnimators given only an end value start
        // from wherever the views were left.
        if (panelAnimator != null)
        {
            panelAnimator.cancel();
        }

        // The channel column gets a flat background while the guide sits beside it. hideEpgPanel
        // restores the drawable with the rounded right edge.
        channelList.setBackgroundResource(R.color.light_bg);
        int offset = -AutoFitUtils.scaleShortSide(context, 0);

        ObjectAnimator typeAnimator = ObjectAnimator.ofFloat(typeList, "TranslationX", offset);
        ObjectAnimator channelAnimator = ObjectAnimator.ofFloat(channelList, "TranslationX", offset);
        ObjectAnimator epgAnimator = ObjectAnimator.ofFloat(epgList, "TranslationX", offset);
        ObjectAnimator emptyAnimator = ObjectAnimator.ofFloat(emptyView, "TranslationX", offset);
        ObjectAnimator loadingAnimator = ObjectAnimator.ofFloat(loadingView, "TranslationX", offset);
        ObjectAnimator dateAnimator = ObjectAnimator.ofFloat(dateList, "TranslationX", offset);
        ObjectAnimator favorAnimator = ObjectAnimator.ofFloat(favorList, "TranslationX", offset);
        ObjectAnimator naviAnimator = ObjectAnimator.ofFloat(naviLayoutRight, "TranslationX", offset);

        // All eight views move by the same offset together, so the columns keep their spacing.
        panelAnimator = new AnimatorSet();
        panelAnimator.play(typeAnimator).with(channelAnimator).with(epgAnimator)
                .with(emptyAnimator).with(loadingAnimator).with(dateAnimator)
                .with(favorAnimator).with(naviAnimator);

        panelAnimator.addListener(new SimpleAnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The navigation strip is hidden while the guide is open. setFavorMode picks the
                // favourites column or the date and guide columns for the focused entry.
                naviLayoutRight.setVisibility(View.INVISIBLE);
                setFavorMode(LiveChannel.EDIT_FAVORITES == focusChannel);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The guide is refilled only when the adapter does not already hold this channel's
                // list; the comparison is by reference.
                if (focusChannel != null && focusChannel.reminders != null
                        && focusChannel.reminders != epgAdapter.getItems())
                {
                    scheduleEpgScroll(focusChannel.reminders, 0);
                }

                // A channel with no programmes shows the empty view in place of the list.
                if (focusChannel != null && focusChannel != LiveChannel.EDIT_FAVORITES
                        && ListUtil.isEmpty(focusChannel.reminders))
                {
                    epgList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        panelAnimator.setDuration(duration).start();
    }

    /**
     * 隐藏点播面板
     */
    private void hideEpgPanel(int duration)
    {

        LogUtil.warn("epgOut: " + epgShown);
        // Returns at once if the panel is already closed.
        if (!epgShown)
        {
            return;
        }

        epgShown = false;

        if (panelAnimator != null)
        {
            panelAnimator.cancel();
        }

        // The side columns disappear at once instead of sliding, then every view slides back to
        // translation 0.
        naviLayoutRight.setVisibility(View.VISIBLE);
        channelList.setBackgroundResource(R.drawable.bg_right_radius);

        dateList.setVisibility(View.GONE);
        epgList.setVisibility(View.GONE);
        favorList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);


        ObjectAnimator typeAnimator = ObjectAnimator.ofFloat(typeList, "TranslationX", 0);
        ObjectAnimator channelAnimator = ObjectAnimator.ofFloat(channelList, "TranslationX", 0);
        ObjectAnimator epgAnimator = ObjectAnimator.ofFloat(epgList, "TranslationX", 0);
        ObjectAnimator emptyAnimator = ObjectAnimator.ofFloat(emptyView, "TranslationX", 0);
        ObjectAnimator loadingAnimator = ObjectAnimator.ofFloat(loadingView, "TranslationX", 0);
        ObjectAnimator dateAnimator = ObjectAnimator.ofFloat(dateList, "TranslationX", 0);
        ObjectAnimator favorAnimator = ObjectAnimator.ofFloat(favorList, "TranslationX", 0);
        ObjectAnimator naviAnimator = ObjectAnimator.ofFloat(naviLayoutRight, "TranslationX", 0);
        try
        {
            panelAnimator = new AnimatorSet();
        }
        catch (Exception e)
        {
            Toast.makeText(context, "系统错误 请重试!", Toast.LENGTH_SHORT).show();
            return;
        }

        panelAnimator.play(typeAnimator).with(channelAnimator).with(epgAnimator)
                .with(emptyAnimator).with(loadingAnimator).with(dateAnimator)
                .with(favorAnimator).with(naviAnimator);

        panelAnimator.setDuration(duration).start();
    }

    /**
     * Slides the categories and channels right, off the root tabs beneath them.
     */
    private void showRootPanel(int duration)
    {
        // Does nothing while the tabs are already out.
        if (rootShown)
        {
            return;
        }

        if (panelAnimator != null)
        {
            panelAnimator.cancel();
        }

        rootShown = true;
        // The shift equals the root list's width, so the tabs underneath show fully. Before layout
        // the width is 0, and nothing moves.
        int offset = rootList.getWidth();

        panelAnimator = new AnimatorSet();
        panelAnimator.play(ObjectAnimator.ofFloat(typeList, "TranslationX", offset))
                .with(ObjectAnimator.ofFloat(channelList, "TranslationX", offset))
                .with(ObjectAnimator.ofFloat(naviLayoutRight, "TranslationX", offset));
        panelAnimator.setDuration(duration).start();
    }

    private void hideRootPanel(int duration)
    {
        LogUtil.info(TAG, "rootOut" + duration);

        // Does nothing while the tabs are already hidden. Otherwise the three shifted views slide
        // back to 0.
        if (!rootShown)
        {
            return;
        }

        if (panelAnimator != null)
        {
            panelAnimator.cancel();
        }

        rootShown = false;

        ObjectAnimator typeAnimator = ObjectAnimator.ofFloat(typeList, "TranslationX", 0);
        ObjectAnimator channelAnimator = ObjectAnimator.ofFloat(channelList, "TranslationX", 0);
        ObjectAnimator naviAnimator = ObjectAnimator.ofFloat(naviLayoutRight, "TranslationX", 0);


        panelAnimator = new AnimatorSet();
        panelAnimator.play(typeAnimator).with(channelAnimator).with(naviAnimator);

        panelAnimator.setDuration(duration).start();
    }

    private void setFavorMode(boolean visibilityForFavor)
    {
        // Favourites mode hides the date and guide columns. The favourites column appears only
        // while the panel is open, so showEpgPanel's start callback calls this again once the
        // panel opens.
        if (visibilityForFavor)
        {
            dateList.setVisibility(View.GONE);
            epgList.setVisibility(View.GONE);

            if (epgShown)
            {
                favorList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

        }
        else
        {
            // The date and guide columns come back only while the panel is open.
            favorList.setVisibility(View.GONE);

            if (epgShown)
            {
                dateList.setVisibility(View.VISIBLE);
                epgList.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * 显示点播界面上点播菜单
     */
    @Override
    public void show()
    {
        super.show();
        LogUtil.info(TAG, "show");
        // With no categories or no playing channel there is nothing to browse, so the panel hides
        // itself instead.
        if (ListUtil.isEmpty(typeAdapter.getItems())
                || currentChannel == null)
        {
            hide();
            return;
        }

        root.setVisibility(View.VISIBLE);
        root.requestLayout();

        // Outside live mode the guide opens at once, without animation.
        if (playbackMode != PlaybackMode.LIVE)
        {
            showEpgPanel(0);
        }

        LogUtil.info(TAG, "show:" + root.getParent());

        // Favourites holding two rows or fewer has no channel to focus, so the guide closes and
        // the first category takes focus.
        if (LiveType.FAVORITES == playingLiveType && channelAdapter.getItems().size() <= 2)
        {
            hideEpgPanel(0);

            if (typeList.getChildCount() > 0)
            {
                typeList.getChildAt(0).requestFocus();
            }
        }
        else if (RootType.SHARE_CODE != rootType && RootType.SHARE_CODE != rootType
                || channelAdapter.getItems().contains(currentChannel))
        {
            // Reached when the root is not SHARE_CODE, or when the playing channel is in the
            // current list. The playing category is brought into view and the playing row takes
            // focus.
            focusPlayingType(false);

            final int index = channelAdapter.getItems().indexOf(currentChannel);
            RecyclerView.ViewHolder holder = channelList.findViewHolderForAdapterPosition(index);

            // A row on screen takes focus now. Otherwise a one-shot layout listener waits until
            // the scroll below lays the row out, then removes itself.
            if (holder != null)
            {
                holder.itemView.requestFocus();
            }
            else
            {
                channelList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        int index = channelAdapter.getItems().indexOf(currentChannel);
                        RecyclerView.ViewHolder holder = channelList.findViewHolderForAdapterPosition(index);

                        if (holder != null)
                        {
                            // 结束监听
                            channelList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // 选中焦点
                            holder.itemView.requestFocus();

                        }
                    }
                });
                // The scroll is reset, then the list scrolls by (index - 3.5) × scaleLongSide(90).
                // For example, index 10 scrolls by 6.5 of those units and index 2 by -1.5.
                channelList.resetScroll();
                channelList.startSmoothScroll(0, (int) ((index - 3.5) * AutoFitUtils.scaleLongSide(context,
                        90)));
            }
        }
        else
        {
            // Share-code root whose list lacks the playing channel: the check mark moves to the
            // first category, which becomes playingLiveType and takes focus.
            hideEpgPanel(0);

            playingLiveType.checked = false;
            deselectItem(typeList, typeAdapter.getItems().indexOf(playingLiveType));

            playingLiveType = typeAdapter.getItems().get(0);


            typeList.getChildAt(0).requestFocus();
        }


        // Auto-hide after DELAY_CONTROLLER (12 s). onKeyDown and onTouchDown re-arm it.
        handler.sendEmptyMessageDelayed(MSG_HIDE, DELAY_CONTROLLER);


        // 1041 here and 1042 in hide() announce on the bus whether the panel is showing.
        EventBus.getDefault().post(new IndexedValue<>(1041, null));
    }

    @Override
    public void hide()
    {
        super.hide();
        // The root tab of the playing channel comes back, so the next show finds its row.
        if (currentRoot != rootType)
        {
            rootClickListener.onItemClick(rootList, rootType, rootAdapter.getItems().indexOf(rootType));
        }

        // Zero durations collapse both panels at once.
        hideRootPanel(0);
        hideEpgPanel(0);
        // Focus moves to the host's root view, so no hidden row keeps it.
        host.getRoot().requestFocus();
        // Brings the playing category back into view and runs its focus callback, ready for the
        // next show().
        focusPlayingType(true);

        LogUtil.warn("devin", "hide");

        root.setVisibility(View.GONE);
        naviLayoutRight.setVisibility(View.VISIBLE);
        dateList.setVisibility(View.GONE);
        epgList.setVisibility(View.GONE);
        favorList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The channel list is also scrolled towards the playing row while hidden, with the same
        // (index - 3.5) offset that show() uses.
        final int index = channelAdapter.getItems().indexOf(currentChannel);
        if (channelList.findViewHolderForAdapterPosition(index) == null)
        {
            channelList.resetScroll();
            channelList.startSmoothScroll(0, (int) ((index - 3.5) * AutoFitUtils.scaleLongSide(context, 90)));

        }
        // Any pending auto-hide is dropped, since the panel is already hidden.
        handler.removeMessages(MSG_HIDE);

        EventBus.getDefault().post(new IndexedValue<>(1042, null));

    }

    /**
     * 聚焦当前播放分类
     */
    private void focusPlayingType(final boolean focused)
    {
        // With focused true, the row's focus-change listener is called directly, as if the row had
        // gained focus, but real focus does not move. With focused false, only the scroll for an
        // off-screen row takes place.
        final int index = typeAdapter.getItems().indexOf(playingLiveType);
        RecyclerView.ViewHolder holder = typeList.findViewHolderForAdapterPosition(index);

        if (holder != null)
        {
            if (focused)
            {
                holder.itemView.getOnFocusChangeListener().onFocusChange(holder.itemView, true);
            }
        }
        else // 离屏聚焦
        {
            if (focused)
            {
                // The listener waits for a layout in which the row exists, calls the callback and
                // removes itself.
                typeList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        RecyclerView.ViewHolder holder = typeList.findViewHolderForAdapterPosition(index);

                        if (holder != null)
                        {
                            // 结束监听
                            typeList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // 选中焦点
                            holder.itemView.getOnFocusChangeListener().onFocusChange(holder.itemView, true);
                        }
                    }
                });
            }
            // The same (index - 3.5) × scaleLongSide(90) scroll. A category at index 2 gives -1.5
            // units after the reset.
            typeList.resetScroll();
            typeList.startSmoothScroll(0, (int) ((index - 3.5) * AutoFitUtils.scaleLongSide(context, 90)));
        }
    }

    @Override
    public boolean onTouchDown(MotionEvent event)
    {

        // Any touch-down re-arms the 12 s auto-hide.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            handler.removeMessages(MSG_HIDE);
            handler.sendEmptyMessageDelayed(MSG_HIDE, DELAY_CONTROLLER);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Lifting the finger past scaleShortSide(950) on the x axis hides the panel and
            // consumes the event.
            if (event.getRawX() > AutoFitUtils.scaleShortSide(context, 950))
            {
                hide();
                return true;
            }
        }

        return super.onTouchDown(event);
    }


    @Override
    public boolean onKeyDown(KeyEvent event)
    {

        // Every key press, handled or not, restarts the 12 s auto-hide. Only BACK while showing is
        // consumed; every other key returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            handler.removeMessages(MSG_HIDE);
            handler.sendEmptyMessageDelayed(MSG_HIDE, DELAY_CONTROLLER);

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowing())
            {
                hide();
                return true;
            }
        }
        return false;
    }

    public void setLastLiveType(int typeId)
    {
        // A value other than MIN_VALUE makes onGetRootType keep the root bar hidden, and makes
        // onGetLiveType try this id before the saved one.
        this.lastLiveTypeId = typeId;
    }

    public void setStartChannelId(int startChannelId)
    {
        // onGetChannel reads it when no channel is playing or skipToChannel is set. MIN_VALUE
        // means it falls back to the saved lastChannel.
        this.startChannelId = startChannelId;
    }

    public void skipToReserve(int reserId)
    {
        LogUtil.info("skip2Reserve:" + reserId);

        hide();
        setStartChannelId(reserId);
        // Forces onGetChannel to look for the reserved channel even though a channel is playing.
        skipToChannel = true;
        typeList.resetScroll();

        LiveChannel channel = null;

        // Channels are matched by parsing each code to an int. The first entry of the channel's
        // types becomes both the focused and the playing category. With no match,
        // playingLiveType's channels are still reloaded, and onGetChannel looks for reserId among
        // them.
        for (LiveChannel c : presenter.getChannelList())
        {
            if (reserId == ParseUtil.parseInt(c.code))
            {
                channel = c;
                break;
            }
        }
        if (channel != null)
        {
            focusLiveType = channel.types.get(0);
            playingLiveType = channel.types.get(0);
        }
        presenter.loadChannelsByType(playingLiveType);

    }

    public void skipToNumber(String number)
    {

        LogUtil.info("skip2Num:" + number);

        int startId = 0;
        List<LiveChannel> channels = channelAdapter.getItems();
        int index = 0;
        // index counts rows up to the match; when the loop finds nothing it ends equal to the list
        // size.
        for (LiveChannel c : channels)
        {
            // The number typed can match either the displayed number or the code. The code is
            // parsed to an int to become startId.
            if (number.equals(String.valueOf(c.number)) || c.code.equals(number))
            {
                startId = ParseUtil.parseInt(c.code);
                break;
            }
            index++;
        }


        // A match whose code parses to 0 or less counts as not found here too.
        if (startId <= 0) // 如果当前分类无频道，则从所有频道跳转
        {
            LiveChannel channel = null;

            for (LiveChannel c : presenter.getChannelList())
            {
                if (number.equals(String.valueOf(c.number)) || c.code.equals(number))
                {
                    startId = ParseUtil.parseInt(c.code);
                    channel = c;
                    break;
                }
            }

            // Found elsewhere: the current category is unchecked, the channel's first type becomes
            // focused and playing, and its channels load with skipToChannel set.
            if (startId > 0)
            {
                hide();
                setStartChannelId(startId);
                skipToChannel = true;
                typeList.resetScroll();

                if (playingLiveType != null)
                {
                    playingLiveType.checked = false;
                    int positon = typeAdapter.getItems().indexOf(playingLiveType);
                    deselectItem(typeList, positon);
                }

                focusLiveType = channel.types.get(0);
                playingLiveType = channel.types.get(0);

                // This jump always goes through the MAIN root.
                currentRoot = RootType.MAIN;
                rootType = RootType.MAIN;

                presenter.loadChannelsByType(playingLiveType);
            }

            // Returns whether or not a match was found. A number found nowhere changes nothing.
            return;
        }

        hide();

        // Found in the current list: the panel hides and that row plays at the index the loop
        // counted.
        changeChannel(channels.get(index), index);
    }

    public void pushUrl(String url)
    {
        LogUtil.info(TAG, "pushurl:" + url);

        // Plays the URL through the same path as a source change, timeout included. currentChannel
        // and the mode stay as they are.
        playUrl(url);
    }

    /**
     * 启动时先获得数据类型，决策是否显示多级列表，还是直接显示直播列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRootType(KeyValuesPair<RootType, RootType> event)
    {

        // EventBus delivers by the event's class, so every KeyValuesPair reaches all three pair
        // handlers. The check on the key's type keeps only events meant for this one.
        if (event.getKey() instanceof RootType)
        {

            LogUtil.info(TAG, "onGetRootType:" + event.getKey());

            List<LiveType> items = presenter.getListByType(event.getKey());
            // The root bar is used only when no last category was given and the root has at least
            // two categories. For example, calling setLastLiveType(5) first forces MAIN.
            boolean hideRootBar = !(lastLiveTypeId == Integer.MIN_VALUE && items.size() >= 2);

            currentRoot = hideRootBar ? RootType.MAIN : event.getKey();
            rootType = currentRoot;
            currentRoot.selected = true;

            // The tab list comes from the event's values, with the chosen root marked selected.
            rootAdapter.setItems(event.getValues());

            // When MAIN replaced the event's root, MAIN's own categories are fetched.
            if (currentRoot != event.getKey())
            {
                LogUtil.info(TAG, "reGetType:" + currentRoot);
                items = presenter.getListByType(currentRoot);
            }

            // MAIN goes through onGetLiveType, which picks the category and loads its channels.
            if (currentRoot == RootType.MAIN)
            {
                onGetLiveType(items);
            }
            else
            {
                typeAdapter.setItems(presenter.getListByType(currentRoot));//加载一二级分类

                // In this branch lastLiveTypeId was MIN_VALUE (otherwise the bar would be hidden),
                // so the saved id is read. A missing or unmatched id falls back to items.get(1),
                // which exists because this branch needs at least two items.
                lastLiveTypeId = SpUtils.getInt(context, "lastLiveType", Integer.MIN_VALUE);
                if (lastLiveTypeId != Integer.MIN_VALUE)
                {
                    for (LiveType t : items)
                    {
                        if (t.id == lastLiveTypeId)
                        {
                            focusLiveType = t;
                            break;
                        }
                    }
                    if (focusLiveType == null)
                    {
                        focusLiveType = items.get(1);
                    }
                }
                else
                {
                    focusLiveType = items.get(1);
                }
                presenter.loadChannelsByType(focusLiveType);//加载频道列表
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLiveType(List<LiveType> entities)
    {

        typeAdapter.setItems(entities);

        // With two or fewer categories, focusLiveType keeps its previous value, which may be null,
        // before the load.
        if (entities.size() > 2)
        {
            // An id given through setLastLiveType wins. Only when none was given is the saved
            // lastLiveType read.
            if (lastLiveTypeId == Integer.MIN_VALUE)
            {
                lastLiveTypeId = SpUtils.getInt(context, "lastLiveType", Integer.MIN_VALUE);
            }

            if (lastLiveTypeId != Integer.MIN_VALUE)
            {
                for (LiveType t : entities)
                {
                    if (t.id == lastLiveTypeId)
                    {
                        focusLiveType = t;
                        break;
                    }
                }
            }
            else
            {
                focusLiveType = entities.get(1);
            }

            // A saved id not among the categories keeps the earlier focusLiveType. Only null falls
            // back to index 1.
            if (focusLiveType == null)
            {
                focusLiveType = entities.get(1);
            }
        }

        presenter.loadChannelsByType(focusLiveType);//加载频道列表
    }


    /**
     * 查到频道后填充频道列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetChannel(KeyValuesPair<LiveType, LiveChannel> event)
    {

        if (event.getKey() instanceof LiveType)
        {

            List<LiveChannel> entities = event.getValues();


            LogUtil.info(TAG, "onGetChannel:" + entities.size());
            LogUtil.info(TAG, "event.getKey()" + event.getKey());
            LogUtil.info(TAG, "mFocusLiveType.name" + focusLiveType.name);

            // Accepts events for the focused category, or, while the category named 地方台 is
            // focused, any category whose from is 省份频道.
            if (focusLiveType != null && (focusLiveType.equals(event.getKey()) || (focusLiveType.name.equals("地方台") && event.getKey().from.equals("省份频道"))))
            {
                naviLayoutRight.setVisibility(View.VISIBLE);
                channelList.setVisibility(View.VISIBLE);
                // The custom root's first category is the custom category itself: its group
                // column, which holds the focus, stays.
                if (focusLiveType.id != LiveType.ADD_CUSTOM.id)
                {
                    diyList.setVisibility(View.GONE);
                }
                // The scroll is reset before the new rows are set, and channelFinish then lets
                // right navigation reach them.
                channelList.resetScroll();
                channelAdapter.setItems(entities);
                channelFinish = true;
                // For a province list, the navigation strip hides and row 1 is selected and
                // focused if it is already laid out.
                if (focusLiveType.name.equals("地方台") && event.getKey().from.equals("省份频道"))
                {
                    naviLayoutRight.setVisibility(View.GONE);
                    RecyclerView.ViewHolder holder = channelList.findViewHolderForAdapterPosition(1);
                    if (holder != null)
                    {
                        holder.itemView.setSelected(true);
                        holder.itemView.setFocusable(true);
                        holder.itemView.forceLayout();
                        holder.itemView.requestFocus();
                    }
                }
            }
            // Custom channels are matched the same way, through the custom category's id (the main
            // root's 自建频道, or the custom root's first category) and the "from" value.
            if (focusLiveType != null && (focusLiveType.equals(event.getKey()) || (focusLiveType.id == LiveType.ADD_CUSTOM.id && event.getKey().from.equals("自建频道"))))
            {
                naviLayoutRight.setVisibility(View.VISIBLE);
                channelList.setVisibility(View.VISIBLE);
                // An event for the focused category itself passes both checks. The list is then
                // set twice, and both the area column and (outside the custom category) the custom
                // column are hidden.
                areaList.setVisibility(View.GONE);
                channelList.resetScroll();
                channelAdapter.setItems(entities);
                channelFinish = true;
                if (focusLiveType.id == LiveType.ADD_CUSTOM.id && event.getKey().from.equals("自建频道"))
                {
                    naviLayoutRight.setVisibility(View.GONE);
                    RecyclerView.ViewHolder holder = channelList.findViewHolderForAdapterPosition(1);
                    if (holder != null)
                    {
                        holder.itemView.setSelected(true);
                        holder.itemView.setFocusable(true);
                        holder.itemView.forceLayout();
                        holder.itemView.requestFocus();
                    }
                }
            }

            LiveChannel tempChan = null;
            // skipToChannel forces start-channel selection once, even while a channel plays.
            // Otherwise selection happens only when nothing is playing.
            if (skipToChannel)
            {
                skipToChannel = false;
            }
            else
            {
                tempChan = currentChannel;
            }

            if (tempChan == null && entities.size() > 0)
            {
                if (startChannelId == Integer.MIN_VALUE)
                {
                    // With no id given, the channel saved by onProgramChanged is tried.
                    startChannelId = SpUtils.getInt(context, "lastChannel", Integer.MIN_VALUE);
                }

                LogUtil.info(TAG, "mStartChannelId:" + startChannelId);
                if (startChannelId != Integer.MIN_VALUE)
                {

                    int channelIndex = 0;
                    for (LiveChannel channel : entities)
                    {

                        LogUtil.info(TAG, "channel.mVid:" + channel.code);
                        // Codes are compared as strings with the decimal startChannelId. For
                        // example, 101 matches code "101" but not "0101".
                        if (channel.code.equals(String.valueOf(startChannelId)))
                        {
                            ProgramController.this.changeChannel(channel, channelIndex);
                            // An off-screen match is scrolled towards with the usual (index - 3.5)
                            // offset.
                            if (channelList.findViewHolderForAdapterPosition(channelIndex) == null)
                            {
                                channelList.startSmoothScroll(0, (int) ((channelIndex - 3.5) * AutoFitUtils.scaleLongSide(context, 90)));
                            }
                            break;
                        }

                        channelIndex++;
                    }
                }
                else
                {
                    // No saved channel while in favourites: the category at index 1 becomes
                    // lastLiveTypeId and is reloaded through onGetLiveType.
                    if (focusLiveType.equals(LiveType.FAVORITES))
                    {
                        lastLiveTypeId = typeAdapter.getItems().get(1).id;
                        onGetLiveType(typeAdapter.getItems());
                    }
                    else
                    {
                        ProgramController.this.changeChannel(
                                entities.get(0), 0);
                    }
                }

                // Still nothing playing, either because nothing matched or because changeChannel
                // refused a row with null liveUrls. The first row that has liveUrls is played
                // instead.
                if (currentChannel == null)
                {
                    if (!focusLiveType.equals(LiveType.FAVORITES))
                    {
                        for (int i = 0; i < entities.size(); i++)
                        {
                            LiveChannel c = entities.get(i);
                            if (c.liveUrls != null)
                            {
                                changeChannel(c, i);
                                break;
                            }
                        }
                    }
                    else
                    {
                        lastLiveTypeId = typeAdapter.getItems().get(1).id;
                        onGetLiveType(typeAdapter.getItems());
                    }
                }

                // In touch mode the focused channel follows the playing one, so the date column
                // loads the right guide.
                if (typeList.isInTouchMode())
                {
                    focusChannel = currentChannel;
                }
            }

        }
    }

    /**
     * 查到节目单后刷新节目列表和频道当前节目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEpg(KeyValuesPair<LiveChannel, Reminder> event)
    {

        if (event.getKey() instanceof LiveChannel)
        {
            LiveChannel channel = event.getKey();

            LiveChannel current = focusChannel;
            // The focused channel's guide refills the guide column after 50 ms, and only while the
            // panel is open.
            if (current != null && current.equals(channel) && epgShown)
            {
                scheduleEpgScroll(event.getValues(), 50);
            }

            // event.tag carries the requested date's timestamp. Only today's guide updates the
            // channel row's current-programme line.
            if (TimeManager.getInstance().isSameDay((Long) event.tag))
            {
                int index = channelAdapter.getItems().indexOf(channel);

                if (index >= 0)
                {
                    ChannelListAdapter.ChannelViewHolder holder = (ChannelListAdapter.ChannelViewHolder) channelList.findViewHolderForAdapterPosition(index);

                    if (holder != null)
                    {
                        // A visible row gets the programme chosen by findSelectedSource as its
                        // text, and that programme is stored as currentReminder.
                        Reminder r = ChannelListAdapter.findSelectedSource(channel);
                        if (r != null)
                        {
                            channel.currentReminder = r;
                            holder.epgView.setText(r.name);
                        }
                    }
                    else
                    {
                        // A row that is off screen or not yet bound is rebound, so it shows the
                        // programme later.
                        channelAdapter.notifyItemChanged(index);
                    }
                }
            }


        }
    }

    /**
     * 监听频道切换
     */
    @Subscribe
    public void onMessageEvent(Integer event)
    {
        // This subscriber has no threadMode, so it runs on the posting thread.
        switch (event)
        {
            // 1001 and 1002 step through the playing category, crossing into the neighbouring
            // categories at either end.
            case 1001:

                nextChannel(playingLiveType);

                break;
            case 1002:

                preChannel(playingLiveType);

                break;
            case 1027:
                String message = new String(Base64.decode("6K+35YiwSeeci3R25a6Y572R5LiL6L295q2j54mI6L2v5Lu2", Base64.DEFAULT));
                // A dialog that cannot be cancelled, titled with the text decoded just above. Its
                // only button ends the process with System.exit(0).
                new ShareDialog.Builder().setTitle(message).setConfirmText("确定").setCancelable(false)
                        .setConfirmListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                System.exit(0);
                            }
                        }).create(context).show();
                // An analytics event with device and app details is logged alongside the dialog.
                Map<String, String> data = AppUtils.addDeviceInfo(ProgramController.this.context, (Map) null);
                data.put("tinkerVer", String.valueOf(112));
                data.put("remoteVer", String
                        .valueOf(ProgramController.this.context.getSharedPreferences("remote", 0).getInt("version", 0)));
                data.put("model", Build.MODEL);
                data.put("androidos", String.valueOf(Build.VERSION.SDK_INT));
                data.put("packageName", ProgramController.this.context.getPackageName());
                data.put("appName", String
                        .valueOf(ProgramController.this.context.getApplicationInfo().loadLabel(ProgramController.this.context.getPackageManager())));
                MobclickAgent.onEvent(ProgramController.this.context, "check_alert", data);
                break;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedValue event)
    {
        switch (event.index)
        {
            // 1000 hands the resolved URL to the player. When extra is present it is a string map
            // passed along with it.
            case 1000:
                this.currentUrl = (String) event.value;

                if (event.extra != null)
                {
                    host.setVideoPath(currentUrl, (HashMap<String, String>) event.extra);
                }
                else
                {
                    host.setVideoPath(currentUrl);
                }

                break;
            case 1006:

                // 1006 switches mode. LIVE with a Boolean extra uses it as the force flag, so true
                // replays the current channel even when it is already live. Without it,
                // pendingChannelChange is set, and a channel that is already live is left alone.
                if (event.value == PlaybackMode.LIVE)
                {
                    if (event.extra instanceof Boolean)
                    {
                        changeChannel(currentChannel, channelIndex, (boolean) event.extra);
                    }
                    else
                    {
                        pendingChannelChange = true;
                        changeChannel(currentChannel, channelIndex);
                    }
                }
                else if (event.value == PlaybackMode.TS)
                {
                    // TS: seekPosition comes from extra, and the TS source at
                    // currentChannel.position restarts.
                    seekPosition = (int) event.extra;
                    playTsIndex(currentChannel.position);
                }
                else
                {
                    // Any other mode value is treated as playback of the Reminder in extra.
                    playPlayback((Reminder) event.extra, null);
                }
                break;
            case 1005:
            {
                // 1005: in the favourites category the whole list is reloaded. Elsewhere only the
                // playing row's favourite mark is updated, directly or by a rebind.
                if (LiveType.FAVORITES == playingLiveType)
                {
                    presenter.loadChannelsByType(LiveType.FAVORITES);
                }
                else
                {
                    ChannelListAdapter.ChannelViewHolder channelViewHolder = (ChannelListAdapter.ChannelViewHolder) channelList.findViewHolderForAdapterPosition(channelIndex);
                    if (channelViewHolder != null)
                    {
                        if (currentChannel.types.contains(LiveType.FAVORITES))
                        {
                            channelViewHolder.favorView.setVisibility(View.VISIBLE);

                        }
                        else
                        {
                            channelViewHolder.favorView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        channelAdapter.notifyItemChanged(channelIndex);
                    }
                }

            }
            break;
            case 1015:
                // 1015 passes a decoder type straight to the host.
                host.setDecodeType((int) event.value);
                break;
            case 1013:

                // 1013 restarts the current stream: the same live source, the replayed programme
                // from the player's current position, or the first TS source.
                if (currentChannel != null)
                {
                    if (playbackMode == PlaybackMode.LIVE)
                    {
                        changeLiveSource(currentChannel.sourceIndex);
                    }
                    else if (playbackMode == PlaybackMode.PLAY_BACK)
                    {
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("startPosition", String.valueOf(host.getCurrentPosition()));
                        playPlayback(currentChannel.nextReminder, extra);
                    }
                    else
                    {
                        playTsIndex(0);
                    }
                }

                break;
            case 1003:

                // 1003 selects a source by URL. The trimmed value is compared with each trimmed
                // URL; the last match wins, and no match selects index 0.
                if (playbackMode == PlaybackMode.LIVE)
                {

                    int index = 0;
                    for (int i = 0; i < currentChannel.liveUrls.length; i++)
                    {
                        if (String.valueOf(event.value).trim().equals(currentChannel.liveUrls[i].trim()))
                        {
                            index = i;
                        }
                    }

                    LogUtil.info("event changeSource:" + event.value + ",index:" + index);

                    changeLiveSource(index);
                }
                else if (playbackMode == PlaybackMode.TS)
                {

                    int index = 0;
                    for (int i = 0; i < currentChannel.tsUrls.length; i++)
                    {
                        if (String.valueOf(event.value).trim().equals(currentChannel.tsUrls[i].trim()))
                        {
                            index = i;
                        }
                    }

                    playTsIndex(index);
                }
                else if (playbackMode == PlaybackMode.PLAY_BACK)
                {

                    int index = 0;
                    for (int i = 0; i < currentChannel.replayUrls.length; i++)
                    {
                        if (String.valueOf(event.value).trim().equals(currentChannel.replayUrls[i].trim()))
                        {
                            index = i;
                        }
                    }

                    // repeat is set to the chosen replay index, and playPlayback later posts
                    // tags[repeat].
                    currentChannel.nextReminder.repeat = index;

                    String tag = currentChannel.replayUrls[index];
                    long position = host.getCurrentPosition();


                    // Offset from the programme's start. For example, startTime 1,000,
                    // playStartTime 1,600 and player position 300 give 900.
                    long startPosition = position
                            + currentChannel.nextReminder.playStartTime
                            - currentChannel.nextReminder.startTime;

                    // A tag containing "*live" restarts with playStartTime moved forward by that
                    // offset and no extra. Other tags keep playStartTime at the start and pass the
                    // offset as startPosition.
                    if (tag.contains("*live"))
                    {
                        currentChannel.nextReminder.playStartTime = currentChannel.nextReminder.startTime + startPosition;

                        playPlayback(currentChannel.nextReminder, null);
                    }
                    else
                    {
                        currentChannel.nextReminder.playStartTime = currentChannel.nextReminder.startTime;

                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("startPosition", String.valueOf(startPosition));
                        playPlayback(currentChannel.nextReminder, extra);
                    }
                }

                break;
            case 1017:
                // 1017 jumps to a typed channel number.
                skipToNumber((String) event.value);
                break;
            case 1018:
            {
                // 1018 rereads the channel-number setting and rebinds every channel row.
                setEpgVisibility(SpUtils.getBoolean(context, "set_channel_no"));
                channelAdapter.notifyDataSetChanged();
            }
            break;
            case 1026:
            {
                // 1026 reloads the custom root's categories and jumps to ADD_CUSTOM, but only
                // while the custom root is the playing root.
                if (rootType == RootType.CUSTOM)
                {
                    focusLiveType = LiveType.ADD_CUSTOM;
                    playingLiveType = LiveType.ADD_CUSTOM;
                    typeAdapter.setItems(presenter.getListByType(RootType.CUSTOM));
                    presenter.loadChannelsByType(focusLiveType);//加载频道列表
                }
            }
            break;
            case 1023:
            {
                // 1023 reloads the focused share category while it is still listed; the break
                // inside the if ends the switch.
                if (rootType == RootType.SHARE_CODE && presenter.getListByType(RootType.SHARE_CODE).contains(focusLiveType))
                {
                    presenter.loadChannelsByType(focusLiveType);//加载频道列表
                    break;
                }
            }
            // 当前分类不在分享列表中时按 1020 重新加载
            case 1020:
            {
                // 1020, reached directly or from 1023, does nothing outside the share-code root.
                // Otherwise it resets to ALL_SHARES.
                if (rootType != RootType.SHARE_CODE)
                {
                    break;
                }

                focusLiveType = LiveType.ALL_SHARES;
                playingLiveType = LiveType.ALL_SHARES;
                typeAdapter.setItems(presenter.getListByType(RootType.SHARE_CODE));
                presenter.loadChannelsByType(focusLiveType);//加载频道列表

            }
            break;
            case 1030:
                // 1030 runs the completion logic as if the player had finished.
                onCompletion(host);
                break;
            case 1033:
            {
                // 1033 only rebinds the categories while in the share-code root.
                if (rootType == RootType.SHARE_CODE)
                {
                    typeAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    private void setEpgVisibility(boolean query)
    {
        // The flag is logged, and a layout of the panel is requested.
        LogUtil.info("showChannelNo:" + query);
        root.requestLayout();
    }

    public void playUrl(String url)
    {
        // 1008 and then 1010 with the URL are posted before the player gets the URL. onInfo also
        // posts 1008 when buffering starts.
        EventBus.getDefault().post(new IndexedValue<>(1008, null));
        EventBus.getDefault().post(new IndexedValue<>(1010, url));

        handler.removeMessages(MSG_SWITCH_SOURCE);
        // If the player does not prepare within getPlayDuration (5, 10 or 15 s), MSG_SWITCH_SOURCE
        // moves to the next source. onProgramChanged cancels it.
        handler.sendEmptyMessageDelayed(MSG_SWITCH_SOURCE, getPlayDuration(DELAY_CONNECT));

        presenter.parseUrl(url, null);
    }

    @Override
    public void onProgramChanged(PlayerControl event)
    {
        super.onProgramChanged(event);

        LogUtil.info(TAG, "onPrepared:" + playbackMode.toString());
        // Preparation succeeded, so the pending source-switch timeout is cancelled.
        handler.removeMessages(MSG_SWITCH_SOURCE);
        // On the "ceshiyuan" (tester) channel, each prepared channel immediately advances to the next one
        // while its state is still saved.
        if ("ceshiyuan".equals(AppUtils.getChannel(context)))
        {
            nextChannel(playingLiveType);

            SpUtils.putInt(context, "lastRootType", rootType.id);

            LogUtil.info(TAG, "onPrepared: mPlayingLiveType.id" + playingLiveType.id);

            // Category ids -4 and -5 are not saved; for them the category, channel and per-channel
            // URL keep their earlier values.
            if (!(playingLiveType.id == -4 || playingLiveType.id == -5))
            {
                SpUtils.putInt(context, "lastLiveType", playingLiveType.id);

                SpUtils.putInt(context, "lastChannel", ParseUtil.parseInt(currentChannel.code));

                // The channel code is the key for the URL that played. changeChannel reads it back
                // to prefer that source next time.
                SpUtils.putString(context, currentChannel.code, currentChannel.liveUrls[currentChannel.sourceIndex]);
            }

            return;
        }

        HashMap<String, String> map = new HashMap<>();
        LiveChannel channel = currentChannel;
        if (channel != null)
        {
            map.put("liveChannel", channel.name);
            map.put("playType", this.playbackMode.toString());
            // A movie_play analytics event records the channel and the mode.
            MobclickAgent.onEvent(context, "movie_play", AppUtils.addDeviceInfo(context, map));

            // Set by nextChannel, preChannel or a plain 1006 LIVE event. The channel is announced
            // with 1007 only once its stream is ready.
            if (this.pendingChannelChange)
            {
                EventBus.getDefault().post(new IndexedValue<>(1007, channel));
            }


            SpUtils.putInt(context, "lastRootType", rootType.id);

            if (!(playingLiveType.id == -4 || playingLiveType.id == -5))
            {
                SpUtils.putInt(context, "lastLiveType", playingLiveType.id);

                SpUtils.putInt(context, "lastChannel", ParseUtil.parseInt(channel.code));

                SpUtils.putString(context, channel.code, channel.liveUrls[channel.sourceIndex]);
            }
        }

        // Cleared after every prepared stream, whether or not it was posted.
        pendingChannelChange = false;
    }

    @Override
    public void onCompletion(PlayerControl event)
    {
        super.onCompletion(event);

        LogUtil.debug(TAG, "onCompletion:" + playbackMode);
        boolean success = false;
        // In playback, the programme after currentChannel.nextReminder in playbackList plays next,
        // but only if it has already aired (isLive == -1).
        if (this.playbackMode == PlaybackMode.PLAY_BACK)
        {
            List<Reminder> list = this.playbackList;
            if (currentChannel != null && !ListUtil.isEmpty(list))
            {
                int index = list.indexOf(currentChannel.nextReminder);

                LogUtil.debug(TAG, "onCompletion index:" + index + ",size:" + list.size());
                // The index must be found and must not be the last. With 10 items, index 4 moves
                // on to item 5, while index 9 ends the chain.
                if (index >= 0 && index < list.size() - 1)
                {
                    Reminder entity = list.get(index + 1);

                    if (entity.isLive(TimeManager.getInstance().getCurrentTime()) == -1)
                    {
                        LogUtil.info(TAG, "next:" + entity);
                        entity.playStartTime = entity.startTime;
                        IndexedValue bean = new IndexedValue<>(1006, PlaybackMode.PLAY_BACK);
                        bean.extra = entity;

                        EventBus.getDefault().post(bean);

                        success = true;
                    }
                }
            }
        }
        else if (this.playbackMode == PlaybackMode.LIVE)
        {
            // A live stream that ends moves to the next channel when isLiveAvailable holds.
            if (currentChannel != null && isLiveAvailable(currentChannel))
            {
                nextChannel(playingLiveType);
                success = true;
            }
        }

        LogUtil.debug(TAG, "next:" + success);

        // Otherwise a 1006 LIVE event with extra true forces the current channel to replay live
        // through onEvent.
        if (!success)
        {
            IndexedValue bean = new IndexedValue<>(1006, PlaybackMode.LIVE);
            bean.extra = true;
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * && binds tighter than ||, so this reads: playType == 2, or (playType == 0, no TS sources and
     * a known duration). It applies only in LIVE mode.
     */
    private boolean isLiveAvailable(LiveChannel channel)
    {
        return channel != null && (playbackMode == PlaybackMode.LIVE)
                && (channel.playType == 2
                || channel.playType == 0 && (channel.tsUrls == null || channel.tsUrls.length == 0)
                && host.getDuration() > 0);
    }

    public void changeChannel(LiveChannel entity, int position)
    {
        // Unforced: an already live current channel is left alone.
        changeChannel(entity, position, false);
    }

    public void changeChannel(LiveChannel entity, int position, boolean anyway)
    {
        LogUtil.info("changeChannel force:" + anyway);

        // Rejects rows whose liveUrls is null and, unless forced, the current channel while it is
        // live. A current channel in TS or playback mode passes and goes back to live.
        if ((!anyway && entity == currentChannel && playbackMode == PlaybackMode.LIVE)
                || entity.liveUrls == null)
        {
            return;
        }

        // The selection, playing marker and category mark move only for a different channel.
        if (entity != currentChannel)
        {
            setCurrentChannel(entity, position);

        }

        // Decoder choice saved per channel under name + code + "set_decode". For example, name
        // "News" and code "12" give "News12set_decode". With nothing saved, the default decode
        // setting is used, and it is applied silently.
        String key = (entity == null ? "" : entity.name + entity.code) + "set_decode";
        int decode = SpUtils.getInt(context, key, SpUtils.getInt(context, "set_default_decode"));//获取节目的解码方式
        LogUtil.info("test", "decode:" + decode + "," + host.getDecodeType());
        ((VideoPlayerView) host).setDecodeTypeSilently(decode);


        // A new channel starts a fresh failure history for the MSG_ERROR rotation.
        failedSources.clear();
        triedSources.clear();

        // Leaving TS or playback announces LIVE with 1016.
        if (playbackMode != PlaybackMode.LIVE)
        {
            playbackMode = PlaybackMode.LIVE;

            EventBus.getDefault().post(new IndexedValue<>(1016, PlaybackMode.LIVE));
        }

        LogUtil.info(TAG, "changeChannel:" + entity);

        String[] urlList = entity.liveUrls;
        if (entity.liveUrls.length > 0)
        {

            // The stored sourceIndex is the first candidate, so it must lie within liveUrls.
            String url = urlList[entity.sourceIndex];

            int targetIndex = entity.sourceIndex;
            String sourceUrl = SpUtils.getString(context, entity.code, "");
            String quality = SpUtils.getString(context, "lastQuality", "");

            // A saved URL for this channel wins. Failing that, a source containing the last
            // quality is used, but only while url is empty. Failing both, the current sourceIndex
            // stays.
            if (!TextUtils.isEmpty(sourceUrl)) // 频道有记录则優先使用
            {
                for (int i = 0; i < urlList.length; i++)
                {
                    String candidate = urlList[i];
                    //url符合则直接切换
                    if (TextUtils.equals(candidate, sourceUrl))
                    {
                        targetIndex = i;
                        url = candidate;
                        break;
                    }
                    else if (candidate.contains(quality) && TextUtils.isEmpty(url))
                    {
                        url = candidate;
                        targetIndex = i;
                    }
                }
            }
            else if (!TextUtils.isEmpty(quality))
            {
                // No saved URL: the first source containing the last quality string is used. For
                // example, URLs "x/hd" and "x/sd" with lastQuality "sd" pick index 1.
                for (int i = 0; i < urlList.length; i++)
                {
                    String candidate = urlList[i];
                    if (candidate.contains(quality))
                    {
                        url = candidate;
                        targetIndex = i;

                        break;
                    }
                }
            }

            // The chosen index is stored on the channel. Error rotation, source events and the URL
            // saved in onProgramChanged all read it.
            entity.sourceIndex = targetIndex;
            playUrl(url);
            // Today's guide is requested at the same time, and the channel itself is posted on the
            // bus.
            presenter.loadProgramList(entity, TimeManager.getInstance().getCurrentTime());
            EventBus.getDefault().post(entity);

            // movie_click analytics fires 3 s after the latest change. Quicker zapping drops the
            // earlier pending ones.
            handler.removeMessages(MSG_FEEDBACK);
            handler.sendEmptyMessageDelayed(MSG_FEEDBACK, 3000);
        }
    }

    public void playTsIndex(int index)
    {

        if (playbackMode != PlaybackMode.TS)
        {
            playbackMode = PlaybackMode.TS;
            EventBus.getDefault().post(new IndexedValue<>(1016, PlaybackMode.TS));
        }

        // Unlike changeChannel, triedSources is emptied on every call, including calls from
        // MSG_ERROR.
        pendingChannelChange = false;
        triedSources.clear();

        if (currentChannel != null)
        {
            if (currentChannel.tsUrls != null && currentChannel.tsUrls.length > 0)
            {
                // The index wraps modulo the number of TS sources: 5 with three sources gives 2.
                // MSG_SWITCH_SOURCE passes position + 1 and relies on this wrap.
                int targetIndex = index % currentChannel.tsUrls.length;


                currentChannel.position = targetIndex;
                String url = currentChannel.tsUrls[targetIndex];


                // Same connect timeout as playUrl, then the 1008 and 1010 announcements.
                handler.removeMessages(MSG_SWITCH_SOURCE);
                handler.sendEmptyMessageDelayed(MSG_SWITCH_SOURCE, getPlayDuration(DELAY_CONNECT));

                EventBus.getDefault().post(new IndexedValue<>(1008, null));
                EventBus.getDefault().post(new IndexedValue<>(1010, url));


                // The TS URL is resolved together with the pending seek offset.
                presenter.parseTsUrl(url, seekPosition);

                HashMap<String, String> map = new HashMap<>();
                LiveChannel channel = currentChannel;
                if (channel != null)
                {
                    map.put("liveChannel", channel.name);
                }
                // A ts_click analytics event records the channel.
                MobclickAgent.onEvent(context, "ts_click", AppUtils.addDeviceInfo(context, map));
            }
        }
    }

    public void playPlayback(Reminder entity, HashMap<String, String> extra)
    {
        // If the guide belongs to a different focused channel that has sources, that channel is
        // announced and made current first, so the replay is of the channel whose guide was shown.
        if (currentChannel != focusChannel && focusChannel != null && focusChannel.liveUrls != null)
        {
            EventBus.getDefault().post(focusChannel);
            setCurrentChannel(focusChannel, channelAdapter.getItems().indexOf(focusChannel));
        }

        // The mode is set and 1016 posted with the programme on every call.
        playbackMode = PlaybackMode.PLAY_BACK;

        IndexedValue indexedValue = new IndexedValue<>(1016, PlaybackMode.PLAY_BACK);
        indexedValue.extra = entity;

        EventBus.getDefault().post(indexedValue);

        triedSources.clear();

        pendingChannelChange = false;

        // Only a reminder with notified set is played. Otherwise the mode changes but nothing new
        // is loaded.
        if (entity != null && entity.notified)
        {
            EventBus.getDefault().post(new IndexedValue<>(1008, null));

            // nextReminder records the programme being replayed. Error handling, 1003, 1013 and
            // onCompletion read it.
            currentChannel.nextReminder = entity;
            presenter.parseChannelUrl(entity, extra);
            HashMap<String, String> map = new HashMap<>();
            LiveChannel channel = currentChannel;
            if (channel != null)
            {
                map.put("liveChannel", channel.name);
                map.put("epg", entity.name);
            }

            try
            {
                // tags[repeat] is posted as the source label. An out-of-range repeat is caught,
                // the sizes and index are logged, and a log is uploaded through FeedbackLogger.
                EventBus.getDefault().post(new IndexedValue<>(1010, entity.tags[entity.repeat]));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtil.info(TAG, "channel:" + currentChannel);
                LogUtil.info(TAG, "epg:" + entity.name);
                LogUtil.info(TAG, "length:" + entity.tags.length + "," + currentChannel.replayUrls.length);
                LogUtil.info(TAG, "index:" + entity.repeat);

                FeedbackLogger.getInstance().uploadLog(context, "test");
            }

            MobclickAgent.onEvent(context, "playback_click", AppUtils.addDeviceInfo(context, map));
        }


    }

    private RecyclerView.ViewHolder selectItem(RecyclerView view, int position)
    {
        // A visible row is selected and focused directly, while an off-screen row is only rebound.
        // Returns the holder, or null when the row is off screen.
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        if (holder != null)
        {
            holder.itemView.setSelected(true);
            holder.itemView.requestFocus();
        }
        else
        {
            view.getAdapter().notifyItemChanged(position);
        }

        return holder;
    }

    private RecyclerView.ViewHolder deselectItem(RecyclerView view, int position)
    {
        // Same as selectItem without the focus request. Returns null for a row that is off screen.
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        if (holder != null)
        {
            holder.itemView.setSelected(false);
        }
        else
        {
            view.getAdapter().notifyItemChanged(position);
        }

        return holder;
    }

    private void setCurrentChannel(LiveChannel channel, int position)
    {

        if (currentChannel != null)
        {
            int prevChannel = channelIndex;
            // channelIndex belongs to the playing category's list. While another category is
            // shown, the row flagged focused in the shown list is unmarked instead, falling back
            // to channelIndex.
            if (focusLiveType != playingLiveType)
            {
                for (int i = 0; i < channelAdapter.getItems().size(); i++)
                {
                    if (channelAdapter.getItems().get(i).focused)
                    {
                        prevChannel = i;
                        break;
                    }
                }
            }


            // The old channel loses its focused flag, then its row is deselected and its playing
            // marker hidden.
            currentChannel.focused = false;
            RecyclerView.ViewHolder holder = deselectItem(channelList, prevChannel);

            if (holder != null && holder instanceof ChannelListAdapter.ChannelViewHolder)
            {
                channelAdapter.hideChannelPlaying((ChannelListAdapter.ChannelViewHolder) holder);
            }
        }

        // The new channel is marked and its position recorded, then its row is selected and its
        // playing marker shown.
        currentChannel = channel;
        currentChannel.focused = true;
        channelIndex = position;

        RecyclerView.ViewHolder holder = selectItem(channelList, position);

        if (holder != null && holder instanceof ChannelListAdapter.ChannelViewHolder)
        {
            channelAdapter.showChannelPlaying((ChannelListAdapter.ChannelViewHolder) holder);
        }

        //重置之前焦点
        if (playingLiveType != null)
        {
            // The category check mark moves from the old playingLiveType to focusLiveType, which
            // must be non-null here.
            playingLiveType.checked = false;
            int index = typeAdapter.getItems().indexOf(playingLiveType);
            deselectItem(typeList, index);
        }

        focusLiveType.checked = true;
        playingLiveType = focusLiveType;

        int focusIndex = typeAdapter.getItems().indexOf(playingLiveType);

        CategoryAdapter.CategoryViewHolder vh = (CategoryAdapter.CategoryViewHolder) typeList.findViewHolderForAdapterPosition(focusIndex);

        // A visible category title is selected and remembered as focusView for left navigation.
        // Otherwise the row is rebound.
        if (vh != null)
        {
            vh.titleView.setSelected(true);
            focusView = vh.itemView;
        }
        else
        {
            typeAdapter.notifyItemChanged(focusIndex);
        }
    }

    // 延迟填充节目单并滚动到正在播出的节目附近
    public void scheduleEpgScroll(final List<Reminder> list, long schedule)
    {


        // Cancels a pending fill and a pending loader hide, so only the latest request survives.
        if (scrollRunnable != null)
        {
            handler.removeCallbacks(scrollRunnable);
        }
        handler.removeMessages(MSG_LOADING);

        showLoading();

        // The target is four rows above the programme on air (isLive == 0). For example, on air at
        // index 9 gives 5, at index 2 gives -2, and none on air gives 0.
        int scrollIndex = 0;
        for (int i = 0; i < list.size(); i++)
        {

            Reminder r = list.get(i);
            if (r.isLive(TimeManager.getInstance().getCurrentTime()) == 0)
            {
                scrollIndex = i - 4;
                break;
            }
        }

        // The scroll is reset now. The list is filled and scrolled only when the runnable runs,
        // after the given delay.
        epgList.resetScroll();
        final int finalScrollIndex = scrollIndex;
        scrollRunnable = new Runnable()
        {
            @Override
            public void run()
            {

                // The offset is the row count times scaleLongSide(90), so index 5 scrolls by 5 ×
                // scaleLongSide(90), over 50 ms.
                int scrollY = finalScrollIndex * AutoFitUtils.scaleLongSide(context, 90);

                epgAdapter.setItems(list);
                epgList.startSmoothScroll(0, scrollY, 50);

                // MSG_LOADING 50 ms later runs hideLoading, which shows the list or the empty view
                // and sets loadingDone.
                handler.sendEmptyMessageDelayed(MSG_LOADING, 50);
            }
        };

        // Stays false until that hide, which blocks right navigation from the dates.
        loadingDone = false;
        handler.postDelayed(scrollRunnable, schedule);
    }

    private void showLoading()
    {
        epgList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);


        // Any earlier loop is cancelled first, so only one animator drives the drawable.
        if (loadingAnimator != null)
        {
            loadingAnimator.cancel();
        }

        loadingAnimator = AnimationUtils.startLoop(1500, new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {

                float value = (float) valueAnimator.getAnimatedValue();

                // Drawable levels run from 0 to 10000, so the animated value is scaled by 10000.
                loadingView.getDrawable().setLevel((int) (value * 10000));
            }
        });
    }

    private void hideLoading()
    {
        if (loadingAnimator != null)
        {
            loadingAnimator.cancel();
        }
        loadingView.setVisibility(View.GONE);

        // The guide list comes back only while the panel is open and not in favourites mode. An
        // empty list shows emptyView instead.
        if (epgShown && LiveChannel.EDIT_FAVORITES != focusChannel)
        {
            epgList.setVisibility(View.VISIBLE);

            if (ListUtil.isEmpty(epgAdapter.getItems()))
            {
                epgList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        }

        loadingDone = true;
    }

    public void changeLiveSource(int source)
    {
        LogUtil.info("changeLiveSource");

        LiveChannel channel = currentChannel;
        if (channel != null)
        {
            if (channel.liveUrls.length > 0)
            {
                // The source index wraps: source 3 with three URLs selects 0.
                int index = source % channel.liveUrls.length;
                channel.sourceIndex = index;

                // The channel's saved decoder is reapplied before each source change.
                String key = (channel.name + channel.code) + "set_decode";
                int decode = SpUtils.getInt(context, key, SpUtils.getInt(context, "set_default_decode"));//获取节目的解码方式
                LogUtil.info("test", "changeLiveSource decode:" + decode + "," + host.getDecodeType());
                ((VideoPlayerView) host).setDecodeTypeSilently(decode);

                // playUrl re-arms the switch timeout; triedSources is left unchanged.
                playUrl(channel.liveUrls[index]);
            }
        }

    }

    public void preChannel(LiveType type)
    {
        LogUtil.info("preChannel");

        List<LiveChannel> channels = channelAdapter.getItems();

        if (!ListUtil.isEmpty(channels))
        {

            int targetIndex;
            LiveChannel targetChannel;
            LiveChannel currentChannel = this.currentChannel;

            // Steps back from channelIndex.
            int index = channelIndex - 1;
            LogUtil.info("preChannel index:" + index);
            if (type == LiveType.FAVORITES && index < 2)//跳过收藏前面2个数字键和分割线
            {
                // In favourites, stepping back from row 2 (index 1) wraps to the last row.
                targetIndex = channels.size() - 1;
                targetChannel = channels.get(targetIndex);
            }
            else if (index < 0)
            {
                // Before the first row, the previous category's channels are loaded and its last
                // row is played.
                int nextTypeIndex = typeAdapter.getItems().indexOf(type) - 1;

                LogUtil.info("preChannel nextType:" + nextTypeIndex);
                if (nextTypeIndex < 0)
                {
                    nextTypeIndex = typeAdapter.getItems().size() - 1;
                }
                else if (nextTypeIndex == 0 && RootType.MAIN == currentRoot)
                {
                    // In the MAIN root category 0 is skipped, so stepping back from category 1
                    // wraps to the last category.
                    nextTypeIndex = typeAdapter.getItems().size() - 1;
                }

                LiveType nextType = typeAdapter.getItems().get(nextTypeIndex);
                LogUtil.info("preChannel type:" + nextType);
                focusLiveType = nextType;
                focusView = null;

                // A category with no channels is skipped by recursing with it as the type.
                // channelIndex is unchanged, so index stays negative and the step repeats on the
                // category before it.
                List<LiveChannel> entities = presenter.getChannelsByType(nextType);
                if (ListUtil.isEmpty(entities))
                {
                    preChannel(focusLiveType);
                    return;
                }

                // onGetChannel is called synchronously with a locally built event, so the channel
                // list holds the new rows before the last one is read.
                onGetChannel(new KeyValuesPair<>(nextType, entities));

                targetIndex = channelAdapter.getItems().size() - 1;
                targetChannel = channelAdapter.getItems().get(targetIndex);
            }
            else
            {
                targetIndex = index;
                targetChannel = channels.get(targetIndex);

            }

            // onProgramChanged will post 1007 once the new channel is prepared.
            pendingChannelChange = true;

            LogUtil.info("preChannel channel:" + targetChannel);

            changeChannel(targetChannel, targetIndex);


            // 频道切换二次确认
            if (SpUtils.getBoolean(context, "set_navi"))
            {
                // With set_navi on, the new channel is also posted at once as 1007 with extra
                // true.
                IndexedValue bean = new IndexedValue<>(1007, this.currentChannel);
                bean.extra = true;
                EventBus.getDefault().post(bean);
            }
        }

        LogUtil.info("preChannel playingtype:" + playingLiveType);

    }

    public void nextChannel(LiveType type)
    {
        LogUtil.info("nextChannel");

        List<LiveChannel> channels = channelAdapter.getItems();

        if (ListUtil.isEmpty(channels))
        {
            return;
        }

        // targetChannel starts as the current channel. In favourites with two rows or fewer it
        // stays that way, and changeChannel then leaves a live channel alone.
        LiveChannel targetChannel = currentChannel;
        int index = channelIndex + 1;
        int targetIndex = index;

        if (index > channels.size() - 1)
        {
            if (type == LiveType.FAVORITES)
            {
                if (channels.size() > 2)
                {
                    // Favourites wrap to row 2, the first after rows 0 and 1.
                    targetIndex = 2;
                    targetChannel = channels.get(2);
                }
            }
            else
            {

                // Past the last row, the next category is used. Wrapping goes to index 1 in MAIN
                // (skipping category 0, as preChannel does) and to 0 in any other root.
                int nextTypeIndex = typeAdapter.getItems().indexOf(type) + 1;

                if (nextTypeIndex > typeAdapter.getItems().size() - 1)
                {

                    if (RootType.MAIN == currentRoot)
                    {
                        nextTypeIndex = 1;
                    }
                    else
                    {
                        nextTypeIndex = 0;
                    }
                }
                LiveType nextType = typeAdapter.getItems().get(nextTypeIndex);
                focusLiveType = nextType;
                focusView = null;

                // Empty categories are skipped by recursion. channelIndex is unchanged, so the
                // next call again runs past the end and moves on one more category.
                List<LiveChannel> entities = presenter.getChannelsByType(nextType);
                if (ListUtil.isEmpty(entities))
                {
                    nextChannel(focusLiveType);
                    return;
                }

                onGetChannel(new KeyValuesPair<>(nextType, entities));

                // Row 2 is used when the next category index is 0 in MAIN. The MAIN wrap goes to
                // 1, so that happens only when indexOf(type) was -1.
                if (nextTypeIndex == 0 && RootType.MAIN == currentRoot)
                {
                    targetIndex = 2;
                }
                else
                {
                    targetIndex = 0;
                }
                targetChannel = channelAdapter.getItems().get(targetIndex);
            }
        }
        else
        {
            targetIndex = index;
            targetChannel = channels.get(targetIndex);
        }

        // onProgramChanged will post 1007 once the new channel is prepared.
        pendingChannelChange = true;
        changeChannel(targetChannel, targetIndex);


        // 频道切换二次确认
        if (SpUtils.getBoolean(context, "set_navi"))
        {
            IndexedValue bean = new IndexedValue<>(1007, this.currentChannel);
            bean.extra = true;
            EventBus.getDefault().post(bean);
        }
    }

    private int getPlayDuration(int delay)
    {
        int duration = SpUtils.getInt(context, "set_source_duration");
        // set_source_duration values 0, 1 and 2 map to 5, 10 and 15 s. Any other value returns the
        // delay passed in.
        switch (duration)
        {
            case 0:
                delay = 5000;
                break;
            case 1:
                delay = 10000;
                break;
            case 2:
                delay = 15000;
                break;
        }
        return delay;
    }

    /**
     * 主动切源
     */
    private boolean switchSourceOnError()
    {
        try
        {

            // Only on the "ceshiyuan" app channel: sources are tried in order, and after the last
            // one the failure is logged and the next channel plays. The method then returns true
            // so the handler skips its normal handling. Elsewhere, or on any exception, it returns
            // false.
            if ("ceshiyuan".equals(AppUtils.getChannel(context)))
            {
                if (currentChannel.sourceIndex == currentChannel.liveUrls.length - 1)
                {
                    LogUtil.error("failedSource", currentChannel.name + "," + currentUrl);
                    FeedbackLogger.getInstance().appendLog(context, currentChannel.name + "," + currentChannel.number + "," + currentChannel.code);
                    this.nextChannel(playingLiveType);
                }
                else
                {
                    this.changeLiveSource(currentChannel.sourceIndex + 1);
                }
                return true;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Player info codes. Rendering start and buffering end hide the loader; track lagging and
     * buffering start begin the buffering timeout. -5000 switches source at once.
     */
    @Override
    public boolean onInfo(PlayerControl event, int what, int extra)
    {

        switch (what)
        {
            // -5000 posts MSG_BUFFERING with no delay, making the same switch that the buffering
            // timeout would make later.
            case -5000:
                handler.removeMessages(MSG_BUFFERING);
                handler.sendEmptyMessageDelayed(MSG_BUFFERING, 0);
                break;
            // Frames are rendering or buffering has ended: 1009 is posted and the buffering
            // timeout cancelled.
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                EventBus.getDefault().post(new IndexedValue<>(1009, null));
                handler.removeMessages(MSG_BUFFERING);
                break;
            // Buffering began or the video lags: 1008 is posted and the timeout re-armed, so
            // buffering that lasts longer than getPlayDuration switches the source.
            case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                EventBus.getDefault().post(new IndexedValue<>(1008, null));
                handler.removeMessages(MSG_BUFFERING);
                handler.sendEmptyMessageDelayed(MSG_BUFFERING, getPlayDuration(DELAY_CONNECT));
                break;
        }
        // Returns false in every case.
        return false;
    }

    @Override
    public boolean onError(PlayerControl event, int what, int extra)
    {
        // Error handling waits 1 s. Errors arriving within that second replace the pending
        // message, so a burst is handled once.
        handler.removeMessages(MSG_ERROR);
        handler.sendEmptyMessageDelayed(MSG_ERROR, 1000);

        return super.onError(event, what, extra);
    }

    /**
     * Bound to the looper of the thread that constructs the controller, and every case below runs
     * there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(final Message msg)
        {

            switch (msg.what)
            {
                case MSG_ERROR:
                {
                    if (switchSourceOnError())
                    {
                        return;
                    }

                    if (playbackMode == PlaybackMode.LIVE)
                    {

                        // The failing source is recorded, then the next untried index is searched
                        // for in a circle. For example, with three URLs, sourceIndex 1 and tried
                        // {0,1}, source 2 plays. If 2 also fails, tried is {0,1,2}: the search
                        // passes 0 and 1 and stops at 2, so no switch happens.
                        if (!triedSources.contains(currentChannel.sourceIndex))
                        {
                            triedSources.add(currentChannel.sourceIndex);
                        }

                        int next = (currentChannel.sourceIndex + 1) % currentChannel.liveUrls.length;
                        while (currentChannel.sourceIndex != next && triedSources.contains(next))
                        {
                            next = (next + 1) % currentChannel.liveUrls.length;
                        }

                        LogUtil.info("test", "next:" + next + "," + currentChannel.sourceIndex);
                        if (next != currentChannel.sourceIndex)
                        {
                            changeLiveSource(next);
                        }
                    }
                    else if (playbackMode == PlaybackMode.TS)
                    {
                        // Same search over tsUrls. playTsIndex empties triedSources, so here the
                        // record holds only the position that just failed.
                        if (!triedSources.contains(currentChannel.position))
                        {
                            triedSources.add(currentChannel.position);
                        }
                        int nextPosition = (currentChannel.position + 1) % currentChannel.tsUrls.length;
                        while (currentChannel.position != nextPosition && triedSources.contains(nextPosition))
                        {
                            nextPosition = (nextPosition + 1) % currentChannel.tsUrls.length;
                        }

                        LogUtil.info("test", "next:" + nextPosition + "," + currentChannel.position);
                        if (nextPosition != currentChannel.position)
                        {
                            playTsIndex(nextPosition);
                        }
                    }
                    else
                    {
                        // Playback cycles through the programme's tags and replays it. For
                        // example, repeat 2 of 3 tags becomes 0.
                        LiveChannel channel = currentChannel;
                        Reminder r = channel.nextReminder;
                        if (r != null && r.tags != null && r.tags.length > 0)
                        {
                            r.repeat = (r.repeat + 1) % r.tags.length;
                            playPlayback(r, null);
                        }
                    }
                }
                break;
                // Timeout and buffering path. Unlike MSG_ERROR it keeps no history and always
                // steps to the next source, relying on the modulo wrap.
                case MSG_SWITCH_SOURCE: // 切源
                case MSG_BUFFERING: // 切源
                {

                    if (switchSourceOnError())
                    {
                        return;
                    }

                    if (playbackMode == PlaybackMode.LIVE)
                    {
                        // When the last live source fails, a channel_error analytics event is
                        // logged before wrapping to source 0.
                        if (currentChannel.sourceIndex == currentChannel.liveUrls.length - 1)
                        {
                            HashMap<String, String> extra = new HashMap<>();
                            extra.put("liveChannel", currentChannel.name);
                            MobclickAgent.onEvent(context, "channel_error", AppUtils.addDeviceInfo(context, extra));
                        }
                        changeLiveSource(currentChannel.sourceIndex + 1);
                    }
                    else if (playbackMode == PlaybackMode.TS)
                    {
                        // Next TS position; playTsIndex wraps it.
                        playTsIndex(currentChannel.position + 1);
                    }
                    else
                    {
                        Reminder r = currentChannel.nextReminder;
                        if (r != null && r.tags != null && r.tags.length > 0)
                        {
                            r.repeat = (r.repeat + 1) % r.tags.length;
                            playPlayback(r, null);
                        }
                    }
                }
                break;
                case MSG_HIDE:
                {
                    // Auto-hide timer from show, onKeyDown or onTouchDown.
                    hide();
                }
                break;
                case MSG_LOADING:

                    hideLoading();

                    break;
                case MSG_FEEDBACK:
                {
                    // Sent 3 s after the last changeChannel, with the channel name when there is
                    // one.
                    HashMap<String, String> extra = new HashMap<>();
                    if (currentChannel != null)
                    {
                        extra.put("liveChannel", currentChannel.name);
                    }
                    MobclickAgent.onEvent(context, "movie_click", AppUtils.addDeviceInfo(context, extra));
                }
                break;
                case MSG_GET_CHANNEL:
                {
                    if (msg.obj instanceof LiveType)
                    {
                        LiveType wrap = ((LiveType) msg.obj);
                        LogUtil.error("devin", wrap.name + " ---- " + wrap.id);
                        // Local stations load no channels directly. The area column is filled with
                        // PROVINCE categories, and channels arrive after an area is chosen
                        // (MSG_AREA_TYPE).
                        if (wrap.equals(LiveType.LOCAL_STATIONS))
                        {
                            LogUtil.error("mAreaAdapter.setData");
                            ProgramController.this.naviLayoutRight.setVisibility(View.GONE);
                            ProgramController.this.diyList.setVisibility(View.GONE);
                            ProgramController.this.areaList.setVisibility(View.VISIBLE);
                            ProgramController.this.areaAdapter.setItems(ProgramController.this.presenter.getListByType(RootType.PROVINCE));
                            // With no area chosen yet, the channel column stays hidden.
                            if (ProgramController.this.selectedArea == null)
                            {
                                ProgramController.this.channelList.setVisibility(View.GONE);
                            }
                            // channelFinish is set so that right navigation can reach the area
                            // column.
                            ProgramController.this.channelFinish = true;
                            break;
                        }
                        // The custom group works the same way, with the CUSTOM root's categories
                        // in the custom column.
                        if (wrap.id == LiveType.ADD_CUSTOM.id)
                        {
                            LogUtil.error("mDiyAdapter.setData");
                            ProgramController.this.naviLayoutRight.setVisibility(View.GONE);
                            ProgramController.this.areaList.setVisibility(View.GONE);
                            ProgramController.this.diyList.setVisibility(View.VISIBLE);
                            ProgramController.this.diyAdapter.setItems(ProgramController.this.presenter.getListByType(RootType.CUSTOM));
                            if (ProgramController.this.selectedDiy == null)
                            {
                                ProgramController.this.channelList.setVisibility(View.GONE);
                            }
                            ProgramController.this.channelFinish = true;
                            break;
                        }
                        // Every other category loads directly, and the result arrives through
                        // onGetChannel.
                        presenter.loadChannelsByType((LiveType) msg.obj);
                    }
                }
                break;
                case MSG_AREA_TYPE:
                {
                    LogUtil.error("devin", "MSG_ARAE_TYPE");
                    Gson gson = new Gson();
                    LogUtil.error("devin", gson.toJson((LiveType) msg.obj));
                    // Loads the chosen area's channels. onGetChannel accepts them through its 地方台
                    // / 省份频道 match.
                    if (msg.obj instanceof LiveType)
                    {
                        presenter.loadChannelsByType((LiveType) msg.obj);
                    }
                    break;
                }
                case MSG_DIY_TYPE:
                {
                    LogUtil.error("devin", "MSG_DIY_TYPE");
                    Gson gson = new Gson();
                    LogUtil.error("devin", gson.toJson((LiveType) msg.obj));
                    if (msg.obj instanceof LiveType)
                    {
                        presenter.loadChannelsByType((LiveType) msg.obj);
                    }
                    break;
                }
                default:
                    break;
            }

        }

    };

}
