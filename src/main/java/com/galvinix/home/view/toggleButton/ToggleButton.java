/*
 * Draws an on/off switch from two shapes and keeps the state in one flag. A click goes through
 * setToggle before telling the listener, so the listener sees the new value.
 */
package com.galvinix.home.view.toggleButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: green track with the knob right when on, grey with the knob left when off. A
 * click flips it and tells the listener; the setters change it without telling.
 */
public class ToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean on;
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            setToggle(!on);
            if (listener != null) {
                // on was already flipped by setToggle, so the listener receives the new state.
                listener.onToggle(on);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setToggle(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    public boolean getToggleOn() {
        return on;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is 50x30 dp, which resolveSize overrides with an exact spec or caps with an
        // at-most spec. At density 2, that is 100x60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        paint.setColor(on ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob sits one radius in from the chosen end, and its 0.85 factor leaves a margin.
        // With height 60, the radius is 30 and the knob radius is 25.5, centred at x=30 or
        // width-30.
        canvas.drawCircle(on ? getWidth() - radius : radius, radius, radius * 0.85f, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
