/*
 * One repeating 0-to-1 animator drives every ring: each frame invalidates the layout, and onDraw
 * places the rings at phases a third apart. Drawing happens only while the animator runs, so
 * stopping it and invalidating clears the rings.
 */
package com.galvinix.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * Layout that draws rings spreading out from its centre behind its children while searching.
 */
public class RippleBackgroundView extends RelativeLayout {
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public RippleBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout skips its own onDraw unless this is turned off.
        setWillNotDraw(false);
        paint.setColor(0xFF2A7FD4);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> invalidate());
    }

    public void startRippleAnimation() {
        animator.start();
    }

    public void stopRippleAnimation() {
        animator.cancel();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!animator.isRunning()) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float phase = (Float) animator.getAnimatedValue();
        for (int i = 0; i < RINGS; i++) {
            // At phase 0.5 the rings sit at 0.5, 0.83 and 0.17 of the radius, the modulo wrapping
            // the last one. Alpha falls from 160 to 0 as a ring grows, so each fades out at the
            // edge.
            float spread = (phase + (float) i / RINGS) % 1f;
            paint.setAlpha((int) (160 * (1 - spread)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * spread, paint);
        }
    }
}
