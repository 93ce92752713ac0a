/*
 * A RelativeLayout that passes its padding, layout params and minimum sizes through AutoFitUtils
 * before the platform stores them. On older platforms it also redraws its topmost View ancestor
 * after a scale, translation or selection change. The inflating constructors store the flag that
 * isAutoFit returns, then re-apply the inflated padding, so that call becomes the transformed one.
 * Padding and layout params are transformed only on their first call, tracked by two counters,
 * while minimum sizes are transformed on every call.
 */
package android.arch;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class RelativeLayout extends android.widget.RelativeLayout implements AutoLayoutable {

	private boolean autoLayoutEnabled = true;

	/**
	 * Goes from 0 to 1 on the first setPadding call and then stays 1, so every later call stores
	 * its arguments unchanged.
	 */
	private int paddingAdjusted = 0;
	private int layoutParamsAdjusted = 0;

	/**
	 * Skips initAutoLayout, so isAutoFit stays true and the first padding transform waits for the
	 * caller's own setPadding.
	 */
	public RelativeLayout(Context context) {
		super(context);
	}

	public RelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAutoLayout(context, attrs);
	}

	public RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAutoLayout(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
	 * Stores params unchanged and leaves the counter alone, so a later setLayoutParams can still
	 * be the transformed first call.
	 */
	public void setOriginLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
	}

	/**
	 * Marks the one-time transform as spent before applying it, so later setLayoutParams calls
	 * pass through, yet each call here transforms again.
	 */
	public void setAutoLayoutParams(ViewGroup.LayoutParams params) {
		layoutParamsAdjusted = 1;
		super.setLayoutParams(AutoFitUtils.scaleLayoutParams(this, params));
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
		// Read before the set, because afterwards the getter already returns the new value; an
		// equal value skips the redraw.
		boolean scaleWidthChanged = scaleX != getScaleX();
		super.setScaleX(scaleX);
		if (scaleWidthChanged) {
			invalidateParentView();
		}
	}

	@Override
	public void setScaleY(float scaleY) {
		boolean scaleHeightChanged = scaleY != getScaleY();
		super.setScaleY(scaleY);
		if (scaleHeightChanged) {
			invalidateParentView();
		}
	}

	@Override
	public void setTranslationX(float translationX) {
		boolean translationWidthChanged = translationX != getTranslationX();
		super.setTranslationX(translationX);
		if (translationWidthChanged) {
			invalidateParentView();
		}
	}

	@Override
	public void setTranslationY(float translationY) {
		boolean translationHeightChanged = translationY != getTranslationY();
		super.setTranslationY(translationY);
		if (translationHeightChanged) {
			invalidateParentView();
		}
	}

	@Override
	public void setSelected(boolean selected) {
		boolean selectedChanged = selected != isSelected();
		super.setSelected(selected);
		if (selectedChanged) {
			invalidateParentView();
		}
	}

	/**
	 * 在 API 17 及以下，使最顶层的 View 重绘。
	 */
	private void invalidateParentView() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return;
		}
		android.view.View refreshView = this;
		// Climbs while the parent is a View and stops at the first non-View or null parent, so a
		// detached view invalidates itself.
		while (refreshView.getParent() != null
				&& refreshView.getParent() instanceof android.view.View) {
			refreshView = (android.view.View) refreshView.getParent();
		}
		refreshView.invalidate();
	}
}
