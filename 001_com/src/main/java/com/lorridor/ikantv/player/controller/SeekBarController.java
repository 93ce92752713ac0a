/*
 * Provides a full-screen seek-bar panel with a title, total duration, a pause indicator and a
 * thumb that shows the formatted time. While the panel is shown, a handler polls the player every
 * second for progress and buffering. User seeks are debounced by 500 ms into one MSG_SEEK. For an
 * ordinary stream that message seeks the host; for a live playback reminder it posts an
 * IndexedValue 1006 that restarts playback at the chosen offset. The mode and reminder come from
 * IndexedValue 1016 events, and onProgramChanged decides from the reminder's tags whether playback
 * is live and, if so, schedules end checks that post 1030. Touches and key presses restart a
 * 10-second auto-hide, and a tap or centre/enter toggles pause.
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
import com.lorridor.ikantv.util.CommonUtils;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.entity.greendao.Reminder;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.video.core.BasePanel;
import com.lorridor.ikantv.video.core.PanelHost;
import com.lorridor.ikantv.video.event.PlayerControl;
import com.lorridor.ikantv.video.widget.SeekView;
import com.lorridor.ikantv.video.widget.ThumbDrawable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 控制栏.
 */

public class SeekBarController extends BasePanel implements SeekView.OnSeekChangedListener {
    /**
     * Inflated without a parent and added to the host the first time show() runs.
     */
    private View rootView;
    private TextView titleView;
    private TextView durationView;
    private SeekView seekView;
    private ThumbDrawable thumb;
    private Reminder playbackInfo;
    private LiveChannel channel;
    private View pauseView;
    private Context rootContext;
    /**
     * Raw x of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    float lastTouchX;
    /**
     * Set once a drag passes the threshold; it decides whether ACTION_UP toggles pause or finishes
     * the seek.
     */
    private boolean moved;
    private PlaybackMode mode;
    /**
     * True only after onProgramChanged finds "*live" in the PLAY_BACK reminder's tag; it switches
     * progress and seeking to time measured from the reminder's startTime.
     */
    private boolean live = false;

    public SeekBarController(PanelHost host) {
        super(host);
        mode = PlaybackMode.LIVE;
        rootContext = host.getRoot().getContext();
        rootView = LayoutInflater.from(rootContext).inflate(R.layout.ly_seekbar_controller, host.getRoot(), false);
        initViews(rootContext);
    }

    private void initViews(Context context) {
        seekView = (SeekView) rootView.findViewById(R.id.seekbar);
        titleView = (TextView) rootView.findViewById(R.id.title);
        durationView = (TextView) rootView.findViewById(R.id.seek_duration);
        pauseView = rootView.findViewById(R.id.seek_pause);
        Drawable background = context.getResources().getDrawable(R.drawable.bg_seekbar);
        Drawable foreground = context.getResources().getDrawable(R.drawable.bg_seekbar_progress);
        seekView.setDrawables(background, foreground, background, background);

        thumb = new ThumbDrawable(context);
        thumb.setText(CommonUtils.formatDuration(0L));
        Drawable thumbSrc = context.getResources().getDrawable(R.drawable.seek_thumb);
        thumb.setBackground(thumbSrc);
        thumb.setTextOffset(0, AutoFitUtils.scaleView(rootView, 28));
        thumb.setTextColor(Color.BLACK);
        seekView.setThumb(thumb);

        // Half the thumb's intrinsic width; for example, a 60 px thumb gives an offset of 30.
        int thumbOffsetX = thumb.getIntrinsicWidth() / 2;
        seekView.setThumbOffset(thumbOffsetX);

        Rect rect = new Rect();
        // The thumb drawable's bottom padding minus a scaled 28 becomes the vertical offset, while
        // the scaled 18 is used as the progress minimum height.
        thumbSrc.getPadding(rect);
        int thumbOffsetY = AutoFitUtils.scaleLongSide(context, 18);
        seekView.setThumbOffsetY(rect.bottom - AutoFitUtils.scaleLongSide(context, 28));
        seekView.setProgressMinHeight(thumbOffsetY);

        seekView.setOnSeekChangedListener(this);

    }

    @Override
    public void onProgressChanged(SeekView seekBar, int progress, boolean fromUser) {
        // Polling and any pending seek stop here and resume only through show(), onSeekComplete or
        // a new seek change, so the thumb text is not overwritten mid-drag.
        thumb.setText(CommonUtils.formatDuration(progress));
        mHandler.removeMessages(MSG_SEEK);
        mHandler.removeMessages(MSG_PROGRESS);
        LogUtil.info(TAG, "onProgressChanged:" + progress);
    }

