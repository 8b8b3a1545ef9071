/*
 * Draws a hue ring from 0.6 to 1.0 of the radius (a stroke 0.4 wide centred at 0.8) and a filled
 * button inside 0.45, then hit-tests taps against the same fractions. Only the lift of a finger
 * acts. Taps in the gap between ring and button, or beyond the radius, do nothing, and with no
 * callback set nothing happens at all.
 */
package com.galvinix.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel round an on/off button that shows the light's colour (grey when off). A tap on the
 * ring reports the colour there; a tap on the button reports the other switch state.
 */
public class ColorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private int padding;
    private int color = Color.GRAY;
    private LightColorCallBack callBack;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fixed size in pixels for onMeasure; until both width and height are positive the layout's
     * own measure is used.
     */
    public void setScal(int width, int height, int padding) {
        this.width = width;
        this.height = height;
        this.padding = padding;
        requestLayout();
    }

    public void setCallBackListener(LightColorCallBack callBack) {
        this.callBack = callBack;
    }

    public void setColor(int color) {
        this.color = color;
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

    /**
     * Half the smaller side less padding, shared by drawing and hit-testing so that the two agree.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - padding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            // Consuming the down and move events is what lets the up event arrive here.
            return true;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        double distance = Math.hypot(dx, dy);
        if (callBack == null || distance > radius()) {
            return true;
        }
        if (distance < radius() * 0.45f) {
            // Grey stands for off. A tap while lit greys the button and reports 0; a tap while
            // grey reports 1 and leaves the colour unchanged.
            boolean on = color != Color.GRAY;
            if (on) {
                setColor(Color.GRAY);
            }
            callBack.setSwitch(on ? 0 : 1);
        } else if (distance > radius() * 0.6f) {
            // atan2 gives -180..180 degrees, growing clockwise because screen y points down. That
            // is also the direction in which SweepGradient lays out HUES from 3 o'clock. Adding
            // 360 keeps the angle positive and colorAt folds it back: a tap straight below the
            // centre gives 90 + 360, hue 90, between yellow and green.
            setColor(ColorBar.colorAt((float) (Math.toDegrees(Math.atan2(dy, dx)) + 360)));
            callBack.setColor(color);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = radius();
        paint.setShader(new SweepGradient(cx, cy, ColorBar.HUES, null));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.4f);
        canvas.drawCircle(cx, cy, radius * 0.8f, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius * 0.45f, paint);
    }

    public interface LightColorCallBack {
        void setColor(int color);

        void setSwitch(int switchX);
    }
}
