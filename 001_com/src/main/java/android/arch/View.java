/*
 * A plain View that sends its padding, layout params and minimum sizes through AutoFitUtils, with
 * padding and layout params transformed only on their first call, counted by two fields.
 * Constructors that take attributes store the flag that isAutoFit returns and re-apply the
 * inflated padding, so that padding is the transformed first call. The single-context constructor
 * skips both steps.
 */
package android.arch;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class View extends android.view.View implements AutoLayoutable {

	private boolean autoLayoutEnabled = true;

	private int paddingAdjusted = 0;
	private int layoutParamsAdjusted = 0;

	public View(Context context) {
		super(context);
	}

	public View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAutoLayout(context, attrs);
	}

	public View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAutoLayout(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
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
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(AutoFitUtils.scaleVertical(this, minHeight));
	}

	@Override
	public void setMinimumWidth(int minWidth) {
		// Width goes through scaleView rather than scaleHorizontal as in the sibling classes,
		// while height above uses scaleVertical.
		super.setMinimumWidth(AutoFitUtils.scaleView(this, minWidth));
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
		// The counter never resets once counted, so params replaced later are stored exactly as
		// passed.
		if (layoutParamsAdjusted == 0) {
			super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, params));
			layoutParamsAdjusted++;
		} else {
			super.setLayoutParams(params);
		}
	}
}