    @Override
    public void onSeekChanged(SeekView seekBar, int curProgress, int maxProgress, boolean fromUser) {
        LogUtil.info(TAG, "onSeekChanged:" + curProgress);
        mHandler.removeMessages(MSG_SEEK);
        mHandler.removeMessages(MSG_PROGRESS);
        // Each change replaces the pending seek, so only the last one within 500 ms runs; changes
        // at 0 and 300 ms give a single seek at 800 ms with the second value.
        Message message = mHandler.obtainMessage(MSG_SEEK);
        message.arg1 = curProgress;
        mHandler.sendMessageDelayed(message, 500);
    }

    @Override
    public void onSeekComplete(PlayerControl mediaPlayer) {
        super.onSeekComplete(mediaPlayer);
        // hidePause also calls host.start(), so a finished seek resumes playback even if it was
        // paused.
        hidePause();
        mHandler.removeMessages(MSG_PROGRESS);
        mHandler.sendEmptyMessage(MSG_PROGRESS);
        LogUtil.info(TAG, "seek onSeekComplete");
    }

    @Override
    public void show() {
        super.show();
        // The view is added on the first show only; later calls reuse it while it still has a
        // parent.
        if (rootView.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            host.addView(rootView, params);
        }
        // The reminder name takes priority over the channel name.
        if (playbackInfo != null) {
            titleView.setText(playbackInfo.name);
        } else if (channel != null) {
            titleView.setText(channel.name);
        }
        rootView.setVisibility(View.VISIBLE);

        seekView.requestFocus();
        // The live branch needs a non-null playbackInfo. It sets the raw player position here, and
        // the MSG_PROGRESS sent below replaces that with the programme-relative value on the next
        // loop pass.
        if (live) {
            long duration = (playbackInfo.endTime - playbackInfo.startTime);
            // The int cast limits durations to about 24.8 days of milliseconds.
            seekView.setMax((int) duration);
            seekView.setProgress((int) (host.getCurrentPosition()));
            seekView.setBufferPercent(host.getBufferPercent());
            durationView.setText(CommonUtils.formatDuration(duration));
        } else {
            long duration = host.getDuration();
            seekView.setMax((int) duration);
            seekView.setProgress((int) host.getCurrentPosition());
            seekView.setBufferPercent(host.getBufferPercent());
            durationView.setText(CommonUtils.formatDuration(duration));
        }
        mHandler.removeMessages(MSG_PROGRESS);
        mHandler.sendEmptyMessage(MSG_PROGRESS);
        mHandler.removeMessages(MSG_HIDE);
        // Auto-hide fires after 10 s unless a touch or key-down restarts it.
        mHandler.sendEmptyMessageDelayed(MSG_HIDE, 10000);
    }

    @Override
    public void hide() {
        super.hide();
        rootView.setVisibility(View.GONE);
        // MSG_COMPLETE is not removed, so the live end check keeps running while the panel is
        // hidden.
        mHandler.removeMessages(MSG_PROGRESS);
        mHandler.removeMessages(MSG_HIDE);
        mHandler.removeMessages(MSG_SEEK);
    }

    @Override
    public void onProgramChanged(PlayerControl mediaPlayer) {
        super.onProgramChanged(mediaPlayer);
        // Only in PLAY_BACK mode with a reminder; the tag at index repeat must exist, and with no
        // tags live keeps its previous value.
        if (PlaybackMode.PLAY_BACK == mode && playbackInfo != null) {
            pauseView.setVisibility(View.GONE);
            String[] tags = playbackInfo.tags;
            if (tags != null && tags.length > 0) {
                live = playbackInfo.tags[playbackInfo.repeat].contains("*live");
                LogUtil.info(TAG, "DTIME:" + (playbackInfo.endTime - playbackInfo.playStartTime) + "," + live);
                if (live) {
                    mHandler.removeMessages(MSG_COMPLETE);
                    // Completion is checked 1 second after the remaining programme time measured
                    // from playStartTime, where the playback started.
                    mHandler.sendEmptyMessageDelayed(MSG_COMPLETE, (playbackInfo.endTime - playbackInfo.playStartTime + 1000));
                }
            }

        }
    }

    /**
     * Pause state is tracked by the indicator's visibility, which both toggles read.
     */
    public void showPause() {
        pauseView.setVisibility(View.VISIBLE);
        host.pause();
    }

