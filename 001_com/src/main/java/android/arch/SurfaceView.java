/*
 * A SurfaceView that sends padding, layout params and minimum sizes through AutoFitUtils before
 * the platform setter stores them. Padding and layout params are transformed once, and minimum
 * sizes on every call. Construction from attributes records the flag returned by readAutoFitAttr
 * and pushes the inflated padding back through setPadding, so that call uses up the one padding
 * transform.
 */
package android.arch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SurfaceView extends android.view.SurfaceView implements AutoLayoutable {

	private boolean autoLayoutEnabled = true;

	private int paddingAdjusted = 0;
	private int layoutParamsAdjusted = 0;

	public SurfaceView(Context context) {
		super(context);
	}

	public SurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAutoLayout(context, attrs);
	}

	public SurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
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
	public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
		// After the first call the counter stays 1, so params passed later, already in final
		// sizes, are stored as given.
		if (layoutParamsAdjusted == 0) {
			super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, params));
			layoutParamsAdjusted++;
		} else {
			super.setLayoutParams(params);
		}
	}

	@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(AutoFitUtils.scaleVertical(this, minHeight));
	}

	/**
	 * Width uses scaleHorizontal and height scaleVertical, matching the padding sides.
	 */
	@Override
	public void setMinimumWidth(int minWidth) {
		super.setMinimumWidth(AutoFitUtils.scaleHorizontal(this, minWidth));
	}

}
