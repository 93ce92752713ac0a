/*
 * A TextView that feeds its text size, padding, line spacing, drawable padding, maximum width,
 * minimum sizes and layout params through AutoFitUtils, and may swap in a typeface that
 * AutoFitUtils loads. The attribute constructors read the auto-fit flag, then re-apply the
 * inflated text size, padding and, from API 16, line spacing through the overrides below. Padding
 * and layout params are transformed only on their first call, and the other setters on every call.
 */
package android.arch;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

public class TextView extends android.widget.TextView implements AutoLayoutable {

	private boolean autoLayoutEnabled = true;

	private int paddingAdjusted = 0;
	private int layoutParamsAdjusted = 0;
	private boolean extraFlag = false;

	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAutoLayout(context, attrs);
	}

	public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAutoLayout(context, attrs);
	}

	private void initAutoLayout(Context context, AttributeSet attrs) {
		// autoLayoutEnabled is read first. The inflated size is then rescaled, when it holds, and
		// stored as pixels before the padding and spacing steps.
		this.autoLayoutEnabled = AutoFitUtils.readAutoFitAttr(context, attrs);
		setTextSize(this.getTextSize());
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());

		// getLineSpacingExtra and getLineSpacingMultiplier exist only from API 16, hence the
		// guard.
		if (android.os.Build.VERSION.SDK_INT > 15) {
			setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
		}
	}

	@Override
	public boolean isAutoFit() {
		return autoLayoutEnabled;
	}

	@Override
	public void setTextSize(float size) {
		// Truncates to int before scaling, so 14.7 becomes 14, and stores the result as pixels;
		// the unit overload below passes values through untouched.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoFitUtils.scaleVertical(this, (int) size));
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
	}

	@Override
	public void setCompoundDrawablePadding(int pad) {
		super.setCompoundDrawablePadding(AutoFitUtils.scaleView(this, pad));
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		// Only the extra spacing is transformed, truncated to int first; the multiplier is kept as
		// given.
		super.setLineSpacing(AutoFitUtils.scaleLongSide(getContext(), (int) add), mult);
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

	@Override
	public void setMinimumHeight(int minHeight) {
		super.setMinimumHeight(AutoFitUtils.scaleVertical(this, minHeight));
	}

	@Override
	public void setMinimumWidth(int minWidth) {
		super.setMinimumWidth(AutoFitUtils.scaleHorizontal(this, minWidth));
	}

	@Override
	public void setMaxWidth(int maxpixels) {
		if (maxpixels == -1 || maxpixels == Integer.MAX_VALUE) {
			//-1或最大值不适配
			super.setMaxWidth(maxpixels);
		} else {
			super.setMaxWidth(AutoFitUtils.scaleHorizontal(getContext(), maxpixels, true));
		}
	}

	@Override
	public void setTypeface(Typeface tf) {

		Typeface typeface = null;
		// The caller's typeface is used unless the flags allow a loaded one and loading returned
		// non-null, in which case tf is ignored entirely.
		if (AutoFitUtils.autoFitEnabled) {
			typeface = AutoFitUtils.loadTypeface(getContext().getApplicationContext());
		}
		if (!AutoFitUtils.autoFitDisabled && typeface != null) {
			super.setTypeface(typeface);
		} else {
			super.setTypeface(tf);
		}
	}

}
