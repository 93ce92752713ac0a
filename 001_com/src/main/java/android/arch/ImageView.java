/*
 * Image view that scales its padding, minimum sizes, maximum width and first layout params with
 * AutoFitUtils, and by default forces the FIT_XY scale type. Unlike the other widgets here,
 * padding and layout params skip scaling and leave their counters at 0 while autoFit is false.
 * While autoFitXY holds, read from the autoFitXY attribute, every setScaleType call applies
 * FIT_XY.
 */
package android.arch;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ImageView extends android.widget.ImageView implements AutoLayoutable {
    /**
     * True by default, so an instance built without attributes also gets FIT_XY from any
     * setScaleType call.
     */
    boolean autoFitXY = true;
    private boolean autoFit = true;
    private int paddingApplied = 0;
    private int layoutApplied = 0;

    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The attribute is read first, so this call scales the inflated padding only when autoFit
        // holds; once it has, the second call below passes values through unchanged.
        autoFit = AutoFitUtils.readAutoFitAttr(context, attrs);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        autoFitXY = AutoFitUtils.readAutoFitXYAttr(context, attrs);
        // The override would force FIT_XY whatever is passed; this call makes it take effect now
        // rather than at the next setScaleType.
        if (autoFitXY) {
            setScaleType(ScaleType.FIT_XY);
        }
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean isAutoFit() {
        return autoFit;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (autoFitXY) {
            super.setScaleType(ScaleType.FIT_XY);
        } else {
            super.setScaleType(scaleType);
        }
    }

    /**
     * Changes the flag only; the current scale type stays until setScaleType is next called.
     */
    public void setAutoFitXY(boolean autoFit) {
        autoFitXY = autoFit;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // When autoFit is false, paddingApplied stays 0 and values pass through unchanged.
        if (paddingApplied == 0 && autoFit) {
            super.setPadding(AutoFitUtils.scaleHorizontal(this, left), AutoFitUtils.scaleVertical(this, top),
                    AutoFitUtils.scaleHorizontal(this, right), AutoFitUtils.scaleVertical(this, bottom));
            paddingApplied++;
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams lp) {
        if (layoutApplied == 0 && autoFit) {
            super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, lp));
            layoutApplied++;
        } else {
            super.setLayoutParams(lp);
        }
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
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(AutoFitUtils.scaleHorizontal(this, maxWidth));
    }

}
