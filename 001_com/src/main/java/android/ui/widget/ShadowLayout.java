package android.ui.widget;

import android.arch.RelativeLayout;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorridor.ikantv.Attrs;
import com.lorridor.ikantv.R;

/**
 * Draws a shadow drawable around its bounds, widened by the drawable's own padding.
 */
public class ShadowLayout extends RelativeLayout {

    private Drawable shadow;

    public void setDrawable(Drawable drawable9) {
        if (drawable9 != null) {
            shadow = drawable9;
            measureShadowPadding(shadow);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (R.id.item_image_float == child.getId()) {
            floatView = child;
        }
    }

    private View floatView;
    private boolean shadowOnTop;
    private Rect shadowPadding;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet atts) {
        this(context, atts, 0);
    }

    public ShadowLayout(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        shadowPadding = new Rect();
        TypedArray ta = context.obtainStyledAttributes(atts, Attrs.Styleable.simpleShadow,
                defStyle, 0);
        if (ta.hasValue(1)) {
            shadow = ta.getDrawable(1);
            measureShadowPadding(shadow);
        }
        shadowOnTop = ta.getBoolean(0, false);
        ta.recycle();
    }

    public void setShadow(Drawable shadow) {
        this.shadow = shadow;
        if (shadow != null) {
            Rect padding = measureShadowPadding(shadow);
            shadow.setBounds(-padding.left, -padding.top, getWidth()
                    + padding.right, getHeight() + padding.bottom);
        }
        invalidate();
    }

    public Drawable getShadow() {
        return shadow;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shadowOnTop) {
            drawShadow(canvas);
        }
        super.dispatchDraw(canvas);
        // Drawn after the children unless a visible float child exists; in that case drawChild
        // draws it just before that child, so the shadow sits between the other children and the
        // float view.
        if (!shadowOnTop && (floatView == null || floatView.getVisibility() != VISIBLE)) {
            drawShadow(canvas);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (!shadowOnTop && floatView != null
                && floatView.getVisibility() == VISIBLE && child.getId() == R.id.item_image_float) {
            drawShadow(canvas);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private void drawShadow(Canvas canvas) {
        // No shadow is drawn in touch mode.
        if (shadow != null && !isInTouchMode()) {
            // Bounds are recomputed on every draw, so size changes need no extra handling.
            shadow.setBounds(-shadowPadding.left, -shadowPadding.top, getWidth() + shadowPadding.right,
                    getHeight() + shadowPadding.bottom);
            shadow.draw(canvas);
        }
    }

    /**
     * Overwrites and returns the shared shadowPadding rect, so callers must not keep it as a
     * separate copy.
     */
    private Rect measureShadowPadding(Drawable shadow) {
        shadow.getPadding(shadowPadding);
        return shadowPadding;
    }

    @Override
    protected void drawableStateChanged() {
        if (shadow != null && shadow.isStateful()) {
            // Redraws only when the state change actually altered the drawable.
            if (shadow.setState(getDrawableState())) {
                invalidate();
            }
        }
        super.drawableStateChanged();
    }
}
