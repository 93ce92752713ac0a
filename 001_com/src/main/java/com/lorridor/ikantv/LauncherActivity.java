/*
 * Shows a startup screen, then moves on to MainActivity once a seconds countdown ends and the
 * network flag is set. On create it records device info in analytics and, when storage access is
 * granted, asks WelcomeManager to refresh the welcome picture. The refreshed WelcomeItem arrives
 * on the main thread through EventBus and sets the picture and countdown. One Handler carries the
 * countdown ticks; finish and closeAds clear it. Keys and touches can skip a showing video or open
 * the welcome item's target; any path out calls finish, which unregisters from EventBus.
 */
package com.lorridor.ikantv;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.player.view.VideoPlayerView;

import com.I1I.logging.FileUtils;
import com.I1I.logging.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.ad.AdConfigHolder;
import com.lorridor.ikantv.util.ad.TrackingReporter;
import com.lorridor.ikantv.util.ad.WelcomeManager;
import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.base.ApplicationLike;
import com.lorridor.ikantv.base.BaseActivity;
import com.lorridor.ikantv.holder.CountdownEvent;
import com.lorridor.ikantv.player.MainActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity {

    private ImageView launcherImage;
    private VideoPlayerView videoView;
    private TextView countdownText;
    private TextView adsCountdownText;
    /**
     * Seconds left on the startup screen; stays 0 until a welcome item with a non-empty url sets
     * it from showtimeMax.
     */
    private int countdown;
    /**
     * All delayed countdown ticks go through this handler, so removeCallbacksAndMessages(null)
     * cancels the whole countdown.
     */
    private Handler handler = new Handler();
    /**
     * Latest item from onRefreshPic; a non-null value lets Enter or D-pad center open its target.
     */
    private WelcomeManager.WelcomeItem welcomeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationLike.HAS_LAUNCHER = true;
        setContentView(R.layout.activity_launcher);
        launcherImage = (ImageView) findViewById(R.id.launcher_img);
        videoView = (VideoPlayerView) findViewById(R.id.video);
        countdownText = (TextView) findViewById(R.id.down_count);
        adsCountdownText = (TextView) findViewById(R.id.ads_down_count);
        if (launcherImage.isInTouchMode()) {
            SpUtils.putBoolean(this, "touchMode", true);
        }
        // Posted before this activity registers below, so this activity does not receive this
        // event itself.
        EventBus.getDefault().post(new CountdownEvent<>(2000 , null));
        EventBus.getDefault().register(this);
        Map<String, String> extras = AppUtils.addDeviceInfo(this, null);
        extras.put("phone", String.valueOf(launcherImage.isInTouchMode()));
        MobclickAgent.onEvent(this, "launcher_create", extras);

        // Below API 23, storage permissions need no runtime grant. Otherwise the refresh runs here
        // only if both are granted; if not, it runs from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23 || verifyStoragePermissions(this)) {
            WelcomeManager.refreshWelcome(this);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPic(WelcomeManager.WelcomeItem item) {
        // While the video view is visible, welcome updates are ignored and the picture and
        // countdown stay as they are.
        if (videoView.getVisibility() == View.VISIBLE) {
            return;
        }
        welcomeItem = item;
        LogUtil.info("onRefreshPic:" + item.url);
        if (!TextUtils.isEmpty(item.url)) {
            countdown = welcomeItem.showtimeMax;
            // A null bitmap means the picture could not be loaded: the default background is
            // shown, and the saved welcome preferences and any cached file for this url are
            // removed.
            Bitmap bitmap = WelcomeManager.loadWelcomePic(this, item);
            if (bitmap != null) {
                launcherImage.setImageBitmap(bitmap);
            } else {
                launcherImage.setImageResource(R.drawable.bg_launcher);
                getSharedPreferences("welcome", MODE_PRIVATE).edit().clear().apply();                File old = new File(FileUtils.getCacheMd5Path(this, "/pic/", item.url));
                if (old.exists()) {
                    old.delete();
                }
            }
        } else {
            launcherImage.setImageResource(R.drawable.bg_launcher);
        }
        // Drops the countdown from an earlier event, so a second event restarts the timer rather
        // than running two.
        handler.removeCallbacksAndMessages(null);
        countdownText.setVisibility(countdown <= 0 ? View.INVISIBLE : View.VISIBLE);
        countdownText.setText(String.valueOf(countdown));
        // Ticks once a second. With showtimeMax 3 the text shows 3, then 2, then 1, and the third
        // tick takes countdown to 0 and opens MainActivity. With countdown 0 the text is hidden
        // and the first tick goes straight to that check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (--countdown <= 0) {
                    if(ApplicationLike.NET_CONNECTED){
                        startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                        LauncherActivity.this.finish();
                    }else{
                        // While offline, the same runnable repeats every second and shows a
                        // network check message until NET_CONNECTED becomes true.
                        handler.postDelayed(this, 1000);
                        countdownText.setVisibility(View.GONE);
                        adsCountdownText.setVisibility(View.VISIBLE);
                        adsCountdownText.setText("网络检测中....");
                    }
                } else {
                    countdownText.setText(String.valueOf(countdown));
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground closes this screen once an ad config is held; isFinishing avoids
        // a second finish after startActivity.
        if(!isFinishing() && AdConfigHolder.getInstance().getAdConfig()!=null){
            LogUtil.info("test","pause finish");
            finish();
        }
    }

    /**
     * Empty on purpose: Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        // Unregistering and clearing the handler here means no late event or pending tick can
        // start MainActivity after the screen is gone.
        super.finish();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    /**
     * Returns true only when both permissions are already granted. It returns false when it has
     * just requested them, or when the check throws.
     */
    public boolean verifyStoragePermissions(Activity activity) {
        try {
            int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED ||
                    readPermission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Refreshes as soon as the write permission appears among the results, whatever
        // grantResults holds.
        for (String p : permissions) {
            if (TextUtils.equals(p, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                WelcomeManager.refreshWelcome(this);
                break;
            }
        }
    }

    /**
     * Only while this is true do key and touch input skip the visible video.
     */
    private boolean adsShowing = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the video is visible, any key skips it if adsShowing is true. Otherwise only Enter
        // or D-pad center acts, opening the welcome target.
        if (videoView.getVisibility() == View.VISIBLE) {
            if (adsShowing) {
                TrackingReporter.getInstance().reportSkipEvent();
                closeAds();
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (welcomeItem != null) {
                openAdTarget();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && videoView.getVisibility() == View.VISIBLE && adsShowing) {
            TrackingReporter.getInstance().reportSkipEvent();
            closeAds();
        }
        return super.onTouchEvent(event);
    }

    private void closeAds() {
        // Cancels pending ticks and releases the player before leaving, so no countdown tick fires
        // on the way out.
        LogUtil.info("LauncherActivity", "closeAds");
        handler.removeCallbacksAndMessages(null);
        videoView.releasePlayer();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    public void openAdTarget() {
        // The welcome item's action string becomes the Intent action. Any Throwable, such as no
        // activity handling that action, is caught, and the screen stays.
        try {
            HashMap<String, String> pingbackData = new HashMap<>();
            pingbackData.put("name", welcomeItem.title);
            MobclickAgent.onEvent(this, "welcome_click", AppUtils.addDeviceInfo(LauncherActivity.this, pingbackData));
            Intent intent = new Intent(welcomeItem.action);
            putSplitExtras(intent, welcomeItem.key, welcomeItem.value);
            startActivity(intent);
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Keys and values may hold several entries separated by '|'
    public static void putSplitExtras(Intent intent, String keys, String values) {
        // Both strings must contain '|' to be split. keys "a|b|c" with values "1|2" put a=1 and
        // b=2, and extra keys are dropped. If only one string contains '|', the whole strings
        // become a single extra.
        if (!TextUtils.isEmpty(keys) && !TextUtils.isEmpty(values)) {
            if (keys.contains("|") && values.contains("|")) {
                String[] key = keys.split("\\|");
                String[] value = values.split("\\|");
                for (int i = 0; i < Math.min(key.length, value.length); i++) {
                    intent.putExtra(key[i], value[i]);
                }
            } else {
                intent.putExtra(keys, values);
            }
        }
    }
}
