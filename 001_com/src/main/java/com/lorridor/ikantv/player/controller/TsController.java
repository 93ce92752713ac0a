/*
 * Shows a time-shift seek bar over the player and lets the user pause or resume with the center
 * key or a tap. The bar's full range of 36000000 ends at live, and each lower position means that
 * many milliseconds behind the current time. SeekView reports position changes to this panel, and
 * onSeekChanged debounces them through the handler, which then posts an IndexedValue with index
 * 1006 on EventBus carrying the target PlaybackMode and the offset. The channel and play mode
 * arrive as EventBus events, received only between onAttach and onDetach, and show reads both to
 * pick the no-time-shift, live or time-shifted layout. seekBaseTime links showPause, hidePause and
 * show, and the panel hides itself after 10000 ms without key or touch input.
 */
package com.lorridor.ikantv.player.controller;

import android.annotation.SuppressLint;
import android.arch.AutoFitUtils;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.I1I.logging.LogUtil;
import com.I1I.logging.TimeManager;
import com.lorridor.ikantv.util.CommonUtils;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.video.core.BasePanel;
import com.lorridor.ikantv.video.core.PanelHost;
import com.lorridor.ikantv.video.event.PlayerControl;
import com.lorridor.ikantv.video.widget.SeekView;
import com.lorridor.ikantv.video.widget.ThumbDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TsController extends BasePanel implements SeekView.OnSeekChangedListener {
    private static final String TAG = "Player.TsController";
    private static final int MSG_MOVE_PROGRESS = 1;
    private static final int MSG_SEEK = 2;
    private static final int MSG_AUTO_HIDE = 3;

    private SeekView seekView;
    private TextView durationView;
    private TextView titleView;
    private ThumbDrawable thumbDrawable;
    private Context context;
    private View controllerView;
    private View pauseView;

    /**
     * Changes only through index-1016 events in onEvent; the mode requests posted by MSG_SEEK do
     * not set it directly.
     */
    private PlaybackMode playMode = PlaybackMode.LIVE;

    /**
     * Recomputed from the channel on every show; when false, touches are swallowed and left/right
     * keys are consumed.
     */
    private boolean seekable;
    /**
     * TimeManager time at which the pause began, or 0 when not paused; show treats 0 as no pause
     * offset.
     */
    private long seekBaseTime;
    private float downX;
    /**
     * Set once a move passes the drag threshold; on release it decides whether the touch was a tap
     * or a drag.
     */
    private boolean seekDragged;

    /**
     * Set by onChannelChange; while null, show hides the panel at once.
     */
    private LiveChannel channel;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_SEEK:
                    LogUtil.info(TAG, "MSG_SEEK:" + msg.arg1);
                    // Stored so that show can redraw the bar later from the last requested
                    // position.
                    seekPosition = msg.arg1;
                    // seeking to the very end of the time-shift range returns to live
                    if (playMode != PlaybackMode.LIVE && seekPosition == 36000000) {
                        EventBus.getDefault().post(new IndexedValue<PlaybackMode>(1006
                                , PlaybackMode.LIVE));
                    } else {
                        // Also reached in LIVE mode when seeking to the end, which posts TS with
                        // an extra of 0; the extra is the distance back from live, e.g. a seek to
                        // 35400000 gives 600000.
                        IndexedValue<PlaybackMode> indexedValue = new IndexedValue<>(1006, PlaybackMode.TS);
                        indexedValue.extra = 36000000 - seekPosition;
                        EventBus.getDefault().post(indexedValue);
                    }
                    break;
                case MSG_AUTO_HIDE:
                    hide();
                    break;
            }
        }
    };
    /**
     * Last progress applied by MSG_SEEK, 0 until the first seek.
     */
    private int seekPosition;
    /**
     * Formats the wall-clock time shown on the thumb, using the device's default time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    public TsController(PanelHost panelHost) {
        super(panelHost);
        this.context = panelHost.getRoot().getContext();
        // Inflated without attaching; show adds it to the host on first display.
        controllerView = LayoutInflater.from(context).inflate(R.layout.ly_ts_controller, panelHost.getRoot(), false);
        initViews(context);
    }


    private void initViews(Context context) {
        seekView = (SeekView) controllerView.findViewById(R.id.seekbar);
        titleView = (TextView) controllerView.findViewById(R.id.title);
        durationView = (TextView) controllerView.findViewById(R.id.seek_duration);
        pauseView = controllerView.findViewById(R.id.seek_pause);
        final Drawable back = context.getResources().getDrawable(R.drawable.bg_seekbar);
        final Drawable progress = context.getResources().getDrawable(R.drawable.bg_seekbar_progress);
        seekView.setDrawables(back, progress, back, back);
        thumbDrawable = new ThumbDrawable(context);
        thumbDrawable.setText(CommonUtils.formatDuration(0L));
        final Drawable thumb = context.getResources().getDrawable(R.drawable.seek_thumb);
        thumbDrawable.setBackground(thumb);
        thumbDrawable.setTextOffset(0, AutoFitUtils.scaleView(controllerView, 28));
        thumbDrawable.setTextColor(Color.BLACK);
        seekView.setThumb(thumbDrawable);
        // Offsetting by half the thumb width centres the thumb on the progress point.
        int thumbHalfWidth = thumbDrawable.getIntrinsicWidth() / 2;
        seekView.setThumbOffset(thumbHalfWidth);
        final Rect padding = new Rect();
        thumb.getPadding(padding);
        int progressMinHeight = AutoFitUtils.scaleLongSide(context, 18);
        // The vertical offset comes from the thumb drawable's bottom padding minus a scaled 28.
        seekView.setThumbOffsetY(padding.bottom - AutoFitUtils.scaleLongSide(context, 28));
        seekView.setProgressMinHeight(progressMinHeight);
        seekView.setOnSeekChangedListener(this);
    }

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

    @Override
    public void show() {
        super.show();
        if (channel == null) {
            hide();
            return;
        }
        // Added to the host only once; later shows just toggle visibility.
        if (controllerView.getParent() == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            host.addView(controllerView, lp);
        }
        controllerView.setVisibility(View.VISIBLE);
        seekView.requestFocus();
        seekView.setMax(36000000);
        // A channel with no tsUrls entries has no time-shift. Seeking is then disabled for both
        // keys and touch.
        seekable = channel.tsUrls != null && channel.tsUrls.length > 0;
        if (playMode == PlaybackMode.LIVE) {
            if (!seekable) {
                seekView.setProgress(0);
                durationView.setVisibility(View.VISIBLE);
                durationView.setText("无时移");
                thumbDrawable.setText("00:00:00");
            } else {
                durationView.setVisibility(View.INVISIBLE);
                seekView.setProgress(36000000);
                thumbDrawable.setText("直播中");
                thumbDrawable.setVisible(true, false);
            }
        } else {
            int realSeekPos;
            if (seekBaseTime == 0) {
                realSeekPos = seekPosition;
            } else {
                // While paused, playback falls further behind live, e.g. seekPosition 30000000
                // with a pause begun 60000 ms ago gives 29940000.
                realSeekPos = (int) (seekPosition - (TimeManager.getInstance().getCurrentTime() - seekBaseTime));
            }
            seekView.setProgress(realSeekPos);
            // Clock time is now minus the distance from live, so 29940000 shows the time 6060000
            // ms before now.
            String timeStr = timeFormat.format(new Date(TimeManager.getInstance().getCurrentTime() - (36000000 - realSeekPos)));
            thumbDrawable.setText(timeStr);
        }
        handler.removeMessages(MSG_MOVE_PROGRESS);
        handler.sendEmptyMessage(MSG_MOVE_PROGRESS);
        handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, 10000);
    }

    @Override
    public void hide() {
        super.hide();
        controllerView.setVisibility(View.GONE);
        // Clears every pending message, including a debounced MSG_SEEK, so hiding within 500 ms of
        // a seek change drops that seek.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onProgramChanged(PlayerControl playerControl) {
        super.onProgramChanged(playerControl);
        // Only the pause marker is cleared here; seekBaseTime keeps its value.
        if (PlaybackMode.TS == playMode) {
            pauseView.setVisibility(View.GONE);
        }
    }

    /**
     * Records when the pause began, so show can offset the bar by the paused duration.
     */
    public void showPause() {
        seekBaseTime = TimeManager.getInstance().getCurrentTime();
        pauseView.setVisibility(View.VISIBLE);
        host.pause();

    }

    /**
     * Clears the pause offset and restarts playback; used by both toggles and by onSeekComplete.
     */
    private void hidePause() {
        seekBaseTime = 0;
        pauseView.setVisibility(View.GONE);
        host.start();
    }

    @Subscribe
    public void onEvent(IndexedValue indexedValue) {
        // For index 1016 the value is cast to PlaybackMode; the pause display and offset are
        // reset, but playback is not restarted here.
        if (indexedValue.index == 1016) {
            playMode = (PlaybackMode) indexedValue.value;
            pauseView.setVisibility(View.GONE);
            seekBaseTime = 0;
        }
    }

    @Subscribe
    public void onChannelChange(LiveChannel channel) {
        this.channel = channel;
    }

    @Override
    public boolean onKeyUp(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // A long-pressed center/enter is not consumed.
                if (keyEvent.isLongPress()) return false;
                return super.onKeyUp(keyEvent);
            case KeyEvent.KEYCODE_MENU:
                return false;
        }
        return super.onKeyUp(keyEvent);
    }

    @Override
    public boolean onKeyDown(KeyEvent keyEvent) {
        // Receives both down and up actions; each key press restarts the auto-hide timer.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            handler.removeMessages(MSG_AUTO_HIDE);
            handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, 10000);
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    hide();
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // When seekable, left/right are left unconsumed; without time shift they are
                    // swallowed.
                    return !seekable;
                default:
                    return false;
            }
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            int keycode = keyEvent.getKeyCode();
            switch (keycode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Pause toggles on release, not press, and long-press or cancelled releases
                    // are ignored.
                    if (keyEvent.isLongPress() || keyEvent.isCanceled()) return false;
                    if (pauseView.getVisibility() == View.VISIBLE) {
                        hidePause();
                    } else {
                        showPause();
                    }
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchDown(MotionEvent motionEvent) {
        handler.removeMessages(MSG_AUTO_HIDE);
        handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, 10000);
        // The auto-hide timer is already restarted, but without time shift the touch is consumed
        // and otherwise ignored.
        if (!seekable) return true;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getRawX();
            seekDragged = false;
            seekView.handleTouch(motionEvent);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Measured from the down position, not the previous move, so small wobbles under the
            // threshold never move the bar and a tap stays a tap.
            if (Math.abs(motionEvent.getRawX() - downX) > AutoFitUtils.scaleShortSide(context, 10)) {
                seekView.handleTouch(motionEvent);
                seekDragged = true;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // A touch that never passed the threshold acts like the center key and toggles pause.
            if (!seekDragged) {
                if (pauseView.getVisibility() == View.VISIBLE) {
                    hidePause();
                } else {
                    showPause();
                }
            } else {
                // After a drag the release is forwarded so SeekView can finish the seek.
                seekView.handleTouch(motionEvent);
            }
        }
        return true;
    }

    @Override
    public void onFocusChanged(boolean focused) {

    }

    @Override
    public void onProgressChanged(SeekView seekView, int progress, boolean fromUser) {
        String timeStr;
        // Only the maximum shows the live label; otherwise the thumb shows clock time, e.g.
        // 35400000 gives the time 600000 ms before now.
        if (progress == 36000000) {
            timeStr = "直播中";
            thumbDrawable.setText(timeStr);
        } else {
            timeStr = timeFormat.format(new Date(TimeManager.getInstance().getCurrentTime() - (36000000 - progress)));
            thumbDrawable.setText(timeStr);
        }
        // Cancels any pending seek while the bar is still moving, so only the settled position is
        // sent.
        handler.removeMessages(MSG_SEEK);
        handler.removeMessages(MSG_MOVE_PROGRESS);
        LogUtil.info(TAG, "onProgressChanged:" + progress);
    }

    @Override
    public void onSeekChanged(SeekView seekView, int progress, int eventType, boolean fromUser) {
        LogUtil.info(TAG, "onSeekChanged:" + progress);
        handler.removeMessages(MSG_SEEK);
        handler.removeMessages(MSG_MOVE_PROGRESS);
        Message msg = handler.obtainMessage(MSG_SEEK);
        msg.arg1 = progress;
        // Each call within 500 ms replaces the pending message, so only the last progress reaches
        // MSG_SEEK.
        handler.sendMessageDelayed(msg, 500);
    }

    @Override
    public void onSeekComplete(PlayerControl playerControl) {
        super.onSeekComplete(playerControl);
        // A finished seek resumes playback and clears any pause offset.
        hidePause();
        handler.removeMessages(MSG_MOVE_PROGRESS);
        handler.sendEmptyMessage(MSG_MOVE_PROGRESS);
        LogUtil.info(TAG, "seek onSeekComplete");
    }
}
