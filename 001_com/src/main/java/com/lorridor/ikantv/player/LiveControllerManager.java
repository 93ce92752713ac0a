/*
 * Turns touch gestures and remote-control keys on the live player into panel changes, channel
 * steps, brightness and volume. Between onAttach and onDetach it listens on the EventBus, learning
 * the playback mode and current channel and showing panels by name on request. Touch handling is a
 * small state machine over down, move and up: a down arms a long-press timer, moves past
 * thresholds mark a drag and adjust brightness or volume by screen third, and the up chooses
 * between tap, vertical swipe and seek. Channel steps are posted as integer events whose direction
 * a stored setting can reverse.
 */
package com.lorridor.ikantv.player;

import android.app.Activity;
import android.arch.AutoFitUtils;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.I1I.logging.LogUtil;
import com.lorridor.ikantv.entity.greendao.LiveChannel;
import com.lorridor.ikantv.holder.IndexedValue;
import com.lorridor.ikantv.player.controller.GestureOverlay;
import com.lorridor.ikantv.player.controller.PlaybackMode;
import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.video.core.Panel;
import com.lorridor.ikantv.video.core.PanelHost;
import com.lorridor.ikantv.video.core.PanelManager;
import com.lorridor.ikantv.video.event.PlayerControl;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveControllerManager extends PanelManager{

    /**
     * Created on the constructing thread's Looper, so the long-press runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private boolean isDragging = false;
    /**
     * Snapshots taken when a drag begins; every later move is applied relative to these, not added
     * onto the previous move.
     */
    private int startVolume;
    private float startBrightness;
    private AudioManager audioManager;
    private int maxVolume;
    /**
     * Raw screen coordinates of the latest down; all later distances and screen zones are measured
     * from them.
     */
    float downX;
    float downY;
    private boolean isLongPress = false;
    /**
     * Runs after the system long-press timeout unless a move or an up removes it first; setting
     * isLongPress keeps the following up from counting as a tap.
     */
    private Runnable longPressRunnable = new Runnable() {
        public void run() {
            isLongPress = true;
            // 长按事件
            showPanel("menu");
        }
    };
    private PlaybackMode playMode = PlaybackMode.LIVE;
    /**
     * Null until a LiveChannel is posted, and while it is null isSeekable returns false.
     */
    private LiveChannel currentChannel;

    public LiveControllerManager(PanelHost panelHost) {
        super(panelHost);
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
     * 切换频道
     */
    @Override
    public void onProgramChanged(PlayerControl program) {
        super.onProgramChanged(program);
    }

    @Override
    public void showPanel(String panelName) {
        // Before the menu opens, hideOthers is given "loading"; the program, seekbar and ts panels
        // only hide navi first.
        if ("menu".equals(panelName)){
            hideOthers("loading");
        } else if ("program".equals(panelName) || "seekbar".equals(panelName) || "ts".equals(panelName)){
            hideNamed("navi");
        }
        super.showPanel(panelName);
    }

    @Subscribe
    public void onEvent(IndexedValue event){
        // The casts require a PlaybackMode value for event 1016 and a String for event 1012.
        if (event.index == 1016){
            playMode = (PlaybackMode) event.value;
        } else if (event.index == 1012){
            // Event 1012 names a panel to show.
            showPanel((String) event.value);
        }
    }

    @Subscribe
    public void onChannelChange(LiveChannel channel){currentChannel = channel;}

    @Override
    public boolean onTouchDown(MotionEvent event) {
        // When the current panel's onTouchUp returns true, the event goes to that panel's
        // onTouchDown and none of the gesture handling below runs.
        if (null != current && current.onTouchUp(event)){
            return current.onTouchDown(event);
        }
        LogUtil.debug("Player.LiveControllerManager", "dispatchTouchEvent:" + event);
        Context context = host.getRoot().getContext();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录手指按下的位置，并启动长按检测
            downX = event.getRawX();
            downY = event.getRawY();
            isLongPress = false;
            isDragging = false;
            // Flags are reset on each down so a previous gesture's drag or long press cannot leak
            // into this one.
            handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());

            // Consuming the down is what makes the following move and up events arrive here.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 如果手指抬起，取消长按检测
            handler.removeCallbacks(longPressRunnable);
            // A tap picks a panel by half of the width: on a 1920-wide root, downX 800 is below
            // 960 and opens program, while 1200 opens menu.
            if (!isDragging && !isLongPress) {
                // 单击操作
                if (downX < host.getRoot().getWidth() / 2) {
                    showPanel("program");
                } else {
                    showPanel("menu");
                }
            } else if (isDragging){
                // Vertical travel must exceed horizontal travel; with dx 50 and dy 300 the drag
                // counts as vertical.
                boolean isScroll = Math.abs(event.getRawX() - downX) < Math.abs(event.getRawY() - downY);
                // Vertical drags act only if they started in the middle third: more than 20 raw
                // pixels down calls onSwipeUp and more than 20 up calls onSwipeDown. The side
                // thirds were already used for brightness and volume while moving.
                if (isScroll){
                    //上下
                    if (downX > host.getRoot().getWidth() / 3 && downX < host.getRoot().getWidth() * 2 / 3){
                        //中间区域
                        if (event.getRawY() - downY > 20){
                            //下滑
                            onSwipeUp();
                        } else if (event.getRawY() - downY < - 20){
                            onSwipeDown();
                        }
                    }


                } else {
                    // A horizontal drag opens ts outside playback when the channel cannot be
                    // seeked, and seekbar otherwise; the key handler makes the same choice.
                    if (playMode != PlaybackMode.PLAY_BACK && !isSeekable(currentChannel)) {
                        showPanel("ts");
                    } else {
                        showPanel("seekbar");
                    }
                }
            }
            // The gesture overlay is hidden on every up, whatever the gesture was.
            hideNamed("gesture");
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 如果手指移动超过一定距离，取消长按检测
            if (Math.abs(event.getRawX() - downX) > AutoFitUtils.scaleShortSide(context, 10) || Math.abs(event.getRawY() - downY) > AutoFitUtils.scaleShortSide(context, 10)) {
                // Moving more than 10 scaled units on either axis cancels the long press, well
                // before the move counts as a drag at 100 units.
                handler.removeCallbacks(longPressRunnable);
            }
            // 判断是拖动手势还是滑动手势
            if (!isDragging && (Math.abs(event.getRawX() - downX) > AutoFitUtils.scaleShortSide(context, 100) || Math.abs(event.getRawY() - downY) > AutoFitUtils.scaleShortSide(context, 100))) {
                // The move that first crosses 100 units only starts the drag and snapshots the
                // levels; it returns without changing anything.
                isDragging = true;
                // 开始滑动，记录初始音量和亮度
                if (audioManager == null) {
                    // The audio manager and the maximum music volume are looked up once and reused
                    // for later drags.
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                }
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                startBrightness = getScreenBrightness(hostContext);
                return true;
            } else {
                float dragDistance = Math.abs(event.getRawY() - downY);
                if (dragDistance > AutoFitUtils.scaleShortSide(context, 100)) {
                    // Only vertical travel beyond the 100-unit threshold counts, positive upwards
                    // and negative downwards: with a threshold of 100, dragging up 300 gives +200
                    // and dragging down 300 gives -200.
                    float scrollDistance = event.getRawY() < downY ? dragDistance - AutoFitUtils.scaleShortSide(context, 100) : AutoFitUtils.scaleShortSide(context, 100) - dragDistance;
                    if (downX < host.getRoot().getWidth() / 3) {
                        // 调节亮度
                        float brightness = startBrightness + (scrollDistance / host.getRoot().getHeight());
                        brightness = brightness < 0 ? 0 : brightness > 1.0F ? 1.0F : brightness;

                        // 设置当前窗口的亮度
                        if (hostContext instanceof Activity) {
                            setWindowBrightness((Activity) hostContext, brightness);
                            setGestureBrightness((int) ((brightness < 0 ? 0 : brightness > 1.0F ? 1.0F : brightness) * 100));
                        }
                    } else if (downX > host.getRoot().getWidth() * 2 / 3) {
                        // 调节音量
                        int volume = (int) (startVolume + (scrollDistance / host.getRoot().getHeight()) * maxVolume);
                        volume = volume > maxVolume ? maxVolume : volume;
                        volume = volume < 0 ? 0 : volume;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                        setGestureVolume((int) (volume * 1d / maxVolume * 100));
                    }
                }
            }
        }
        // Other actions, and moves that do not return early, fall through to the base class.
        return super.onTouchDown(event);
    }



    /**
     * Forwards the percentage only when a panel named gesture exists and is a GestureOverlay;
     * otherwise nothing is shown.
     */
    private void setGestureBrightness(int brightness){
        for (Map.Entry<String, Panel> item : panels.entrySet()) {
            if (item.getKey().equals("gesture")){
                Panel gesture = item.getValue();
                if (gesture instanceof GestureOverlay){
                    ((GestureOverlay) gesture).showBrightness(brightness);
                }
            }
        }
    }

    /**
     * Same lookup as setGestureBrightness, but for the volume display.
     */
    private void setGestureVolume(int volume){
        for (Map.Entry<String, Panel> item : panels.entrySet()) {
            if (item.getKey().equals("gesture")){
                Panel gesture = item.getValue();
                if (gesture instanceof GestureOverlay){
                    ((GestureOverlay) gesture).showVolume(volume);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // As with touches, a current panel whose onKeyUp returns true receives the key, and the
        // shortcuts below are skipped.
        if (null != current && current.onKeyUp(event)){
            LogUtil.debug("Player.LiveControllerManager", "onInterceptKeyEvent:" + event);
            return current.onKeyDown(event);
        }
        // Only key downs are handled; key ups and any unlisted key return false so the host can
        // handle them.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Up and numpad-add step like an upward swipe, and down and numpad-subtract like a
                // downward one.
                case KeyEvent.KEYCODE_DPAD_UP:
                    onSwipeDown();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    onSwipeUp();
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (playMode != PlaybackMode.PLAY_BACK && !isSeekable(currentChannel)) {
                        showPanel("ts");
                    } else {
                        showPanel("seekbar");
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    showPanel("program");
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    // Outside live mode, back posts event 1006 asking for LIVE and is consumed; in
                    // live mode it returns false so back reaches the host.
                    if (playMode != PlaybackMode.LIVE){
                        EventBus.getDefault().post(new IndexedValue<PlaybackMode>(1006, PlaybackMode.LIVE));
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_MENU:
                    showPanel("menu");
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                    onSwipeUp();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_ADD:
                    onSwipeDown();
                    return true;
            }
            return false;
        }
        return false;
    }

    private void onSwipeUp(){
        // Posts a boxed Integer, 1002 normally and 1001 when set_reverse is true; onSwipeDown
        // posts the reverse. Navi is hidden unless set_navi is true.
        EventBus.getDefault().post(SpUtils.getBoolean(hostContext, "set_reverse") ? 1001 : 1002);
        if (!SpUtils.getBoolean(hostContext, "set_navi")){
            hideNamed("navi");
        }
    }

    private void onSwipeDown(){
        EventBus.getDefault().post(SpUtils.getBoolean(hostContext, "set_reverse") ? 1002 : 1001);
        if (!SpUtils.getBoolean(hostContext, "set_navi")){
            hideNamed("navi");
        }
    }

    /**
     * 判断是否可以时移
     */
    private boolean isSeekable(LiveChannel channel) {
        // Time shift needs live mode and either play type 2, or play type 0 with no tsUrls and a
        // positive duration.
        return ( channel != null && playMode == PlaybackMode.LIVE && (channel.playType == 2 || ( channel.playType == 0 && (channel.tsUrls == null || channel.tsUrls.length == 0) && host.getDuration() > 0)));
    }

    /**
     * 获取当前窗口的背光
     *
     * @param context 当前容器
     */
    public float getScreenBrightness(Context context) {
        // -1 is the window's value for following the system setting, so only then is the system
        // value read and scaled from 0..255 to 0..1; for example 128 gives about 0.5.
        float value = -1.0F;
        if (context instanceof Activity) {
            value = ((Activity) context).getWindow().getAttributes().screenBrightness;
        }

        if (value == -1.0F) {
            value = (float) this.getSystemBrightness(context.getContentResolver()) / 255.0F;
        }
        return value;
    }

    /**
     * 获取系统的背光值
     */
    public int getSystemBrightness(ContentResolver contentResolver) {
        // Falls back to 255, which is full brightness, when the setting cannot be read.
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * 设置当前窗口亮度
     */
    public void setWindowBrightness(Activity activity, float brightness) {
        // Changes only this window's brightness and leaves the system setting untouched.
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness;
        window.setAttributes(layoutParams);
    }
}
