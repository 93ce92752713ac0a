/*
 * Shows a small loading badge in the top-right of the host container while a stream is buffering.
 * Message code 1008 shows it, and code 1009 or a prepared video hides it. While it is visible, a
 * 1500 ms animator spins the spinner drawable and a self-rescheduling handler task shows
 * throughput every 500 ms. Channel events keep the name and number labels current. Events only
 * arrive between onAttach and onDetach, which register and unregister the overlay with the default
 * EventBus.
 */
package com.lorridor.ikantv.player.overlay;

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

import com.tvkit.util.anim.AnimUtils;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.entity.greendao.Channel;
import com.lorridor.ikantv.event.MessageEvent;
import com.lorridor.ikantv.video.overlay.BaseOverlay;
import com.lorridor.ikantv.video.overlay.OverlayHost;
import com.lorridor.ikantv.video.player.VideoInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoadingOverlay extends BaseOverlay {
    private View loadingLayout;
    private ImageView spinner;
    private TextView nameView;
    private TextView vidView;
    private TextView speedView;

    public LoadingOverlay(OverlayHost playerOverlay) {
        super(playerOverlay);
        // The view is inflated without being attached, so it can be added below with explicit
        // scaled params: a height of 80 and top and right margins of 30, pinned to the right.
        contentView = LayoutInflater.from(context).inflate(R.layout.ly_loading, playerOverlay.getRoot(), false);
        bindViews(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                AutoFitUtils.scaleLongSide(context, 80));
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = AutoFitUtils.scaleLongSide(context, 30);
        layoutParams.rightMargin = layoutParams.topMargin;
        container.addView(contentView, layoutParams);
    }

    private void bindViews(Context context) {
        loadingLayout = contentView.findViewById(R.id.loading_layout);
        spinner = (ImageView) contentView.findViewById(R.id.loading);
        nameView = (TextView) contentView.findViewById(R.id.channel_name);
        vidView = (TextView) contentView.findViewById(R.id.channel_vid);
        speedView = (TextView) contentView.findViewById(R.id.speed);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Registration and unregistration are paired here, so the subscribers below only fire
        // while the overlay is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onVideoPrepared(VideoInfo modal) {
        super.onVideoPrepared(modal);
        // Once the video is prepared, buffering is over, so the badge and its sampling loop are
        // stopped.
        hide();
    }

    @Subscribe
    public void onChannelChange(Channel event) {
        channel = event;
        nameView.setText(channel.name);
        // Channel number 0 falls back to the vid string; otherwise the number is shown, for
        // example 12 becomes "12".
        vidView.setText(channel.channelNo == 0 ? channel.vid : String.valueOf(channel.channelNo));
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        switch (event.code) {
            case 1008:
                // Only these two codes change visibility; any other code is ignored.
                show();
                break;
            case 1009:
                hide();
                break;
        }
    }

    private Handler handler = new Handler();
    private Animator spinAnimator;
    private long lastBytes;
    private Channel channel;

    @Override
    public void show() {
        super.show();
        contentView.setVisibility(View.VISIBLE);
        startLoading();
    }

    @Override
    public void hide() {
        super.hide();
        stopLoading();
        contentView.setVisibility(View.GONE);
    }

    private void startLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // A previous animator is cancelled first, so two animators never drive the same drawable
        // after repeated shows.
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        spinAnimator = AnimUtils.animateProgress(1500, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // Progress is mapped to the 0..10000 drawable level range; for example, progress
                // 0.25 sets level 2500.
                spinner.getDrawable().setLevel((int) (progress * 10000));
            }
        });

        lastBytes = getTrafficKb();
        // Pending callbacks are cleared before posting, so a second show cannot start a parallel
        // sampling loop.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long newBytes = getTrafficKb();
                // KB transferred in 500 ms, scaled to KB per second
                long realSpeed = (newBytes - lastBytes) * 1000 / 500;
                // The baseline moves forward on each tick, so each reading covers only the last
                // 500 ms; for example, 2000 then 2150 KB displays 300KB/S.
                lastBytes = newBytes;
                speedView.setText(realSpeed + "KB/S");
                // The runnable reposts itself and keeps running until stopLoading clears the
                // handler.
                handler.postDelayed(this, 500);
            }
        }, 500);
    }

    private void stopLoading() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        loadingLayout.setVisibility(View.INVISIBLE);
        // This breaks the self-rescheduling speed loop started in startLoading.
        handler.removeCallbacksAndMessages(null);
    }

    private long getTrafficKb() {
        // The counters are device-wide received plus sent bytes, not this stream alone, and
        // dividing by 1024 truncates to whole KB.
        return (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes()) / 1024;
    }
}