    private void hidePause() {
        pauseView.setVisibility(View.GONE);
        host.start();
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

    /**
     * Every touch restarts the 10 s hide timer, and all touch events are consumed.
     */
    @Override
    public boolean onTouchDown(MotionEvent event) {
        mHandler.removeMessages(MSG_HIDE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE, 10000);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getRawX();
            moved = false;
            seekView.handleTouch(event);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves within a scaled 10 px of the down position are neither forwarded nor counted
            // as a drag.
            if (Math.abs(event.getRawX() - lastTouchX) > AutoFitUtils.scaleShortSide(rootContext, 10)) {
                seekView.handleTouch(event);
                moved = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!moved) {
                if (pauseView.getVisibility() == View.VISIBLE) {
                    hidePause();
                } else {
                    showPause();
                }
            } else {
                seekView.handleTouch(event);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // Every key-down restarts the hide timer; DPAD up and down are consumed and do nothing.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            mHandler.removeMessages(MSG_HIDE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE, 10000);
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hide();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            // An up event of centre or enter reaching this method toggles pause, unless it was a
            // long press or was cancelled.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!event.isLongPress() && !event.isCanceled()) {
                    if (pauseView.getVisibility() == View.VISIBLE) {
                        hidePause();
                    } else {
                        showPause();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Long-pressed centre/enter and menu are left unconsumed; other keys go to the base panel.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && event.isLongPress()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return super.onKeyUp(event);
    }

    @Override
    public void onFocusChanged(boolean focused) {

    }

    /**
     * Message codes for the seek debounce, the 1-second progress poll, the auto-hide and the live
     * end check.
     */
    private final static int MSG_SEEK = 2;
    private final static int MSG_PROGRESS = 1;
    private final static int MSG_HIDE = 3;
    private final static int MSG_COMPLETE = 4;
    private final static String TAG = "Player.SeekBarController";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    if (live) {
                        // A max of 0 means the length was not known when the panel was shown, so
                        // it is set again on each poll until it is non-zero.
                        if (seekView.getMax() == 0) {
                            seekView.setMax((int) (playbackInfo.endTime - playbackInfo.startTime));
                        }
                        // Live progress is relative to the programme start: player position plus
                        // playStartTime minus startTime. For example, startTime 0, playStartTime 60000 and
                        // position 5000 give progress 65000.
                        seekView.setProgress((int) (host.getCurrentPosition() + playbackInfo.playStartTime - playbackInfo.startTime));
                    } else {
                        LogUtil.info(TAG, "MSG_PROGRESS:" + host.getCurrentPosition());
                        if (seekView.getMax() == 0) {
                            seekView.setMax((int) host.getDuration());
                        }
                        seekView.setProgress((int) host.getCurrentPosition());
                    }
                    seekView.setBufferPercent(host.getBufferPercent());
                    // The poll reposts itself every second until hide(), a progress change or a
                    // seek change removes it.
                    sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                    break;
                case MSG_HIDE:
                    hide();
                    break;
                case MSG_SEEK:
                    LogUtil.info(TAG, "MSG_SEEK:" + msg.arg1);
                    if (live) {
                        // For a live reminder, seeking does not call seekTo but restarts playback
                        // at the new offset; for example, startTime 1000 and arg1 30000 give
                        // playStartTime 31000.
                        IndexedValue value = new IndexedValue(1006, PlaybackMode.PLAY_BACK);
                        playbackInfo.playStartTime = playbackInfo.startTime + msg.arg1;
                        value.extra = playbackInfo;
                        EventBus.getDefault().post(value);
                    } else {
                        host.seekTo(msg.arg1);
                    }

                    // The thumb shows the target time until the next progress update.
                    thumb.setText(CommonUtils.formatDuration(msg.arg1));
                    break;
                case MSG_COMPLETE:
                    // Time left in the programme; for example, endTime 120000, playStartTime 60000 and
                    // position 50000 leave 10000 ms, so the check runs again after 11000 ms.
                    long dTime = (playbackInfo.endTime - (host.getCurrentPosition() + playbackInfo.playStartTime));
                    LogUtil.info(TAG, "MSG_COMPLETE dTime:" + dTime);
                    // At or past the end, 1030 is posted and the panel hides; otherwise the check
                    // is rescheduled 1 s after the time left.
                    if (dTime <= 0) {
                        EventBus.getDefault().post(new IndexedValue(1030, null));
                        hide();
                    } else {
                        sendEmptyMessageDelayed(MSG_COMPLETE, (dTime + 1000));
                    }
                    break;
            }
        }
    };

    @Subscribe
    public void onChannelChange(LiveChannel event) {
        // Kept as the title source when no reminder is set.
        channel = event;
    }

    @Subscribe
    public void onEvent(IndexedValue value) {
        if (value.index == 1016) {
            // playbackInfo is replaced only in PLAY_BACK mode; other modes keep the previous
            // reminder, but no longer play it, so its live bounds and end check stop.
            if (PlaybackMode.PLAY_BACK == value.value) {
                playbackInfo = (Reminder) value.extra;
            } else {
                live = false;
                mHandler.removeMessages(MSG_COMPLETE);
            }
            // The mode is stored after the reminder is handled, and the pause indicator is cleared
            // without calling host.start().
            mode = (PlaybackMode) value.value;
            pauseView.setVisibility(View.GONE);
        }
    }
}
