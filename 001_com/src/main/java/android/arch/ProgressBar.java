/*
 * Progress bar that converts its inflated padding, minimum sizes and first layout params from
 * base-screen pixels to device pixels through AutoFitUtils. When built with attributes, it follows
 * the autoFit attribute. Padding and layout params are scaled on their first set only; minimum
 * sizes are scaled on each call.
 */
package android.arch;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ProgressBar extends android.widget.ProgressBar implements AutoLayoutable {
    private boolean autoFit = true;
    private int paddingApplied = 0;
    private int layoutApplied = 0;

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * autoFit is read before setPadding, so the inflated padding is scaled only when the attribute
     * allows it.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        autoFit = AutoFitUtils.readAutoFitAttr(context, attrs);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public boolean isAutoFit() {
        return autoFit;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The counter keeps a second pass from scaling padding that is already scaled: 8 at scale
        // 1.5 becomes 12 once, not 18.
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
        // The params are changed in place, so scaling only the first set keeps params that are
        // sent again from growing.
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
}
