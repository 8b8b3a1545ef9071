/*
 * Maps the thumb's point, 0 to 100, onto a hue by multiplying it by 3.6 degrees, so the reported
 * colour matches the gradient drawn between the two end caps. Touch and setProgress both go
 * through change, the only place that notifies the listener; setProgress reaches it only once
 * after setDefault(true).
 */
package com.galvinix.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal hue bar with a thumb. The point is the thumb's place in percent of the bar; dragging
 * reports the colour under the thumb and its point. After setDefault(true) the next setProgress
 * reports the colour under its point instead of taking the one given, so a new rule starts with it.
 */
public class ColorBar extends View {
    static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int point = 60;
    /**
     * Starts in step with point: 60 × 3.6 gives hue 216.
     */
    private int color = colorAt(point * 3.6f);
    private boolean isDefault;
    private boolean isTouch = true;
    private ColorChangeListener listener;

    public ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The modulo folds hue 360 (point 100) back to 0, so both ends of the bar give red, as in
     * HUES.
     */
    static int colorAt(float hue) {
        return Color.HSVToColor(new float[]{hue % 360, 1, 1});
    }

    public void setOnColorChangerListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsTouch(boolean isTouch) {
        this.isTouch = isTouch;
        invalidate();
    }

    public void setProgress(int point, int color) {
        this.point = point;
        this.color = color;
        if (isDefault) {
            // Clearing the flag first makes the override one-shot; later calls keep the colour
            // they are given.
            isDefault = false;
            change(point);
        }
        invalidate();
    }

    private void change(int point) {
        this.point = point;
        color = colorAt(point * 3.6f);
        if (listener != null) {
            listener.colorChange(color, point);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouch) {
            return false;
        }
        // Keeps a scrolling parent from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        float radius = getHeight() / 2f;
        // Clamping to the caps keeps the thumb centre on the track. With width 220 and height 20
        // the radius is 10, so x runs 10..210, and a touch at x 110 gives point 100 × 100 / 200 =
        // 50, hue 180.
        float x = Math.max(radius, Math.min(event.getX(), getWidth() - radius));
        change(Math.round((x - radius) * 100 / (getWidth() - 2 * radius)));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setShader(new LinearGradient(radius, 0, getWidth() - radius, 0, HUES, null, Shader.TileMode.CLAMP));
        // A disabled bar is drawn faded; touches on it are refused in onTouchEvent.
        paint.setAlpha(isTouch ? 255 : 80);
        canvas.drawRect(radius, radius * 0.6f, getWidth() - radius, radius * 1.4f, paint);
        paint.setShader(null);
        float x = radius + point * (getWidth() - 2 * radius) / 100;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, radius, radius, paint);
        // setColor replaces the alpha as well, so the fade has to be set again after it.
        paint.setColor(color);
        paint.setAlpha(isTouch ? 255 : 80);
        canvas.drawCircle(x, radius, radius * 0.75f, paint);
    }

    public interface ColorChangeListener {
        void colorChange(int color, int point);
    }
}
