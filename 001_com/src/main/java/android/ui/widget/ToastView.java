package android.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.arch.AutoFitUtils;
import android.arch.TextView;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.logging.anim.AnimationUtils;
import com.common.logging.anim.SimpleAnimatorListener;
import com.lorridor.ikantv.R;

/**
 * Toast-like TextView added to the activity decor view, or to the WindowManager for other
 * contexts, that slides in and fades out after duration milliseconds.
 */
public class ToastView extends TextView {

    private ObjectAnimator translationAnimator;
    private ObjectAnimator alphaAnimator;

    public ToastView(Context context) {
        super(context);
    }

    private boolean attached = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tracked so that dismiss does not try to remove a view that is no longer attached.
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Cancelling the alpha animator fires onAnimationCancel, which calls dismiss; by then
        // attached is false, so no second removal happens.
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
    }

    private void dismiss() {
        // Removal errors are printed and swallowed, so that dismissing never crashes the caller.
        try {
            if (getParent() != null && attached) {
                // When it was added to the decor view, its parent removes it; in the window case,
                // the WindowManager does.
                if (getParent() instanceof ViewManager) {
                    ((ViewManager) getParent()).removeView(ToastView.this);
                } else {
                    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(ToastView.this);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private int duration;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void show() {
        try {
            if (getContext() instanceof Activity) {
                ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                );
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                // Raw pixels, unlike the scaled translation set in makeText.
                lp.bottomMargin = 80;
                decorView.addView(ToastView.this, lp);
            } else {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.format = PixelFormat.TRANSPARENT;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                // Fraction of the screen height, not pixels.
                params.verticalMargin = 0.11F;
                windowManager.addView(this, params);
            }
            // Animates translationY from the offset set in makeText to 0, producing the slide up.
            translationAnimator = AnimationUtils.animate(this, "translationY", 0, 250, null);
            // Delay is counted from show, so the 250 ms slide-in falls within duration.
            postDelayed(fadeOutRunnable, duration);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancelling the previous fade triggers its dismiss callback before the new fade
            // starts.
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }
            alphaAnimator = AnimationUtils.animate(ToastView.this, "alpha", 0, 250, new SimpleAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    dismiss();
                }
            });
        }
    };

    public static ToastView makeText(Context context, CharSequence text, int duration) {
        ToastView toast = new ToastView(context);
        toast.setText(text);
        toast.setGravity(Gravity.CENTER);
        toast.setBackgroundResource(R.drawable.bg_toast);
        toast.setTextSize(24);
        toast.setPadding(20, 10, 20, 10);
        toast.setTextColor(Color.WHITE);
        toast.setDuration(duration);
        // Starts below its final spot by a screen-scaled 80 units, so show can slide it into
        // place.
        toast.setTranslationY(AutoFitUtils.scaleLongSide(context, 80));
        return toast;
    }
}
