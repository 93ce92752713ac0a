package com.lorridor.ikantv.player;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.ui.widget.ToastView;
import android.view.KeyEvent;
import android.view.View;

import app.player.view.VideoPlayerView;

import com.I1I.logging.DeviceInfo;
import com.I1I.logging.TaskExecutor;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.ads.AdManager;
import com.lorridor.ikantv.base.BaseActivity;
import com.lorridor.ikantv.base.ValueCallback;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.holder.StringHolder;
import com.lorridor.ikantv.index.IndexHelper;
import com.lorridor.ikantv.player.controller.ChannelEpgOverlay;
import com.lorridor.ikantv.player.controller.GestureOverlay;
import com.lorridor.ikantv.player.controller.LoadingOverlay;
import com.lorridor.ikantv.player.controller.PlayerMenu;
import com.lorridor.ikantv.player.controller.ProgramController;
import com.lorridor.ikantv.player.controller.SeekBarController;
import com.lorridor.ikantv.player.controller.ShareCodePanel;
import com.lorridor.ikantv.player.controller.TsController;
import com.lorridor.ikantv.player.dialog.AreaDialog;
import com.lorridor.ikantv.player.dialog.ExitDialog;
import com.lorridor.ikantv.player.dialog.FeedbackDialog;
import com.lorridor.ikantv.player.dialog.NetworkDialog;
import com.lorridor.ikantv.player.dialog.SelectDialog;
import com.lorridor.ikantv.player.dialog.UpdateDialog;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.FeedbackLogger;
import com.lorridor.ikantv.util.UpdateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The live-TV screen: the player with its panels. Keys go to the panels first; what they leave is
 * the screen's (BACK asks to exit, digits jump to a channel by number). On start it asks for the
 * area when none is known, starts the log capture, and loads the ads and the key index.
 */
public class MainActivity extends BaseActivity {
    private VideoPlayerView videoView;
    private LiveControllerManager controllerManager;
    private ProgramController programController;
    private View clock;
    private final Handler handler = new Handler();
    /**
     * Holds the digits typed so far; it is emptied each time the jump is posted.
     */
    private final StringBuilder digits = new StringBuilder();
    private final Runnable jumpToNumber = new Runnable() {
        @Override
        public void run() {
            // Posted as text so leading zeros survive; keys 0, 0, 7 give "007".
            EventBus.getDefault().post(new IndexedValue<>(1017, digits.toString()));
            digits.setLength(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        videoView = (VideoPlayerView) findViewById(R.id.video);
        clock = findViewById(R.id.clock);
        controllerManager = new LiveControllerManager(videoView);
        programController = new ProgramController(videoView);
        controllerManager.addPanel("program", programController);
        // The channel banner, which stays with the menu, is added first to be drawn under it.
        controllerManager.addPanel("loading", new LoadingOverlay(videoView));
        controllerManager.addPanel("menu", new PlayerMenu(videoView));
        controllerManager.addPanel("seekbar", new SeekBarController(videoView));
        controllerManager.addPanel("ts", new TsController(videoView));
        controllerManager.addPanel("navi", new ChannelEpgOverlay(videoView));
        controllerManager.addPanel("gesture", new GestureOverlay(videoView));
        controllerManager.addPanel("share", new ShareCodePanel(videoView));
        // Attached only after every panel has been added.
        videoView.attachPanel(controllerManager);
        // A missing extra or a value of 0 or less keeps the default start channel.
        int channel = getIntent().getIntExtra("channel", 0);
        if (channel > 0) {
            programController.setStartChannelId(channel);
        }
        // Registering delivers a pending sticky StringHolder at once, so the network dialog can
        // appear during onCreate.
        EventBus.getDefault().register(this);
        if (TextUtils.isEmpty(DeviceInfo.getArea(this))) {
            new AreaDialog(this).showForArea("");
        }
        FeedbackLogger.getInstance().readLogcat(this);
        // Ads and the key index load off the main thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().loadAds(MainActivity.this);
                IndexHelper.updateIndex(MainActivity.this);
            }
        });
    }

    /** A reserved programme opens the screen again with its channel. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int channel = intent.getIntExtra("channel", 0);
        if (channel > 0) {
            // The player is already running here, so the channel is skipped to instead of set as
            // the start channel.
            programController.skipToReserve(channel);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Panels see every key first; a key they consume never reaches the digit handling or BACK.
        if (controllerManager.onKeyDown(event)) {
            return true;
        }
        int keyCode = event.getKeyCode();
        // Digit keys are consumed on both down and up. Only downs append, and a held key's
        // repeated downs append again.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                digits.append(keyCode - KeyEvent.KEYCODE_0);
                handler.removeCallbacks(jumpToNumber);
                // Each digit restarts the 1500 ms timer, so keys 1 then 2 pressed within 1.5 s
                // post "12".
                handler.postDelayed(jumpToNumber, 1500);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        ExitDialog dialog = new ExitDialog(this);
        dialog.setCallback(new ValueCallback<Integer>() {
            @Override
            public void onResult(Integer id) {
                if (id == R.id.exit_confirm) {
                    finish();
                } else if (id == R.id.exit_setting) {
                    controllerManager.showPanel("menu");
                }
            }
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedValue event) {
        // Codes not listed here are ignored.
        switch (event.index) {
            case 1004:
                new FeedbackDialog(this, (String) event.value).show();
                break;
            case 1011:
                if (event.value != null) {
                    new UpdateDialog(this, (UpdateManager.UpdateInfo) event.value).show();
                }
                break;
            case 1029:
                resetSettings();
                break;
            case 1031:
                SelectDialog dialog = new SelectDialog(this);
                dialog.setSettingKey((String) event.value);
                dialog.show();
                break;
            case 1041:
                clock.setVisibility(View.VISIBLE);
                break;
            case 1042:
                clock.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /** Why the channel list could not be loaded. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(StringHolder event) {
        // Removing the sticky event stops it from being delivered again when the screen registers
        // next.
        EventBus.getDefault().removeStickyEvent(event);
        NetworkDialog dialog = new NetworkDialog(this);
        dialog.setMessage(event.value);
        dialog.show();
    }

    /** Puts every setting ("set_..." and each channel's decoder) back to its default. */
    private void resetSettings() {
        SharedPreferences prefs = AppUtils.getSettingsPrefs(this);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            // A key matches either way; "set_decode" itself matches both tests.
            if (key.startsWith("set_") || key.endsWith("set_decode")) {
                editor.remove(key);
            }
        }
        // apply writes to disk in the background, but the removals are visible to reads at once.
        editor.apply();
        ToastView.makeText(this, "已恢复初始设置", 2000).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending number jump so it cannot post after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        videoView.releasePlayer();
    }
}
