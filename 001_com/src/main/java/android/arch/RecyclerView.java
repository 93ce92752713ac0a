/*
 * Support-library RecyclerView that scales its inflated padding, minimum sizes and first layout
 * params through AutoFitUtils. It is also the type FrameLayout looks for when it asks a parent to
 * redraw after a transform change.
 */
package android.arch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RecyclerView extends android.support.v7.widget.RecyclerView implements AutoLayoutable {
    private boolean autoFit = true;
    private int paddingApplied = 0;
    private int layoutApplied = 0;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(AutoFitUtils.scaleVertical(this, minHeight));
    }

    @Override
    public void setMinimumWidth(int minWidth) {
        // scaleView uses the same short-side scale as scaleHorizontal, so minimum width and
        // minimum height follow different axes.
        super.setMinimumWidth(AutoFitUtils.scaleView(this, minWidth));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Only the first padding is scaled; later calls, which may carry values read back from the
        // view, pass through.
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
        // The first params are scaled in place; later ones pass through, so reused params are not
        // scaled again.
        if (layoutApplied == 0) {
            super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, lp));
            layoutApplied++;
        } else {
            super.setLayoutParams(lp);
        }
    }
}
