/*
 * Holds the state shared by the player implementations: the rendering SurfaceView, the registered
 * listeners, the decode mode, the video size, the cached duration, the buffer percent and the last
 * playback position. It registers itself as the surface holder's callback. When the surface is
 * created, any pending video path is replayed through setVideoPath. When the surface is destroyed,
 * the current position is saved in lastPosition. Subclasses supply playback itself, while
 * changeSize resizes the view from a stored screen-mode preference and the video's aspect ratio.
 */
package com.lorridor.ikantv.video.event;

import android.arch.SurfaceView;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorridor.ikantv.util.SpUtils;

public abstract class BasePlayer implements SurfaceHolder.Callback, PlayerControl {
    /**渲染的view**/
    protected SurfaceView surfaceView;
    protected Context context;
    /**1.android mediacodec 0.ijk mediacodec 2.ijk soft**/
    protected int decodeType = 1;
    /**
     * Set true in surfaceCreated and false in surfaceDestroyed, so subclasses can hold off loading
     * a video until a drawing surface exists.
     */
    protected boolean surfaceReady;
    protected ErrorListener errorListener;
    protected CompletionListener completionListener;
    protected BufferingListener bufferingListener;
    protected InfoListener infoListener;
    protected PreparedListener preparedListener;
    protected SeekCompleteListener seekCompleteListener;
    protected EventListener eventListener;
    protected ReleaseCallback releaseCallback;
    /**
     * Most recently requested path; surfaceCreated replays it when it is non-empty, so a path
     * given before the surface existed starts loading once the surface appears.
     */
    protected String videoPath;
    /**视频宽**/
    protected int videoWidth;
    /**视频高**/
    protected int videoHeight;
    /**
     * -1 stands for an unknown duration; subclasses cache the real value here once the player
     * reports it.
     */
    protected long duration = -1;
    protected int bufferPercent = 0;

    public BasePlayer(Context context){
        this.context = context;
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Registering this object as the holder callback is what drives surfaceCreated and
        // surfaceDestroyed below, so nothing reacts to surface events until setSurfaceView has
        // run.
        this.surfaceView.getHolder().addCallback(this);
        this.surfaceView.getHolder().setFormat(PixelFormat.RGBX_8888);
        // Only on API level 11 and below is the push-buffer holder type set explicitly; newer
        // levels set the type automatically.
        if (Build.VERSION.SDK_INT <= 11) {
            this.surfaceView.getHolder().setType(
                    SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("Player.BasePlayer", "surfaceCreated");
        surfaceReady = true;
        if (!TextUtils.isEmpty(videoPath)){
            // Re-issues the stored path so a video requested before the surface was ready now
            // loads.
            setVideoPath(videoPath);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("Player.BasePlayer", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("Player.BasePlayer", "surfaceDestroyed");
        surfaceReady = false;
        // Keeps the position at which the surface went away so a subclass can resume there later.
        lastPosition = getCurrentPosition();
    }

    @Override
    public void setDecodeType(int type){
        // Only a real change of type triggers onDecodeTypeChanged, so passing the current type
        // again does nothing.
        if (decodeType != type){
            Log.i("Player.BasePlayer", "sitDecodeType:" + type);
            decodeType = type;
            onDecodeTypeChanged();
        }
    }

    @Override
    public int getDecodeType() {
        return decodeType;
    }

    @Override
    public void onDecodeTypeChanged() {
    }

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }


    @Override
    public void setPreparedListener(PreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void setCompletionListener(CompletionListener listener){
        completionListener = listener;
    }

    @Override
    public void setBufferingListener(BufferingListener bufferingListener){
        this.bufferingListener = bufferingListener;
    }

    @Override
    public void setSeekCompleteListener(SeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setErrorListener(ErrorListener errorListener){
        this.errorListener = errorListener;
    }

    @Override
    public void setInfoListener(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void setReleaseCallback(ReleaseCallback releaseCallback) {
        this.releaseCallback = releaseCallback;
    }

    @Override
    public void changeSize(int videoWidth, int videoHeight) {
        Log.i("Player.BasePlayer", "changeSize:(" + videoWidth + "," + videoHeight + ")");
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        ViewGroup parent = (ViewGroup) surfaceView.getParent();
        // With no parent to measure, or a non-positive dimension, the view fills its parent and no
        // aspect ratio is applied.
        if (parent == null || videoWidth <= 0 || videoHeight <= 0){
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(layoutParams);
            return;
        }
        // Centering matters in the modes below that make one side smaller than the parent.
        if (layoutParams instanceof FrameLayout.LayoutParams){
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        }
        // The stored preference picks the scaling mode; a value outside 0 to 3 leaves the layout's
        // current width and height as they were.
        switch (SpUtils.getInt(surfaceView.getContext(), "set_screen")){
            case 0:
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case 1:
                // Width is derived from the parent's height at 4:3 with integer math; a
                // 1080-pixel-high parent gives 1080*4/3 = 1440.
                layoutParams.width = parent.getHeight() * 4 / 3;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case 2:
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Height is derived from the parent's width at 16:9; a 1920-pixel-wide parent
                // gives 1920*9/16 = 1080.
                layoutParams.height = parent.getWidth() * 9 / 16;
                break;
            case 3:
                float w = videoWidth;
                float h = videoHeight;
                float p = parent.getWidth();
                float m = parent.getHeight();
                // Fits the video inside the parent while keeping its own ratio: a video wider than
                // the parent fills the width, otherwise it fills the height. A 1920x800 video
                // (2.4) in a 1920x1080 parent (about 1.78) gets height 1920/2.4 = 800. A 640x480
                // video (1.33) in the same parent gets width 1080*1.333 = 1440.
                if (w / h > p / m){
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = (int)(p / (w / h));
                }else{
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = (int)(m * (w / h));
                }
                break;
        }
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Resume position in milliseconds; written by surfaceDestroyed and read by subclasses when
     * playback is prepared.
     */
    protected long lastPosition;
}
