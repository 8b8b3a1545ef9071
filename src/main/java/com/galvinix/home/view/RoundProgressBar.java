/*
 * onDraw turns progress/max into a fraction capped at 1, draws it as a ring through drawArc, then
 * writes the percentage and the state text in the centre. CircleProgressButton, PowerPanelView and
 * SearchProgressView draw their rings through drawArc too.
 */
package com.galvinix.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress bar with the percentage and a status line in its centre. The setters may be called
 * from any thread.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private String state = "";

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        // postInvalidate rather than invalidate is what makes these setters usable off the UI
        // thread.
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setCurrentState(String state) {
        this.state = state;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A max of zero or less shows 0% instead of dividing by zero.
        float fraction = max > 0 ? Math.min(1f, (float) progress / max) : 0;
        drawArc(canvas, paint, this, -90, 360, fraction, 0xFF2A7FD4);
        float size = Math.min(getWidth(), getHeight());
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 6);
        // The cast truncates, so 2 of 3 shows 66%. The baseline sits at the centre, with the state
        // line size/6 below it.
        canvas.drawText((int) (fraction * 100) + "%", getWidth() / 2f, getHeight() / 2f, paint);
        paint.setTextSize(size / 12);
        canvas.drawText(state, getWidth() / 2f, getHeight() / 2f + size / 6, paint);
    }

    static void drawArc(Canvas canvas, Paint paint, View view, float startAngle, float sweep, float fraction, int color) {
        // On a 120 px view the stroke is 10 and the radius 50, so the ring's outer edge lies 55
        // from the centre, inside the view.
        float size = Math.min(view.getWidth(), view.getHeight());
        float stroke = size / 12;
        float radius = size / 2 - stroke;
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFDDDDDD);
        // The grey track covers the full sweep; the coloured part is drawn over it with the
        // fraction clamped to 0..1.
        canvas.drawArc(oval, startAngle, sweep, false, paint);
        paint.setColor(color);
        canvas.drawArc(oval, startAngle, sweep * Math.max(0, Math.min(fraction, 1)), false, paint);
        // Left in FILL so that text drawn afterwards with the same paint is solid.
        paint.setStyle(Paint.Style.FILL);
    }
}
