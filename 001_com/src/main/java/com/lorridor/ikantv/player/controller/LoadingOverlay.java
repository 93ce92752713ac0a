/*
 * Shows a loading indicator at the top right of the player with the current channel's name and
 * number and a live network speed readout. It listens on the default EventBus between onAttach and
 * onDetach. LiveChannel events update the channel text, and IndexedValue events with index 1008 or
 * 1009 call show or hide. show starts a looping icon animation and a Handler loop that samples
 * device traffic every 500 ms; hide and program changes stop both.
 */
package com.lorridor.ikantv.player.controller;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.arch.AutoFitUtils;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.logging.anim.AnimationUtils;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.video.core.BasePanel;
import com.lorridor.ikantv.video.core.PanelHost;
import com.lorridor.ikantv.video.event.PlayerControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoadingOverlay extends BasePanel {
    private View loadingLayout;
    private ImageView loadingIcon;
    private Animator loadingAnimator;
    private TextView channelNameView;
    private TextView channelVidView;
    private TextView speedView;
    private long lastTraffic;

    private Handler handler;

    private LiveChannel currentChannel;

    public LoadingOverlay(PanelHost host) {
        super(host);
        // The Handler is bound to the looper of the thread running the constructor and carries
        // only the speed polling runnable, so removeCallbacksAndMessages(null) clears exactly
        // that.
        handler = new Handler();
        root = LayoutInflater.from(context).inflate(R.layout.ly_loading, host.getRoot(), false);
        initViews(context);

        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AutoFitUtils.scaleLongSide(context, 80));
        lps.gravity = Gravity.RIGHT;
        lps.topMargin = AutoFitUtils.scaleLongSide(context, 30);
        lps.rightMargin = AutoFitUtils.scaleLongSide(context, 30);
        this.host.addView(root, lps);
    }

    private void initViews(Context context) {
        loadingLayout = root.findViewById(R.id.loading_layout);
        loadingIcon = root.findViewById(R.id.loading);
        channelNameView = root.findViewById(R.id.channel_name);
        channelVidView = root.findViewById(R.id.channel_vid);
        speedView = root.findViewById(R.id.speed);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Registration must stay paired with the unregister in onDetach, since EventBus rejects
        // registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onProgramChanged(PlayerControl program) {
        super.onProgramChanged(program);
        hide();
    }

    @Subscribe
    public void onChannelChange(LiveChannel channel) {
        currentChannel = channel;
        channelNameView.setText(currentChannel.name);
        // A number of 0 shows the channel's code instead; for example, number 12 shows "12".
        channelVidView.setText(currentChannel.number == 0 ? currentChannel.code : String.valueOf(currentChannel.number));
    }

    @Subscribe
    public void onEvent(IndexedValue value) {
        // Any index other than 1008 and 1009 is ignored.
        switch (value.index) {
            case 1008:
                show();
                break;
            case 1009:
                hide();
                break;
            default:
        }
    }

    /**
     * 显示这个面板效果
     */
    @Override
    public void show() {
        super.show();
        root.setVisibility(View.VISIBLE);
        startLoadingAnimation();
    }

    /**
     * 隐藏这个面板效果
     */
    @Override
    public void hide() {
        super.hide();
        stopLoadingAnimation();
        root.setVisibility(View.GONE);
    }

    private void startLoadingAnimation() {
        loadingLayout.setVisibility(View.VISIBLE);
        // A previous loop is cancelled so repeated show calls leave only one animator updating the
        // icon.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        loadingAnimator = AnimationUtils.startLoop(1500, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float updateValue = (float) animation.getAnimatedValue();
                // Drawable levels run from 0 to 10000, so an animated value of 0.5 sets level
                // 5000.
                loadingIcon.getDrawable().setLevel((int) (updateValue * 10000));
            }
        });
        // Taking the baseline here makes the first reading cover only the first 500 ms after show.
        lastTraffic = getTrafficKb();
        // Clearing earlier posts keeps a single polling loop when show is called again.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, totals of 1000 KB and then 1150 KB half a second later show
                // "300KB/S".
                long currTraffic = getTrafficKb();
                // sampled every 500 ms, so doubling gives KB per second
                long speed = (currTraffic - lastTraffic) * 2;
                lastTraffic = currTraffic;
                speedView.setText(speed + "KB/S");
                // The runnable reposts itself, so it keeps running until stopLoadingAnimation
                // removes it.
                handler.postDelayed(this, 500);
            }
        }, 500);
    }

    private void stopLoadingAnimation() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        // INVISIBLE keeps the layout's space; hide then sets root GONE.
        loadingLayout.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
    }

    private long getTrafficKb() {
        // The totals count all device traffic received and sent, not only this player's, and
        // integer division drops any remainder below 1 KB.
        return (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes()) / 1024;
    }

}
