/*
 * Shows a bottom-centred channel bar with the channel name or number and the current and next
 * guide entries. Message code 1007 opens it with the Channel in data and an optional Boolean
 * extra, which selects the placeholder text for missing guide entries. Each open or refresh
 * restarts a 5 s timer that hides the bar, and BACK also hides it. Channel changes and guide
 * results on the main thread refresh the bar only while it is visible. Events only arrive between
 * onAttach and onDetach.
 */
package com.lorridor.ikantv.player.overlay;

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

import com.tvkit.util.ListUtils;
import com.tvkit.util.LogUtils;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.entity.greendao.Channel;
import com.lorridor.ikantv.entity.greendao.Epg;
import com.lorridor.ikantv.event.MessageEvent;
import com.lorridor.ikantv.event.PairEvent;
import com.lorridor.ikantv.video.overlay.BaseOverlay;
import com.lorridor.ikantv.video.overlay.OverlayHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NaviOverlay extends BaseOverlay {
    private TextView nameView;
    private TextView vidView;
    private TextView curView;
    private TextView nextView;
    private Channel currentChannel;

    public NaviOverlay(OverlayHost playerOverlay) {
        super(playerOverlay);
        contentView = LayoutInflater.from(context).inflate(R.layout.ly_navi, playerOverlay.getRoot(), false);
        bindViews(context);
        // The bar is sized as 800 scaled from the short side by 130 scaled from the long side, and
        // sits 50 above the bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AutoFitUtils.scaleShortSide(context, 800),
                AutoFitUtils.scaleLongSide(context, 130));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = AutoFitUtils.scaleLongSide(context, 50);
        container.addView(contentView, layoutParams);
    }

    private void bindViews(Context context) {
        vidView = (TextView) contentView.findViewById(R.id.channel_vid);
        nameView = (TextView) contentView.findViewById(R.id.channel_name);
        curView = (TextView) contentView.findViewById(R.id.navi_cur);
        nextView = (TextView) contentView.findViewById(R.id.navi_next);

        // Both guide lines use marquee ellipsizing and are set selected, so long titles scroll
        // instead of being cut off.
        curView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        curView.setSelected(true);
        nextView.setSelected(true);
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
    public void onEvent(MessageEvent event) {
        if (event.code == 1007) {
            // show reads currentChannel and updateContent dereferences it, so data must be a
            // non-null Channel. Any extra that is present must be a Boolean, or the cast fails.
            currentChannel = (Channel) event.data;
            fetching = false;
            if (event.extra != null) {
                fetching = (boolean) event.extra;
            }
            show();
            // Clearing the handler removes any earlier hideTask, so only the newest 5 s countdown
            // can hide the bar.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(hideTask, 5000);
        }
    }

    @Subscribe
    public void onChannelChange(Channel channel) {
        // Only refreshes a bar that is already visible, which then waits for the new channel's
        // guide. It never opens it.
        if (isShowing()) {
            currentChannel = channel;
            updateContent(channel, "正在获取...");
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(hideTask, 5000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEpg(PairEvent<Channel, Epg> result) {
        // The instanceof test also rejects a null first value. The == comparison then refreshes
        // only for the same Channel instance being displayed, and onChannelChange still does
        // nothing unless the bar is visible.
        if (result.getFirst() instanceof Channel) {
            Channel channel = result.getFirst();
            if (channel == currentChannel) {
                onChannelChange(channel);
            }
        }
    }

    private boolean fetching;

    @Override
    public void show() {
        super.show();
        contentView.setVisibility(View.VISIBLE);
        // A bar opened without an extra, or with false, shows the other placeholder instead of the
        // fetching notice.
        updateContent(currentChannel, fetching ? "正在获取..." : "未知");
    }

    private void updateContent(Channel channel, String notice) {
        LogUtils.d("updateContent:", notice);
        nameView.setText(channel.name);
        vidView.setText(channel.channelNo == 0 ? channel.vid : String.valueOf(channel.channelNo));

        if (channel.currentEpg != null) {
            curView.setText(String.format(context.getString(R.string.cur_epg), channel.currentEpg.title));
        } else {
            curView.setText(String.format(context.getString(R.string.cur_epg), notice));
        }
        if (!ListUtils.isEmpty(channel.epgList) && channel.currentEpg != null) {
            // The next entry is the element after currentEpg. With 3 entries and the current one
            // at index 2, 3 < 3 fails and the notice is shown. If currentEpg is not in the list,
            // indexOf returns -1 and the first entry is shown.
            int index = channel.epgList.indexOf(channel.currentEpg);
            if (index + 1 < channel.epgList.size()) {
                nextView.setText(String.format(context.getString(R.string.next_epg), channel.epgList.get(index + 1).title));
            } else {
                nextView.setText(String.format(context.getString(R.string.next_epg), notice));
            }
        } else {
            nextView.setText(String.format(context.getString(R.string.next_epg), notice));
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only a BACK press is consumed; other keys and key-up events return false and are left to
        // other handlers.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    hide();
                    return true;
            }
        }
        return false;
    }

    @Override
    public void hide() {
        super.hide();
        contentView.setVisibility(View.GONE);
    }

    /**
     * This handler carries only the auto-hide task, so clearing all of its callbacks cancels just
     * that countdown.
     */
    private Handler handler = new Handler();
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
}
