/*
 * Starts an endless pulse on a view: X and Y scale run together from 1 to 1.1 and back in every
 * cycle. startAnim and startPulse both use an 800 ms cycle, and a null view is ignored.
 */
package com.zalvabex.yiqu.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * A repeating pulse (scale up and back) that draws the eye to a view.
 */
public class ViewAnimUtil {

    public static void pulseView(View view, long durationMs) {
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        // The set passes this duration to both children, so an 800 ms cycle peaks at 1.1 near 400
        // ms.
        set.setDuration(durationMs);
        set.playTogether(scaleX, scaleY);
        set.start();
    }

    public static void startAnim(View view) {
        pulseView(view, 800);
    }

    public static void startPulse(View view) {
        pulseView(view, 800);
    }
}
