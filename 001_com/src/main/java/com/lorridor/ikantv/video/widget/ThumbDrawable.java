package com.lorridor.ikantv.video.widget;

import android.arch.AutoFitUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The seek bar's thumb: a background with a text (the time) drawn over it, centred and moved by
 * the text offset.
 */
public class ThumbDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable background;
    /**
     * Never null, so measuring and drawing always have a string.
     */
    private String text = "";
    private int textOffsetX;
    private int textOffsetY;

    public ThumbDrawable(Context context) {
        paint.setTextAlign(Paint.Align.CENTER);
        // 20 scaled by the screen's long side.
        paint.setTextSize(AutoFitUtils.scaleLongSide(context, 20));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    public void setBackground(Drawable background) {
        this.background = background;
        invalidateSelf();
    }

    public void setTextOffset(int x, int y) {
        textOffsetX = x;
        textOffsetY = y;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // The wider of the background and the text, so the background, stretched to the bounds,
        // stays under the whole text.
        int textWidth = (int) paint.measureText(text);
        return background == null ? textWidth : Math.max(background.getIntrinsicWidth(), textWidth);
    }

    @Override
    public int getIntrinsicHeight() {
        // Without a background, the height is the text size.
        return background == null ? (int) paint.getTextSize() : background.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        // The y is the text's baseline, and the glyphs sit above it. At a textOffsetY of 0 they
        // are drawn above the bounds.
        canvas.drawText(text, bounds.exactCenterX() + textOffsetX, bounds.top + textOffsetY, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter reach the text only, not the background.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
