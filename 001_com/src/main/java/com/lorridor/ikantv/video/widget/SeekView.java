package com.lorridor.ikantv.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar for the remote and for touch: LEFT / RIGHT move the progress by a hundredth of the
 * range (the move is reported as it happens, the seek when the key is let go); a touch drag does
 * the same through handleTouch. It draws the track, the buffered and the played share, and the
 * thumb at the played position.
 */
public class SeekView extends View {
    private Drawable track;
    private Drawable played;
    private Drawable buffered;
    private Drawable thumb;
    /**
     * Never negative; progress is kept within 0..max.
     */
    private int max;
    private int progress;
    private int bufferPercent;
    private int thumbOffset;
    private int thumbOffsetY;
    private int progressMinHeight;
    private OnSeekChangedListener listener;
    /**
     * Set by a LEFT or RIGHT key down that moved the bar, cleared when the key up seeks.
     */
    private boolean keyMoved;

    public SeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    /** The track, the played share, the buffered share and the area under the thumb. */
    public void setDrawables(Drawable track, Drawable played, Drawable buffered, Drawable thumbTrack) {
        this.track = track;
        this.played = played;
        this.buffered = buffered;
        invalidate();
    }

    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
        invalidate();
    }

    /** Half the thumb's width: the track is inset by it so the thumb stays inside the view. */
    public void setThumbOffset(int offset) {
        thumbOffset = offset;
        invalidate();
    }

    public void setThumbOffsetY(int offset) {
        thumbOffsetY = offset;
        invalidate();
    }

    public void setProgressMinHeight(int height) {
        progressMinHeight = height;
        invalidate();
    }

    public void setOnSeekChangedListener(OnSeekChangedListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        // A negative range becomes 0, and the bar then draws no played share.
        this.max = Math.max(0, max);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setBufferPercent(int percent) {
        // Kept within 0..100 so the buffered share never runs past the track's end.
        bufferPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(max, value));
    }

    /**
     * Every move is reported as from the user. With seek, the seek is reported after the progress,
     * at the clamped value.
     */
    private void move(int value, boolean seek) {
        progress = clamp(value);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
            if (seek) {
                listener.onSeekChanged(this, progress, max, true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hundredth of the range, at least 1. A max of 3600 gives 36; a max of 50 gives 1, so
        // the bar still moves.
        int step = Math.max(1, max / 100);
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            move(progress - step, false);
            // A held key repeats its key down, and each repeat moves the bar; only the key up
            // seeks.
            return keyMoved = true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            move(progress + step, false);
            return keyMoved = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Only a key whose own key down moved the bar seeks: the key up of the key that
            // opened the panel, or of one the panel swallowed, does not.
            if (keyMoved) {
                keyMoved = false;
                move(progress, true);
            }
            // Taken even when nothing moved, so a LEFT or RIGHT key up never reaches the parent.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Moves the progress to where the finger is; lifting it seeks there. */
    public void handleTouch(MotionEvent event) {
        // The track's width between the thumb insets. Zero or less means nothing to map to, which
        // also keeps the division below off zero.
        int width = getWidth() - 2 * thumbOffset;
        if (width <= 0) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Screen positions on both sides, so the event may come from any view's coordinates.
        float x = event.getRawX() - location[0] - thumbOffset;
        // x is clamped to 0..width, so the result stays within 0..max. A width of 1000, x of 250
        // and max of 3600 gives 900. Only ACTION_UP seeks; a drag only reports progress.
        move((int) ((long) max * Math.max(0, Math.min(width, x)) / width), event.getAction() == MotionEvent.ACTION_UP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = thumbOffset;
        int right = getWidth() - thumbOffset;
        // At least one pixel high, so the bar shows even with no minimum height set.
        int height = Math.max(progressMinHeight, 1);
        // The bar is centred vertically.
        int top = (getHeight() - height) / 2;
        int bottom = top + height;
        draw(canvas, track, left, top, right, bottom);
        // A track of 1000 px at 40 % draws 400 px of buffered share.
        draw(canvas, buffered, left, top, left + (right - left) * bufferPercent / 100, bottom);
        // The long product stays in range for long sources: 1000 px at 3,600,000 of 7,200,000
        // gives 500 px. A max of 0 puts the thumb at the start and avoids dividing by zero.
        int x = max == 0 ? left : left + (int) ((long) (right - left) * progress / max);
        draw(canvas, played, left, top, x, bottom);
        if (thumb != null) {
            int w = thumb.getIntrinsicWidth();
            int h = thumb.getIntrinsicHeight();
            // The thumb's bottom sits on the track's top, moved down by thumbOffsetY.
            int thumbTop = top - h + thumbOffsetY;
            // The thumb is centred on the played position, so at either end half of it lies in the
            // inset.
            thumb.setBounds(x - w / 2, thumbTop, x - w / 2 + w, thumbTop + h);
            thumb.draw(canvas);
        }
    }

    private static void draw(Canvas canvas, Drawable drawable, int left, int top, int right, int bottom) {
        // Skips a missing drawable and an empty width, for example the played share at progress 0.
        if (drawable != null && right > left) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }

    public interface OnSeekChangedListener {
        /** The progress moved (fromUser: by a key or a touch). */
        void onProgressChanged(SeekView seekView, int progress, boolean fromUser);

        /** The user chose where to seek to. */
        void onSeekChanged(SeekView seekView, int progress, int max, boolean fromUser);
    }
}
