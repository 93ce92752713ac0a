package com.common.logging.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The app's view animations, started as they are made.
 */
public class AnimationUtils {

    /** Scales the view on both axes from one factor to the other. */
    public static Animator scale(View view, float from, float to, long duration) {
        AnimatorSet set = new AnimatorSet();
        // Played together with one duration, so the X and Y scales stay equal.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to), ObjectAnimator.ofFloat(view, "scaleY", from, to));
        set.setDuration(duration);
        // Already running on return; cancel it through the returned animator.
        set.start();
        return set;
    }

    /** A value going from 0 to 1 over the duration, over and over, with a linear pace. */
    public static ValueAnimator startLoop(int duration, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // Restarts from 0 each round and never ends; the caller must cancel it, or it keeps
        // calling the listener.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(listener);
        animator.start();
        return animator;
    }

    /** Animates one float property of the view from its current value to the given one. */
    public static ObjectAnimator animate(View view, String property, float to, int duration, Animator.AnimatorListener listener) {
        // With one value, the start is read from the view when the animation starts. The property
        // is found by name, so "alpha" needs setAlpha.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, to);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
