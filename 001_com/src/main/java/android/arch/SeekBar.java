/*
 * A SeekBar that routes its padding, layout params and minimum width and height through
 * AutoFitUtils. The two- and three-argument constructors store the attribute flag and re-apply the
 * inflated padding. The counters limit the padding and layout-param transforms to the first call
 * of each, while minimum sizes are transformed every time.
 */
package android.arch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SeekBar extends android.widget.SeekBar implements AutoLayoutable {

	private boolean autoLayoutEnabled = true;

	private int paddingAdjusted = 0;
	private int layoutParamsAdjusted = 0;

	/**
	 * Leaves isAutoFit true and padding untransformed until the first explicit setPadding.
	 */
	public SeekBar(Context context) {
		super(context);
	}

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAutoLayout(context, attrs);
	}

	public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAutoLayout(context, attrs);
	}

	private void initAutoLayout(Context context, AttributeSet attrs) {
		this.autoLayoutEnabled = AutoFitUtils.readAutoFitAttr(context, attrs);
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	@Override
	public boolean isAutoFit() {
		return autoLayoutEnabled;
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		if (paddingAdjusted == 0) {
			super.setPadding(
					AutoFitUtils.scaleHorizontal(this, left),
					AutoFitUtils.scaleVertical(this, top),
					AutoFitUtils.scaleHorizontal(this, right),
					AutoFitUtils.scaleVertical(this, bottom));
			paddingAdjusted++;
		} else {
			super.setPadding(left, top, right, bottom);
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		if (layoutParamsAdjusted == 0) {
			super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, params));
			layoutParamsAdjusted++;
		} else {
			super.setLayoutParams(params);
		}
	}

	/**
	 * Unlike padding, no counter guards this setter, so each call transforms its argument again.
	 */
	@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(AutoFitUtils.scaleVertical(this, minHeight));
	}

	@Override
	public void setMinimumWidth(int minWidth) {
		super.setMinimumWidth(AutoFitUtils.scaleHorizontal(this, minWidth));
	}

}
