/*
 * Animates one coin image across the activity. The window positions of the two views become
 * coordinates inside the content root, a temporary ImageView is added there, and a ValueAnimator
 * moves it along a quadratic curve while turning it. The view is removed when the animation ends.
 * Each call adds its own coin, so several calls with different delays give a stream of coins.
 */
package com.zalvabex.yiqu.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvabex.yiqu.R;

/**
 * Flies one coin from a view to another along a curve, over the activity's content.
 */
public class CoinFlyUtil {

    private static final int COIN_SIZE_DP = 24;
    private static final long DURATION = 800;

    /**
     * @param controlX x offset of the curve's control point from the start, in dp
     * @param controlY y offset of the curve's control point from the start, in dp
     * @param rotation degrees the coin turns on the way
     * @param delay    start delay in ms
     */
    public static void fly(Activity activity, View from, View to, int controlX, int controlY, int rotation, int delay) {
        // The content FrameLayout holds the coin above the screen's own views; from and to must
        // already be laid out so their sizes and window positions are current.
        ViewGroup root = activity.findViewById(android.R.id.content);
        int size = DpUtil.dp2px(COIN_SIZE_DP);
        int[] rootPos = new int[2];
        int[] fromPos = new int[2];
        int[] toPos = new int[2];
        root.getLocationInWindow(rootPos);
        from.getLocationInWindow(fromPos);
        to.getLocationInWindow(toPos);
        // Centres of both views, relative to the content root, moved so the coin is centred.
        final float startX = fromPos[0] - rootPos[0] + from.getWidth() / 2f - size / 2f;
        // Window coordinates minus the root's offset give positions inside the root; adding half
        // the view and removing half the coin centres it, e.g. from at x 100, width 60, root at 0
        // and a 66 px coin gives startX 100 + 30 - 33 = 97.
        final float startY = fromPos[1] - rootPos[1] + from.getHeight() / 2f - size / 2f;
        final float endX = toPos[0] - rootPos[0] + to.getWidth() / 2f - size / 2f;
        final float endY = toPos[1] - rootPos[1] + to.getHeight() / 2f - size / 2f;
        // The control point is relative to the start, so controlY of -100 pulls the curve up
        // toward a point 100 dp above the start.
        final float ctrlX = startX + DpUtil.dp2px(controlX);
        final float ctrlY = startY + DpUtil.dp2px(controlY);

        final ImageView coin = new ImageView(activity);
        coin.setImageResource(R.mipmap.quiz_coin);
        // Hidden until onAnimationStart, because with no position set it would sit at the root's
        // top-left corner during the start delay.
        coin.setVisibility(View.INVISIBLE);
        root.addView(coin, new FrameLayout.LayoutParams(size, size));

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            // Quadratic Bezier from start over the control point to the end.
            float t = (float) animation.getAnimatedValue();
            // At t = 0.5 the weights are 0.25, 0.5 and 0.25 for start, control point and end; the
            // AccelerateInterpolator makes t grow slowly at first, so the coin speeds up toward
            // the target.
            float u = 1 - t;
            coin.setX(u * u * startX + 2 * u * t * ctrlX + t * t * endX);
            coin.setY(u * u * startY + 2 * u * t * ctrlY + t * t * endY);
            // The turn grows with t, reaching the full rotation exactly when the coin arrives.
            coin.setRotation(rotation * t);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                coin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the coin at the end keeps repeated flights from leaving image views
                // behind in the content root.
                root.removeView(coin);
            }
        });
        animator.start();
    }
}
