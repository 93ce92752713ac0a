/*
 * A FrameLayout that holds one playback engine at a time and acts as both a PlayerControl and a
 * PanelHost, so callers drive playback and get events through this view. Engines are built lazily
 * per decode type and cached in three fields. attachPanel(PlayerControl) puts the engine's view in
 * at child index 0 and registers this view as the engine's listener for each callback kind. The
 * engine's prepared, completion, error, buffering, seek, release and info callbacks land here
 * first, then go to the listener from the matching setter and to the attached NamedPanel. Under
 * decode type 0, a prepare with no reported video decoder or certain errors switch the view to
 * type 1 and replay the current URL from the current position.
 */
package app.player.view;

import android.arch.FrameLayout;
import android.arch.SurfaceView;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.I1I.logging.LogUtil;
import com.lorridor.ikantv.R;
import com.lorridor.ikantv.base.ValueCallback;
import com.lorridor.ikantv.util.SpUtils;
import com.lorridor.ikantv.video.event.IjkPlayer;
import com.lorridor.ikantv.video.event.PlayerControl;
import com.lorridor.ikantv.video.core.NamedPanel;
import com.lorridor.ikantv.video.core.PanelHost;
import com.lorridor.ikantv.video.listener.ListenerGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import tv.danmaku.ijk.media.player.MediaInfo;

/**
 * 播放器实际使用类
 * 持有播放器引擎、Active，处理播放器事件，控制播放器引擎，通过切换播放器引擎切换不同解码器
 */

