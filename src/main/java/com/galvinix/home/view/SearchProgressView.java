/*
 * setAngle takes the percentage left, 0 to 100, and onDraw draws that share of a full ring
 * clockwise from the top through drawArc. drawArc clamps values outside that range.
 */
package com.galvinix.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown ring: the share of the search time left, as a percentage, stays coloured.
 */
public class SearchProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private float percentLeft = 100;

    public SearchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fixed pixel size, used by onMeasure only when both sides are positive.
     */
    public void setScale(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    public void setAngle(float percentLeft) {
        this.percentLeft = percentLeft;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A value of 25 leaves a quarter ring, from 12 to 3 o'clock.
        RoundProgressBar.drawArc(canvas, paint, this, -90, 360, percentLeft / 100, 0xFF2A7FD4);
    }
}
