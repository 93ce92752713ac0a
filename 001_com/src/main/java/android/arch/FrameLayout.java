/*
 * Frame layout that scales its padding, minimum sizes and first layout params with AutoFitUtils.
 * It adds one setter that bypasses layout scaling and one that forces it. Its scale and
 * translation setters call getView after a real change, so that on old API levels an enclosing
 * RecyclerView redraws.
 */
package android.arch;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FrameLayout extends android.widget.FrameLayout implements AutoLayoutable {
    private boolean autoFit = true;
    private int paddingApplied = 0;
    private int layoutApplied = 0;

    public FrameLayout(Context context) {
        super(context);
    }

    public FrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public FrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        autoFit = AutoFitUtils.readAutoFitAttr(context, attrs);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean isAutoFit() {
        return autoFit;
    }

    /**
     * Only the first call scales. The counter still advances when autoFit is off, because the
     * scaling helpers then return sizes unchanged.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (paddingApplied == 0) {
            super.setPadding(AutoFitUtils.scaleHorizontal(this, left), AutoFitUtils.scaleVertical(this, top),
                    AutoFitUtils.scaleHorizontal(this, right), AutoFitUtils.scaleVertical(this, bottom));
            paddingApplied++;
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams lp) {
        if (layoutApplied == 0) {
            super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, lp));
            layoutApplied++;
        } else {
            super.setLayoutParams(lp);
        }
    }

    /**
     * Sets params unscaled and leaves the first-set counter alone, so a later setLayoutParams may
     * still scale.
     */
    public void setOriginLayoutParams(ViewGroup.LayoutParams lp) {
        super.setLayoutParams(lp);
    }

    /**
     * Always scales the params passed, whatever came before, then marks layout as applied so
     * setLayoutParams passes values through. The params must hold base sizes, or they are scaled
     * again.
     */
    public void setAutoLayoutParams(ViewGroup.LayoutParams lp) {
        layoutApplied = 1;
        super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, lp));
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(AutoFitUtils.scaleVertical(this, minHeight));
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(AutoFitUtils.scaleHorizontal(this, minWidth));
    }

    @Override
    public void setScaleX(float scaleX) {
        // The change is tested before the super call, because getScaleX returns the new value
        // afterwards; an unchanged value skips the parent walk.
        boolean repaint = scaleX != this.getScaleX();
        super.setScaleX(scaleX);
        if (repaint) {
            getView();
        }
    }

    @Override
    public void setScaleY(float scaleY) {
        boolean repaint = scaleY != this.getScaleY();
        super.setScaleY(scaleY);
        if (repaint) {
            getView();
        }
    }

    @Override
    public void setTranslationX(float translationX) {
        boolean repaint = translationX != this.getTranslationX();
        super.setTranslationX(translationX);
        if (repaint) {
            getView();
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        boolean repaint = translationY != this.getTranslationY();
        super.setTranslationY(translationY);
        if (repaint) {
            getView();
        }
    }

    // On API 17 and below, invalidate the nearest enclosing RecyclerView so the change is redrawn.
    private void getView() {
        if (Build.VERSION.SDK_INT > 17) {
            return;
        }
        View view = this;
        // Stops at the first android.arch.RecyclerView above this view, or at the root, whose
        // parent is not a View.
        while (view.getParent() != null && view.getParent() instanceof View) {
            view = (View) view.getParent();
            if (view instanceof RecyclerView) {
                view.invalidate();
                break;
            }
        }
    }
}