public class VideoPlayerView extends FrameLayout implements
        PanelHost,
        PlayerControl.ErrorListener,
        PlayerControl.BufferingListener,
        PlayerControl.CompletionListener,
        PlayerControl.InfoListener,
        PlayerControl.SeekCompleteListener,
        PlayerControl.EventListener,
        PlayerControl.ReleaseCallback,
        PlayerControl.PreparedListener {

    /**
     * Substrings of Build.MODEL. On a matching device, createPlayer builds the type 0 engine with
     * argument 1 instead of 0. Matching uses contains, so an entry also matches longer model
     * names.
     */
    private static ArrayList<String> hwDecodeBlacklist;//硬件解码黑名单

    static {
        hwDecodeBlacklist = new ArrayList<>();
        hwDecodeBlacklist.add("BAOFENG_TV+AML_T866");
    }

    private final String logTag;//日志TAG
    /**
     * Panel that gets each forwarded event after the individual listener. It is set by
     * attachPanel(NamedPanel) and null-checked before every use.
     */
    private NamedPanel outerListener;//播放器外部事件通知对象
    protected PlayerControl.InfoListener infoListener;
    protected PlayerControl.ReleaseCallback backPressedListener;
    private PlayerControl.CompletionListener seekCompleteListener;
    private PlayerControl.EventListener videoSizeListener;
    /**
     * Engine that all playback calls go to. It stays null until prepareSource or
     * attachPanel(PlayerControl) sets it. While it is null, the delegating wrappers below do
     * nothing or return 0 or null.
     */
    private PlayerControl currentPlayer;//当前使用了播放器引擎
    /**
     * URL from the last setVideoPath call, which setDecodeType replays after it swaps the engine.
     */
    private String currentUrl;//记录当前播放的url
    private PlayerControl.BufferingListener bufferUpdateListener;
    private PlayerControl.PreparedListener preparedListener;
    private PlayerControl.SeekCompleteListener completionListener;
    private PlayerControl.ErrorListener errorListener;
    /**
     * Gets onReset for each new source and onSourceChanged("") once the source is prepared.
     */
    private ListenerGroup statsListener;//播放器事件通知事件组

    /**
     * Cached engines, one per decode type. createPlayer builds each on first use and returns the
     * same instance on later switches back to that type.
     */
    private PlayerControl softDecoder;//软件解码
    private PlayerControl mediaCodecPlayer;//ApiMediaCodec硬件解码
    private PlayerControl nativeDecoder;//系统MediaPlayer

    /**
     * Selects the engine in createPlayer: 0 uses mediaCodecPlayer, 1 uses softDecoder, and any
     * other value uses nativeDecoder.
     */
    private int decodeType;//当前使用的解码器

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setKeepScreenOn(true);
        // Reads the stored "set_decode" preference, falling back to the value stored under
        // "set_default_decode". No engine is built here; prepareSource builds one on the first
        // setVideoPath.
        this.decodeType = SpUtils.getInt(context, "set_decode",
                SpUtils.getInt(context, "set_default_decode"));
        this.logTag = context.getResources().getString(R.string.tag_video);
    }

    @Override
    public void attachPanel(NamedPanel panel) {
        this.outerListener = panel;
    }

    /**
     * Swaps in a new engine. The old engine's view is removed only if it still has a parent, so
     * detaching it twice is harmless. The old engine is not reset here; applyDecodeType does that
     * before calling this.
     */
    public void attachPanel(PlayerControl player) {
        LogUtil.info(this.logTag, "sitPlayer:" + player);
        if (null != this.currentPlayer
                && null != this.currentPlayer.getView()
                && null != this.currentPlayer.getView().getParent()) {
            this.removeView(this.currentPlayer.getView());
        }
        this.currentPlayer = player;
        // A fresh SurfaceView is made on every attach, so a reused cached engine also gets a new
        // surface.
        SurfaceView surfaceView = new SurfaceView(this.getContext());
        this.currentPlayer.setSurfaceView(surfaceView);
        // Registering this view for every callback sends all engine events through the handlers
        // below, where the fallbacks are decided before anything is forwarded.
        this.currentPlayer.setPreparedListener(this);
        this.currentPlayer.setCompletionListener(this);
        this.currentPlayer.setErrorListener(this);
        this.currentPlayer.setEventListener(this);
        this.currentPlayer.setBufferingListener(this);
        this.currentPlayer.setSeekCompleteListener(this);
        this.currentPlayer.setReleaseCallback(this);
        this.currentPlayer.setInfoListener(this);
        if (null != this.currentPlayer) {
            // Index 0 draws the video behind any panels added later as children of this
            // FrameLayout.
            this.addView(this.currentPlayer.getView(), 0);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.outerListener != null) {
            this.outerListener.onAttach();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.outerListener != null) {
            this.outerListener.onDetach();
        }

    }

    /**
     * A change of decoder is applied by setDecodeType, which swaps the engine.
     */
    @Override
    public void onDecodeTypeChanged() {
    }

    /**
     * 获得当前播放数据信息
     *
     * @return 从ffmpeg回调的Java封装对象
     */
    @Override
    public MediaInfo getMediaInfo() {
        return this.currentPlayer != null ? this.currentPlayer.getMediaInfo() : null;
    }

    /**
     * Playback wrappers delegate to the current engine and do nothing when no engine exists yet.
     */
    @Override
    public void start() {
        if (null != this.currentPlayer) {
            this.currentPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (null != this.currentPlayer) {
            this.currentPlayer.stop();
        }
    }

    @Override
    public void releasePlayer() {
        LogUtil.info("release:" + this.currentPlayer);
        if (null != this.currentPlayer) {
            // Passes a null callback, unlike release(ValueCallback), which hands the caller's
            // callback to the engine.
            this.currentPlayer.release(null);
        }
    }

    @Override
    public void release(ValueCallback<Boolean> callback) {
        LogUtil.info("release:" + this.currentPlayer);
        if (null != this.currentPlayer) {
            this.currentPlayer.release(callback);
        }
    }

    @Override
    public void reset() {
        if (null != this.currentPlayer) {
            this.currentPlayer.reset();
        }
    }

    @Override
    public void pause() {
        if (null != this.currentPlayer) {
            this.currentPlayer.pause();
        }
    }

    @Override
    public void seekTo(long position) {
        if (null != this.currentPlayer) {
            this.currentPlayer.seekTo(position);
        }
    }

    @Override
    public void changeSize(int width, int height) {
        if (null != this.currentPlayer) {
            this.currentPlayer.changeSize(width, height);
        }
    }

    /**
     * Size, position, buffer and duration getters return 0 while no engine exists.
     */
    @Override
    public int getVideoWidth() {
        return null != this.currentPlayer ? this.currentPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return null != this.currentPlayer ? this.currentPlayer.getVideoHeight() : 0;
    }

    /**
     * 设置解码方式，并选择播放器引擎，立即生效
     *
     * @param type 软解、硬解、原生
     */
    @Override
    public void setDecodeType(int type) {
        LogUtil.info(this.logTag, "sitDecodeType:" + this.currentPlayer + ",type:" + type + "," + this.getDecodeType());
        // Does nothing when no engine exists or the type is unchanged, so decodeType then keeps
        // its old value. Use setDecodeTypeSilently to store a type before playback starts.
        if (null != this.currentPlayer && type != this.getDecodeType()) {
            LogUtil.info(this.logTag, "sitDecodeType:" + type);
            HashMap<String, String> params = new HashMap<>();
            // The position is read before applyDecodeType replaces currentPlayer. For example,
            // 125000 becomes "125000" and is passed to the new engine through setVideoPath.
            params.put("startPosition", String.valueOf(this.currentPlayer.getCurrentPosition()));
            this.applyDecodeType(type);
            this.setVideoPath(this.currentUrl, params);
        }

    }

    /**
     * 立即设置解码方式，不会立即重播，可用于设置中动态设置全局解码方式
     *
     * @param type 软解、硬解、原生
     */
    public void setDecodeTypeSilently(int type) {
        // Swaps the engine without replaying currentUrl, so the new engine stays idle until the
        // next setVideoPath.
        if (null != this.currentPlayer && type != this.getDecodeType()) {
            LogUtil.info(this.logTag, "justSitDecodeType:" + type);
            this.applyDecodeType(type);
        }

        // The type is stored even when no engine exists, so the next prepareSource builds the
        // engine for this type.
        this.decodeType = type;
    }

    /**
     * 播放器引擎选择与切换
     *
     * @param type 软解、硬解、原生
     */
    private void applyDecodeType(int type) {
        // decodeType is updated first so later checks in onPrepared and onError see the new type.
        // The old engine is reset before the new one is attached. Requires a non-null
        // currentPlayer.
        this.decodeType = type;
        this.currentPlayer.reset();
        PlayerControl player = this.createPlayer(type);
        this.attachPanel(player);
    }

    private PlayerControl createPlayer(int type) {
        LogUtil.info(this.logTag, "parsePlayer:" + type);
        Object player = null;
        // The blacklist and SDK check run only when the type 0 engine is first built. After that
        // the cached instance is returned without checking again.
        if (type == 0) {
            if (null == this.mediaCodecPlayer) {
                boolean blacklisted = false;
                Iterator iterator = hwDecodeBlacklist.iterator();

                while (iterator.hasNext()) {
                    String model = (String) iterator.next();
                    if (Build.MODEL.contains(model)) {
                        blacklisted = true;
                        break;
                    }
                }

                // On API level 18 or above on a device that is not blacklisted, the engine gets
                // argument 0. Otherwise it gets argument 1, as softDecoder does, but remains a
                // separate instance.
                if (Build.VERSION.SDK_INT >= 18 && !blacklisted) {
                    this.mediaCodecPlayer = new IjkPlayer(this.getContext(), 0);
                } else {
                    this.mediaCodecPlayer = new IjkPlayer(this.getContext(), 1);
                }
            }

            player = this.mediaCodecPlayer;
        } else if (type == 1) {
            if (null == this.softDecoder) {
                this.softDecoder = new IjkPlayer(this.getContext(), 1);
            }

            player = this.softDecoder;
        } else {
            if (null == this.nativeDecoder) {
                this.nativeDecoder = new IjkPlayer(this.getContext(), 2);
            }

            player = this.nativeDecoder;
        }

        return (PlayerControl) player;
    }

    @Override
    public int getDecodeType() {
        return this.decodeType;
    }

    @Override
    public void setVideoPath(String path) {
        // prepareSource makes sure an engine exists, so currentPlayer is non-null below.
        this.prepareSource(path);

        // The media info here still comes from the previous source. If that source decoded with
        // "avcodec" under type 0, the cached type 0 engine is reset and reattached with a new
        // surface before the path is set.
        if (this.decodeType == 0 && null != this.getMediaInfo() && "avcodec".equals(this.getMediaInfo().mVideoDecoder)) {
            this.applyDecodeType(this.decodeType);
        }

        this.currentPlayer.setVideoPath(path);
    }

    @Override
    public void setVideoPath(String path, HashMap<String, String> params) {
        // Same steps as setVideoPath(String), but params are passed on to the engine.
        // setDecodeType relies on this to pass startPosition.
        this.prepareSource(path);

        if (this.decodeType == 0 && null != this.getMediaInfo() && "avcodec".equals(this.getMediaInfo().mVideoDecoder)) {
            this.applyDecodeType(this.decodeType);
        }

        this.currentPlayer.setVideoPath(path, params);
    }

    private void prepareSource(String path) {
        if (null == this.currentPlayer) {
            this.attachPanel(this.createPlayer(this.decodeType));
        }

        this.currentUrl = path;
        if (null != this.statsListener) {
            // Stats are reset before the engine gets the new path, so nothing from the old source
            // carries over.
            this.statsListener.onReset();
        }

    }

    @Override
    public long getCurrentPosition() {
        return null != this.currentPlayer ? this.currentPlayer.getCurrentPosition() : 0L;
    }

    @Override
    public int getBufferPercent() {
        return null != this.currentPlayer ? this.currentPlayer.getBufferPercent() : 0;
    }

    @Override
    public long getDuration() {
        return null != this.currentPlayer ? this.currentPlayer.getDuration() : 0L;
    }

    @Override
    public void onPrepared(PlayerControl player) {
        LogUtil.info(this.logTag, "video onPrepared");
        // A type 0 prepare that reports no video decoder switches to type 1 and replays from the
        // current position. Listeners and the panel are not told about this prepare; they hear
        // about the replayed one.
        if (this.decodeType == 0 && this.getMediaInfo().mVideoDecoder == null) {
            this.setDecodeType(1);
        } else {
            if (this.preparedListener != null) {
                this.preparedListener.onPrepared(this);
            }

            if (null != this.outerListener) {
                this.outerListener.onProgramChanged(this);
                // Hides the panel named "loading" once the source is ready.
                this.outerListener.hideNamed("loading");
            }

            if (null != this.statsListener) {
                this.statsListener.onSourceChanged("");
            }

        }
    }

    /**
     * 播放器信息回调
     *
     * @param player 当前播放器引擎实例
     * @param what   变动类型
     * @param extra  附加编码
     * @return 是否处理变动
     */
    @Override
    public boolean onInfo(PlayerControl player, int what, int extra) {
        if (null != this.infoListener) {
            this.infoListener.onInfo(this, what, extra);
        }

        if (null != this.outerListener) {
            this.outerListener.onInfo(this, what, extra);
        }

        // Info events are always reported as not handled.
        return false;
    }

    /**
     * 播放过程中发生错误回调，硬解时遇到特定错误切换为软解
     *
     * @param player 当前播放器引擎实例
     * @param what   错误类型
     * @param extra  错误编码
     * @return 是否处理错误
     */
    @Override
    public boolean onError(PlayerControl player, int what, int extra) {
        // Under type 0, what == -10000 or extra == -520 switches to type 1 instead of reporting.
        // For example, what 1 with extra -520 switches, while the same codes under type 1 reach
        // errorListener and the panel.
        if (this.decodeType == 0 && (what == -10000 || extra == -520)) {
            this.setDecodeType(1);
            return false;
        } else {
            if (null != this.errorListener) {
                this.errorListener.onError(this, what, extra);
            }

            if (null != this.outerListener) {
                this.outerListener.onError(this, what, extra);
            }

            return false;
        }
    }

    /**
     * seek进度改变回调
     *
     * @param player 当前播放器引擎实例
     */
    @Override
    public void onSeekComplete(PlayerControl player) {
        if (null != this.completionListener) {
            this.completionListener.onSeekComplete(this);
        }

        if (null != this.outerListener) {
            this.outerListener.onSeekComplete(this);
        }

    }

    /**
     * 缓存进度更新
     *
     * @param player  当前播放器引擎实例
     * @param percent 百分比
     */
    @Override
    public void onBufferingUpdate(PlayerControl player, int percent) {
        if (null != this.bufferUpdateListener) {
            this.bufferUpdateListener.onBufferingUpdate(this, percent);
        }

        if (null != this.outerListener) {
            // The buffering percent reaches the panel as onProgressChanged.
            this.outerListener.onProgressChanged(this, percent);
        }

    }

    /**
     * 播放结束回调
     *
     * @param player 当前播放器引擎实例
     */
    @Override
    public void onCompletion(PlayerControl player) {
        // Completion is forwarded to the listener stored by setCompletionListener, then to the
        // panel's onCompletion.
        if (null != this.seekCompleteListener) {
            this.seekCompleteListener.onCompletion(this);
        }

        if (null != this.outerListener) {
            this.outerListener.onCompletion(this);
        }

    }

    /**
     * 播放器引擎关闭回调
     *
     * @return 是否处理事件
     */
    @Override
    public boolean onRelease() {
        // The release callback is notified before the panel's onDestroy.
        if (null != this.backPressedListener) {
            this.backPressedListener.onRelease();
        }

        if (null != this.outerListener) {
            this.outerListener.onDestroy();
        }

        return false;
    }

    @Override
    public void setPreparedListener(PlayerControl.PreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setCompletionListener(PlayerControl.CompletionListener listener) {
        // The completion listener is stored in seekCompleteListener, and onCompletion reads it
        // from there. setSeekCompleteListener stores its listener in completionListener.
        this.seekCompleteListener = listener;
    }

    @Override
    public void setBufferingListener(PlayerControl.BufferingListener listener) {
        this.bufferUpdateListener = listener;
    }

    @Override
    public void setSeekCompleteListener(PlayerControl.SeekCompleteListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setEventListener(PlayerControl.EventListener listener) {
        this.videoSizeListener = listener;
    }

    @Override
    public void setErrorListener(PlayerControl.ErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setInfoListener(PlayerControl.InfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setReleaseCallback(PlayerControl.ReleaseCallback callback) {
        this.backPressedListener = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The panel sees each touch first. If onTouchDown returns true, the short-circuit skips
        // normal dispatch, so child views never get the event.
        return null != this.outerListener ? this.outerListener.onTouchDown(ev) || super.dispatchTouchEvent(ev) : super.dispatchTouchEvent(ev);
    }

    /**
     * Surfaces are made per engine in attachPanel(PlayerControl), so a surface passed in here is
     * ignored.
     */
    @Override
    public void setSurfaceView(SurfaceView surfaceView) {

    }

    @Override
    public View getView() {
        // The view is its own content and root, so code expecting an engine's view can use this
        // host directly.
        return this;
    }

    @Override
    public ViewGroup getRoot() {
        return this;
    }
}
