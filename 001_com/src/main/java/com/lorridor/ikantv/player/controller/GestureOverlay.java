/*
 * Shows an indicator with an icon, a percentage text and a progress bar for brightness and volume
 * changes, laid over the player through the PanelHost. The constructor inflates the layout into
 * root, adds it to the host and starts it GONE. show and the two show methods for brightness and
 * volume make it visible at full alpha. hide fades only the inner container over 300 ms and then
 * sets it GONE, leaving root visible.
 */
package com.lorridor.ikantv.player.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.arch.AutoFitUtils;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.I1I.logging.LogUtil;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.video.core.BasePanel;
import com.lorridor.ikantv.video.core.PanelHost;
import com.lorridor.ikantv.video.event.PlayerControl;

public class GestureOverlay extends BasePanel {

    private ImageView iconView;
    private ProgressBar progressBar;
    private TextView percentText;
    private LinearLayout container;

    public GestureOverlay(PanelHost host) {
        super(host);
        // root, context and host come from BasePanel; attachToRoot is false, so host.getRoot()
        // only supplies the parent for inflation and the view is added to the host explicitly
        // below.
        root = LayoutInflater.from(context).inflate(R.layout.ly_gesture_controller, host.getRoot(), false);
        initViews(context);

        // The width and height are 720 and 1200 passed through AutoFitUtils' short-side and
        // long-side scaling.
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                AutoFitUtils.scaleShortSide(context, 720),
                AutoFitUtils.scaleLongSide(context, 1200));
        lps.gravity = Gravity.CENTER | Gravity.BOTTOM;
        this.host.addView(root, lps);
        root.setVisibility(View.GONE);
    }

    private void initViews(Context context) {
        iconView = root.findViewById(R.id.iv_icon);
        progressBar = root.findViewById(R.id.pro_percent);
        percentText = root.findViewById(R.id.tv_percent);
        container = root.findViewById(R.id.center_container);
    }

    @Override
    public void onAttach() {
        super.onAttach();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onProgramChanged(PlayerControl program) {
        super.onProgramChanged(program);
    }

    @Override
    public void show() {
        super.show();
        root.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        container.setAlpha(1);
    }

    /**
     * 隐藏这个面板效果
     */
    @Override
    public void hide() {
        super.hide();
        // The container becomes GONE only in the end callback, so showBrightness and showVolume
        // cancel this animation before making it visible again.
        container.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.setVisibility(View.GONE);
            }
        }).start();
    }

    public void showBrightness(int val) {
        // A fade-out still running from hide is stopped first; its end sets the container GONE.
        container.animate().cancel();
        root.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        container.setAlpha(1);
        progressBar.setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.ic_action_brightness);
        // val is shown as given: 45 gives "45%" and a progress of 45 against the bar's maximum.
        percentText.setText(val + "%");
        progressBar.setProgress(val);
    }

    public void showVolume(int val) {
        LogUtil.info("gesture", "onVolumeChange---" + val);
        // As in showBrightness, a pending fade is cancelled so its end callback cannot hide the
        // container just shown.
        container.animate().cancel();
        root.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        container.setAlpha(1);
        // Zero or a negative value shows the muted icon; any positive value shows the volume-up
        // icon.
        if (val <= 0) {
            iconView.setImageResource(R.drawable.ic_action_volume_off);
        } else {
            iconView.setImageResource(R.drawable.ic_action_volume_up);
        }
        percentText.setText(val + "%");
        progressBar.setProgress(val);
    }
}
