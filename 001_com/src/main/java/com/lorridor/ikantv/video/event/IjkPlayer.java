/*
 * Plays video through either IjkMediaPlayer or AndroidMediaPlayer, chosen by decodeType, and
 * renders it on the SurfaceView held by BasePlayer. The start, pause, seekTo, stop, reset and
 * setVideoPath commands are queued on a single-thread executor, so they run one at a time, in call
 * order, off the caller's thread. Player callbacks move a small state machine from release to
 * preparing and then to prepared or error; start, pause, seekTo and the position and duration
 * getters check it before using the player. onPrepared starts playback and resumes at
 * lastPosition. CodecSelector answers the ijk player's request for a platform decoder.
 */
package com.lorridor.ikantv.video.event;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.I1I.logging.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.lorridor.ikantv.util.AppUtils;
import com.lorridor.ikantv.util.RemotePluginManager;
import com.lorridor.ikantv.base.ApplicationLike;
import com.lorridor.ikantv.base.ValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaCodecInfo;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;

public class IjkPlayer extends BasePlayer implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * The single worker thread serializes player commands, so a setVideoPath queued before start
     * is handled first.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    private IMediaPlayer mediaPlayer;
    /**
     * Set by onError and cleared by onPrepared; while set, the completion callback is suppressed.
     */
    boolean hasError = false;
    /**
     * Starts at release. setVideoPath sets preparing, onPrepared sets preapred, onError sets
     * error, and reset and releaseInternal return it to release.
     */
    private PlayerState state = PlayerState.release;

    public IjkPlayer(Context context, int decodeType){
        super(context);
        this.decodeType = decodeType;
        // Native libraries are loaded once per process before any IjkMediaPlayer is constructed.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    public void createPlayer(){
        Log.i("Player.IjkPlayer", "--createPlayer--");
        // Decode types 0 and 2 use the ijk player; any other value, including 1, uses
        // AndroidMediaPlayer.
        if (decodeType == 2 || decodeType == 0){
            mediaPlayer = new IjkMediaPlayer();
        }else {
            mediaPlayer = new AndroidMediaPlayer();
        }
        setupPlayerOptions();
    }

    private void setupPlayerOptions(){

        // These options apply only to the ijk player; AndroidMediaPlayer gets just the listeners
        // and the display below.
        if (mediaPlayer instanceof IjkMediaPlayer){
            IjkMediaPlayer ijkMediaPlayer = ((IjkMediaPlayer)mediaPlayer);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);//精确seek
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 10);
            // A value of 0 leaves starting to onPrepared, which calls start() itself.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "start-on-prepared", 0);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,"skip_loop_filter",32);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);//刷新DNS
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", -1);//设置DNS超时

            ((IjkMediaPlayer)mediaPlayer).setOnMediaCodecSelectListener(CodecSelector.INSTANCE);
            // 0: ijk 硬解
            if (decodeType == 0){
                //支持H265
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);//开启硬解
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);//自动旋转
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);//处理分辨率变化
            }
        }
        // RTSP sources on the ijk player get TCP transport and the infbuf option. setVideoPath
        // stores the new path before calling this method, so the check sees the source being
        // loaded.
        if (!TextUtils.isEmpty(videoPath) && videoPath.startsWith("rtsp:")){
            if (mediaPlayer instanceof IjkMediaPlayer){
                IjkMediaPlayer ijkMediaPlayer = ((IjkMediaPlayer)mediaPlayer);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1);
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp");
            }
        }
        // This method runs both on a newly created player and after reset in setVideoPath, so both
        // paths end with the same listeners attached.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        // The holder is attached only if its surface is valid at this moment.
        if (surfaceView.getHolder().getSurface().isValid()){
            LogUtil.info("Player.IjkPlayer", "setDisplay holder");
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
    }

    @Override
    public MediaInfo getMediaInfo() {
        if (mediaPlayer != null){
            return mediaPlayer.getMediaInfo();
        }
        return null;
    }

    @Override
    public void start() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs only when a player exists and has reached prepared; a call made while the
                // player is preparing or in error is dropped, not deferred.
                if (mediaPlayer != null && state.ordinal() >= PlayerState.preapred.ordinal()){
                    try {
                        {
                            Log.i("Player.IjkPlayer", "--start--");
                            mediaPlayer.start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void stop() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("Player.IjkPlayer", "--stop--");
                if (mediaPlayer != null){
                    try {
                        mediaPlayer.stop();
                        // The remote plugin is stopped only after the local stop returns; if
                        // mediaPlayer.stop() throws, the plugin call is skipped.
                        RemotePluginManager.stopPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Releasing here means the next setVideoPath finds no player and builds one of the new kind
     * through createPlayer.
     */
    @Override
    public void onDecodeTypeChanged() {
        //释放当前播放器
        release(null);
    }

    @Override
    public void release(final ValueCallback<Boolean> callback) {
        // On the main thread, the release is queued behind pending commands and the callback fires
        // on the worker. On any other thread, including the executor itself, it runs at once and
        // the callback fires synchronously.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()){
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    releaseInternal();
                    if (callback != null){
                        callback.onResult(true);
                    }
                }
            });
        }else {
            releaseInternal();
            if (callback != null){
                callback.onResult(true);
            }
        }
    }

    @Override
    public void reset() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null ){
                    try {
                        // Clearing videoPath means a later surfaceCreated will not reload the old
                        // video.
                        videoPath = null;
                        state = PlayerState.release;
                        mediaPlayer.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Order matters: checks use ordinal() >= preapred, so any state declared after preapred would
     * also count as prepared.
     */
    private enum PlayerState
    {
       error,release,preparing,preapred
    }

    private void releaseInternal(){
        try {
            Log.i("Player.IjkPlayer", "--release--" + Thread.currentThread());
            if (mediaPlayer != null){
                // The state drops to release and the release callback is told before the player
                // itself is freed.
                state = PlayerState.release;
                if (releaseCallback != null){
                    releaseCallback.onRelease();
                }
                mediaPlayer.release();
                // With the field null, the next setVideoPath builds a fresh player via
                // createPlayer.
                mediaPlayer = null;
                bufferPercent = 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("Player.IjkPlayer", "--pause--");
                if (mediaPlayer != null && state.ordinal() >= PlayerState.preapred.ordinal()){
                    try {
                        mediaPlayer.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void seekTo(final long position) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i("Player.IjkPlayer", "--seekTo:" + position);
                // Seeks are sent only once the duration is positive, so a source whose duration
                // reads as unknown is never seeked.
                if (mediaPlayer != null && getDuration() > 0 && state.ordinal() >= PlayerState.preapred.ordinal()) {
                    mediaPlayer.seekTo(position);
                }
            }
        });

    }

    @Override
    public void setVideoPath(final String path) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.debug("Player.IjkPlayer", "mIsCreate:" + surfaceReady + ",decode:" + decodeType + ",sitVideoPath:" + path);
                videoPath = path;
                // The path is stored before this check, so a request made while the surface is not
                // ready is kept and replayed by surfaceCreated.
                if (TextUtils.isEmpty(videoPath) || !IjkPlayer.this.surfaceReady)
                {
                    return;
                }
                // Zeroing the cached duration makes getDuration query the new source instead of
                // returning the old value.
                duration = 0;
                try {
                    // The player is created on first use; later calls reset and reconfigure the
                    // existing one.
                    if (mediaPlayer == null)
                        createPlayer();
                    else
                    {
                        mediaPlayer.reset();
                        setupPlayerOptions();
                    }
                    mediaPlayer.setDataSource(surfaceView.getContext(), Uri.parse(path), null);
                    mediaPlayer.prepareAsync();
                    // The state changes only after prepareAsync returns; if setDataSource or
                    // prepareAsync throws, the state keeps its earlier value.
                    state = PlayerState.preparing;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void setVideoPath(String path, HashMap<String, String> options) {
        // The resume position defaults to 0, and a numeric startPosition option overrides it. For
        // example, "90000" makes onPrepared seek to 90000 ms if that is before the end. An
        // unparseable value is logged and leaves 0.
        lastPosition = 0;
        if (options.containsKey("startPosition")){
            try {
                lastPosition = Long.parseLong(options.get("startPosition"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        setVideoPath(path);
    }

    @Override
    public long getCurrentPosition() {
        try {
            // Returns 0 before prepared or after an error, without querying the player.
            if (mediaPlayer != null && state.ordinal() >= PlayerState.preapred.ordinal()){
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Throwable e){
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public long getDuration() {
        // A positive cached duration is returned without touching the player.
        if (this.duration > 0)
            return duration;
        try {
            if (mediaPlayer != null && state.ordinal() >= PlayerState.preapred.ordinal()){
                duration = mediaPlayer.getDuration();
                // A non-positive reported duration is stored as -1; since only values above 0
                // short-circuit, the player is asked again on the next call.
                if (duration <= 0)
                    duration = -1;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return duration;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        bufferPercent = percent;
        if (bufferingListener != null)
            bufferingListener.onBufferingUpdate(this, percent);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.i("Player.IjkPlayer", "onCompletion");
        // Completion is passed on only when no error was reported and the player had reached
        // prepared.
        if (completionListener != null && !hasError && state.ordinal() >= PlayerState.preapred.ordinal())
            completionListener.onCompletion(this);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.i("Player.IjkPlayer", "onError:(" + what + "," + extra + ")");
        // The flag is raised before the listener runs; the method returns true to report the error
        // as handled.
        hasError = true;
        if (errorListener != null)
            errorListener.onError(this, what, extra);
        state = PlayerState.error;
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        LogUtil.info("Player.IjkPlayer", "onInfo:" + what);
        if (infoListener != null){
            infoListener.onInfo(this, what, extra);
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.i("Player.IjkPlayer", "--------onPrepared--------:" + mp.getMediaInfo()
                .mVideoDecoder + ",mLastPostion:" + lastPosition);
        // The state and the error flag are updated before start() is queued, so the queued start
        // sees prepared.
        state = PlayerState.preapred;
        hasError = false;
        start();
        if (lastPosition > 0 ){
            Log.e("Player.IjkPlayer", "onPreparedTest:" + lastPosition + ",duration:" + getDuration());
            // Resumes only if the saved position lies inside the video. With lastPosition 90000
            // and duration 3600000, a seek to 90000 is queued behind the start. lastPosition is
            // cleared either way, so it applies only once.
            if (lastPosition < getDuration())
                seekTo(lastPosition);
            lastPosition = 0;
        }
        if (preparedListener != null)
            preparedListener.onPrepared(this);
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        Log.i("Player.IjkPlayer", "onSeekComplete");
        if (seekCompleteListener != null)
            seekCompleteListener.onSeekComplete(this);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        Log.i("Player.IjkPlayer", "onVideoSizeChanged:(" + width + "," + height + "),(" + sar_num + "," + sar_den + ")");
        videoWidth = width;
        videoHeight = height;
        // Each size report re-runs the layout, so the view follows resolution changes during
        // playback.
        changeSize(width, height);
    }

    /**
     * Chooses a platform decoder for the ijk player. It gathers the decoders whose supported types
     * match the requested MIME type and keeps the highest-ranked one. It returns null when no
     * candidate exists or the best rank is too low.
     */
    public static class CodecSelector
            implements IjkMediaPlayer.OnMediaCodecSelectListener {
        public static final CodecSelector INSTANCE = new CodecSelector();

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level) {
            // The MediaCodecList enumeration used here needs API level 16, so older devices get
            // null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                return null;

            if (TextUtils.isEmpty(mimeType))
                return null;

            Log.i("Player.IjkPlayer",
                    String.format(Locale.US, "onSelectCodec: mime=%s, profile=%d, level=%d",
                            mimeType, profile, level));
            ArrayList<IjkMediaCodecInfo> candidateCodecList = new ArrayList<IjkMediaCodecInfo>();
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                Log.i("Player.IjkPlayer", String.format(Locale.US, "  found codec: %s", codecInfo.getName()));
                // Encoders are skipped; only decoders are candidates.
                if (codecInfo.isEncoder())
                    continue;

                String[] types = codecInfo.getSupportedTypes();
                if (types == null)
                    continue;

                for (String type : types) {
                    if (TextUtils.isEmpty(type))
                        continue;

                    Log.i("Player.IjkPlayer", String.format(Locale.US, "    mime: %s", type));
                    // The MIME comparison ignores case.
                    if (!type.equalsIgnoreCase(mimeType))
                        continue;

                    // setupCandidate can return null, in which case that codec is not considered.
                    IjkMediaCodecInfo candidate = IjkMediaCodecInfo.setupCandidate(codecInfo, mimeType);
                    if (candidate != null) {
                        candidateCodecList.add(candidate);
                        Log.i("Player.IjkPlayer",
                                String.format(Locale.US, "candidate codec: %s rank=%d", codecInfo.getName(), candidate.mRank));
                        candidate.dumpProfileLevels(mimeType);
                    }
                }
            }

            if (candidateCodecList.isEmpty()) {
                return null;
            }

            IjkMediaCodecInfo bestCodec = candidateCodecList.get(0);

            // Ties keep the earlier-listed codec, because only a strictly higher rank replaces the
            // current best.
            for(IjkMediaCodecInfo codecInfo : candidateCodecList) {
                if (codecInfo.mRank > bestCodec.mRank) {
                    bestCodec = codecInfo;
                }
            }

            // A best candidate ranked below 600 is rejected with null.
            if (bestCodec.mRank < 600) {
                //软解
                Log.w("Player.IjkPlayer",
                        String.format(Locale.US, "unaccetable codec: %s", bestCodec.mCodecInfo.getName()));
                return null;
            }

            Log.i("Player.IjkPlayer",
                    String.format(Locale.US, "selected codec: %s rank=%d", bestCodec.mCodecInfo.getName(), bestCodec.mRank));

            HashMap<String, String> map = new HashMap<>();
            map.put("codec", bestCodec.mCodecInfo.getName());
            // The chosen codec name, with device info added, is sent as an analytics event before
            // it is returned.
            MobclickAgent.onEvent(ApplicationLike.mCtx, "player_codec", AppUtils.addDeviceInfo(ApplicationLike.mCtx, map));

            return bestCodec.mCodecInfo.getName();
        }
    }
}
