/*
 * Edit text that converts its text size, padding, compound drawable padding, minimum sizes and
 * first layout params from base-screen pixels to device pixels through AutoFitUtils. The
 * constructors that take attributes read the autoFit attribute and rescale the inflated text size
 * and padding; the one-argument constructor does neither. Padding and layout params are scaled
 * only on their first set, because the stored values are already in device pixels.
 */
package android.arch;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

public class EditText extends android.widget.EditText implements AutoLayoutable {
    private boolean autoFit = true;
    private int paddingApplied = 0;
    private int layoutApplied = 0;

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // getTextSize returns pixels, so the inflated size is taken as base pixels and rescaled;
        // the int cast in setTextSize drops any fraction.
        float textSize = getTextSize();
        // autoFit is read first, so the text size and the padding both respect the attribute.
        autoFit = AutoFitUtils.readAutoFitAttr(context, attrs);
        setTextSize(textSize);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean isAutoFit() {
        return autoFit;
    }

    /**
     * Unlike the platform method, this takes the size as base-screen pixels, not sp; setTextSize
     * with a unit stays unscaled.
     */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoFitUtils.scaleView(this, (int) size));
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    @Override
    public void setCompoundDrawablePadding(int pad) {
        super.setCompoundDrawablePadding(AutoFitUtils.scaleView(this, pad));
    }

    /**
     * Only the first call scales, so padding read back with getPadding and set again is not scaled
     * twice: 10 at scale 1.5 stays 15 rather than becoming 22.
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

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(AutoFitUtils.scaleVertical(this, minHeight));
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(AutoFitUtils.scaleHorizontal(this, minWidth));
    }

    /**
     * A loaded typeface replaces tf only when autoFitEnabled is true, autoFitDisabled is false and
     * the load returns non-null; otherwise tf is used.
     */
    @Override
    public void setTypeface(Typeface tf) {
        Typeface typeface = null;
        if (AutoFitUtils.autoFitEnabled) {
            typeface = AutoFitUtils.loadTypeface(this.getContext().getApplicationContext());
        }
        if (!AutoFitUtils.autoFitDisabled && typeface != null) {
            super.setTypeface(typeface);
        } else {
            super.setTypeface(tf);
        }
    }
}
