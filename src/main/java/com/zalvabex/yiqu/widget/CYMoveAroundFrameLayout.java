/*
 * Draws a stroked border around the frame and a dot that runs around that border once every 1.5 s.
 * A ValueAnimator writes its 0 to 1 progress into fraction and invalidates the view, and onDraw
 * turns that fraction into a point on the perimeter. The attach, detach and visibility callbacks
 * all go through updateMoving, which keeps at most one animator alive and only while the view is
 * attached and visible.
 */
package com.zalvabex.yiqu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Frame over the selected blank: a light dot runs around its border while the frame is visible.
 */
public class CYMoveAroundFrameLayout extends FrameLayout {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /** Position of the dot along the border, 0 to 1 clockwise from the top left corner. */
    private float fraction;

    public CYMoveAroundFrameLayout(Context context) {
        this(context, null);
    }

    public CYMoveAroundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this call neither the border nor the dot
        // would appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp wide, so the dot drawn in onDraw has a radius of 4 dp.
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.parseColor("#FFB300"));
        dotPaint.setColor(Color.parseColor("#FFF59D"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is inset by half the stroke width so that the whole line stays inside the
        // view's bounds.
        float inset = borderPaint.getStrokeWidth() / 2;
        float w = getWidth() - 2 * inset;
        float h = getHeight() - 2 * inset;
        if (w <= 0 || h <= 0) {
            return;
        }
        canvas.drawRect(inset, inset, inset + w, inset + h, borderPaint);
        // Walks the perimeter: top, right, bottom, left.
        float d = fraction * 2 * (w + h);
        float x;
        float y;
        if (d < w) {
            x = d; y = 0;
        } else if (d < w + h) {
            x = w; y = d - w;
        } else if (d < 2 * w + h) {
            x = w - (d - w - h); y = h;
        } else {
            x = 0; y = h - (d - 2 * w - h);
        }
        canvas.drawCircle(inset + x, inset + y, borderPaint.getStrokeWidth() * 2, dotPaint);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateMoving();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateMoving();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the endless animator from running after the view has left its
        // window.
        stopMoving();
    }

    /** The dot runs only while this frame is attached and itself visible. */
    private void updateMoving() {
        if (getVisibility() == VISIBLE && getWindowToken() != null) {
            startMoving();
        } else {
            stopMoving();
        }
    }

    private void startMoving() {
        // Attach and visibility callbacks can both fire, and this guard keeps them from creating a
        // second animator.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // Each frame stores the progress and redraws; the linear interpolator keeps the dot moving
        // at an even speed along the border.
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void stopMoving() {
        if (animator != null) {
            // Cancelled and dropped so that the next start builds a fresh animator; fraction keeps
            // its last value until that animator updates it.
            animator.cancel();
            animator = null;
        }
    }
}
