/*
 * Shows a bottom-centred overlay with a channel's number or code, its name, and the current and
 * next programme titles. An IndexedValue event with index 1007 supplies the channel and an
 * optional loading flag, shows the overlay and starts a 5-second hide timer. A LiveChannel event
 * or an EPG update for the same channel refreshes the overlay only while it is visible. The panel
 * listens on EventBus between onAttach and onDetach, and the back key hides it.
 */
package com.lorridor.ikantv.player.controller;

import android.arch.AutoFitUtils;
import android.arch.TextView;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.I1I.logging.ListUtil;
import com.I1I.logging.LogUtil;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.entity.greendao.Reminder;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.holder.KeyValuesPair;
import com.lorridor.ikantv.video.core.BasePanel;
import com.lorridor.ikantv.video.core.PanelHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Channel Epg Overlay infos.
 */

public class ChannelEpgOverlay extends BasePanel {
    private LiveChannel channel;
    private TextView channelVid;
    private TextView channelName;
    private TextView nextEpg;
    private TextView currentEpg;
    private boolean loading;

    public ChannelEpgOverlay(PanelHost host) {
        super(host);
        // The layout is inflated without attaching it, so the host adds it once with the scaled
        // bottom-centred size and margin set below.
        root = LayoutInflater.from(context).inflate(R.layout.ly_navi, host.getRoot(), false);
        initViews(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AutoFitUtils.scaleShortSide(context, 800),
                AutoFitUtils.scaleLongSide(context, 130));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.bottomMargin = AutoFitUtils.scaleLongSide(context, 50);
        this.host.addView(root, params);
    }

    private void initViews(Context context) {
        channelVid = (TextView) root.findViewById(R.id.channel_vid);
        channelName = (TextView) root.findViewById(R.id.channel_name);
        currentEpg = (TextView) root.findViewById(R.id.navi_cur);
        nextEpg = (TextView) root.findViewById(R.id.navi_next);
        // A marquee only scrolls while its TextView is selected, so both programme lines are also
        // marked selected.
        currentEpg.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nextEpg.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        currentEpg.setSelected(true);
        nextEpg.setSelected(true);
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

    @Subscribe
    public void onEvent(IndexedValue value) {
        if (value.index == 1007) {
            channel = (LiveChannel) value.value;
            // The flag is reset first so that an event without extra does not keep an earlier
            // loading state; when present, extra must be a Boolean.
            loading = false;
            if (value.extra != null) {
                loading = (boolean) value.extra;
            }
            show();
            // The handler only ever holds hideTask, so clearing it restarts the 5-second countdown
            // from the latest event.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(hideTask, 5000);
        }
    }

    @Subscribe
    public void onChannelChange(LiveChannel event) {
        // Channel switches while hidden are ignored; this only refreshes an overlay already on
        // screen, which then shows and waits for the EPG of the new channel.
        if (isShowing()) {
            channel = event;
            updateContent(event, "正在获取...");
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(hideTask, 5000);
        }
    }

    /**
     * EPG更新监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEpg(KeyValuesPair<LiveChannel, Reminder> event) {
        // The match is by reference, so an EPG update for an equal but different LiveChannel
        // instance is ignored; onChannelChange then refreshes only if the overlay is showing.
        if (event.getKey() instanceof LiveChannel) {
            LiveChannel channel = event.getKey();
            if (channel == this.channel) {
                onChannelChange(channel);
            }
        }
    }

    /**
     * Created with no Looper argument, it runs hideTask on the thread that built the panel.
     */
    private Handler handler = new Handler();

    @Override
    public void show() {
        super.show();
        root.setVisibility(View.VISIBLE);
        // channel must already be set, since updateContent reads its fields; without a loading
        // flag the placeholder is the unknown text instead of the fetching text.
        updateContent(channel, loading ? "正在获取..." : "未知");
    }

    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private void updateContent(LiveChannel channel, String text) {
        LogUtil.info("updateContent:", text);
        channelName.setText(channel.name);
        // A number of 0 falls back to the channel code; for example, number 12 shows "12".
        channelVid.setText(channel.number == 0 ? channel.code : String.valueOf(channel.number));
        if (channel.currentReminder != null) {
            currentEpg.setText(String.format(context.getString(R.string.cur_epg), channel.currentReminder.name));
        } else {
            currentEpg.setText(String.format(context.getString(R.string.cur_epg), text));
        }
        if (!ListUtil.isEmpty(channel.reminders) && channel.currentReminder != null) {
            // indexOf uses equals and gives -1 when the current reminder is not in the list, which
            // makes the first reminder the next one; with 3 reminders and the current one at index
            // 2, nextIndex is 3 and the placeholder text is shown instead.
            int nextIndex = channel.reminders.indexOf(channel.currentReminder) + 1;
            if (nextIndex < channel.reminders.size()) {
                nextEpg.setText(String.format(context.getString(R.string.next_epg), channel.reminders.get(nextIndex).name));
            } else {
                nextEpg.setText(String.format(context.getString(R.string.next_epg), text));
            }
        } else {
            nextEpg.setText(String.format(context.getString(R.string.next_epg), text));
        }
    }

    @Override
    public void hide() {
        super.hide();
        root.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // Only a back key-down is consumed; every other key passes to the host.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            hide();
            return true;
        }
        return false;
    }
}
