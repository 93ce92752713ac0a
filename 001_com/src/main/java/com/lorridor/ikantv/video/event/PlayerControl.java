package com.lorridor.ikantv.video.event;

import android.arch.SurfaceView;
import android.view.View;

import com.lorridor.ikantv.base.ValueCallback;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.MediaInfo;

/**
 * Playback contract that the video screen drives, so the concrete player behind it can be swapped.
 * Positions and durations are in milliseconds.
 */
public interface PlayerControl{

    void start();

    /**
     * Values match BasePlayer.decodeType: 1 is the Android MediaCodec player, 0 is ijk with
     * MediaCodec, 2 is ijk software decoding.
     */
    void setDecodeType(int type);

    /**
     * Sizes are in video pixels. A zero or negative value makes the view fill its parent.
     */
    void changeSize(int width, int height);

    void seekTo(long lastPosition);

    void setSurfaceView(SurfaceView surfaceView);

    /**
     * The callback may run on a worker thread rather than the caller's thread.
     */
    void release(ValueCallback<Boolean> callback);

    /**
     * 设置错误监听
     * @param listener
     */
    void setErrorListener(ErrorListener listener);

    /**
     * 设置结束监听
     * @param listener
     */
    void setCompletionListener(PlayerControl.CompletionListener listener);

    /**
     * buffering 加载状态监听
     * @param listener
     */
    void setBufferingListener(BufferingListener listener);

    /**
     * 设置消息监听
     * @param listener
     */
    void setInfoListener(InfoListener listener);

    /**
     * 设置seek完成监听
     * @param listener
     */
    void setSeekCompleteListener(SeekCompleteListener listener);

    /**
     * 设置事件监听
     * @param listener
     */
    void setEventListener(EventListener listener);

    /**
     * 设置视频路径
     * @param path
     */
    void setVideoPath(String path);

    /**
     * 设置视频路径
     * @param path
     * @param options
     */
    void setVideoPath(String path, HashMap<String, String> options);

    /**
     * 设置释放回调
     * @param callback
     */
    void setReleaseCallback(PlayerControl.ReleaseCallback callback);

    /**
     * 设置准备ok回单
     * @param preparedListener
     */
    void setPreparedListener(PlayerControl.PreparedListener preparedListener);

    /**
     * 当前video 播放位置 ms
     * @return
     */
    long getCurrentPosition();

    /**
     * 播放器视图
     * @return
     */
    View getView();

    /**
     * 重置播放器
     */
    void reset();

    void onDecodeTypeChanged();

    int getDecodeType();

    int getVideoWidth();

    int getVideoHeight();

    void pause();

    long getDuration();

    void stop();

    int getBufferPercent();

    MediaInfo getMediaInfo();

    /**
     * Fired once the source is prepared. Play and seek calls are only honoured after this point.
     */
    interface PreparedListener{
        /**
         * 准备ok
         * @param player
         */
        void onPrepared(PlayerControl player);
    }

    /**
     * The two ints are passed through unchanged from the underlying media player.
     */
    interface ErrorListener{
        /**
         * 错误
         * @param player
         * @param what
         * @param extra
         * @return
         */
        boolean onError(PlayerControl player, int what, int extra);
    }

    /**
     * Marker type with no methods. It is only stored.
     */
    interface EventListener {

    }

    /**
     * Invoked just before the underlying player is released.
     */
    interface ReleaseCallback{
        /**
         * 释放回单
         */
        boolean onRelease();
    }

    interface CompletionListener{
        /**
         * 完成
         * @param player
         */
        void onCompletion(PlayerControl player);
    }

    /**
     * Arguments are the raw what/extra codes from the underlying player.
     */
    interface InfoListener{
        /**
         * 消息回单
         * @param player
         * @param what
         * @param extra
         * @return
         */
        boolean onInfo(PlayerControl player, int what, int extra);
    }

    /**
     * The int is the buffered percentage reported by the player.
     */
    interface BufferingListener{
        /**
         * buffering 状态变化监听
         * @param player
         * @param i
         */
        void onBufferingUpdate(PlayerControl player, int i);
    }

    interface SeekCompleteListener{
        /**
         * seek complete
         * @param player
         */
        void onSeekComplete(PlayerControl player);
    }

}
