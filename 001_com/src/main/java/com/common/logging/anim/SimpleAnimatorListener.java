package com.common.logging.anim;

import android.animation.Animator;

/**
 * An animator listener that does nothing unless a method is overridden.
 */
public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
    /**
     * Each callback is empty on purpose; a subclass overrides only those it needs.
     */
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
