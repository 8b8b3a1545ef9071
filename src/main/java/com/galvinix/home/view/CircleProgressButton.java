/*
 * Drives the ring with a Runnable posted on the view's own message queue. startCartoon schedules
 * it; each run adds one step and then either posts itself again a second later or, once progress
 * reaches playTime, stops and tells the listener. pauseCartoon and stopCartoon cancel the pending
 * run. onDraw passes progress/playTime to RoundProgressBar.drawArc.
 */
package com.galvinix.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Play button whose ring fills over the song's play time, one step a second. It can pause, resume
 * and start from a time already played, and reports when the ring is full.
 */
public class CircleProgressButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int playTime;
    private int progress;
    private boolean pause = true;
    private OnCompletedListener listener;
    /**
     * With playTime 3 and startCartoon(1), the runs at 1 s and 2 s give progress 2 and then 3.
     * That second run sets pause and reports completion instead of posting again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progress++;
            invalidate();
            if (progress >= playTime) {
                pause = true;
                if (listener != null) {
                    listener.OnCompleted(CircleProgressButton.this, true);
                }
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public CircleProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        this.listener = listener;
    }

    public void setPlayTime(int duration) {
        playTime = duration;
        invalidate();
    }

    public void setMainProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMainProgress() {
        return progress;
    }

    public boolean isPause() {
        return pause;
    }

    public void startCartoon() {
        // Dropping a pending tick first keeps a repeated call from starting a second chain that
        // would advance the ring twice a second.
        removeCallbacks(tick);
        pause = false;
        postDelayed(tick, 1000);
    }

    public void startCartoon(int usedTime) {
        progress = usedTime;
        startCartoon();
    }

    public void pauseCartoon() {
        removeCallbacks(tick);
        pause = true;
    }

    public void stopCartoon() {
        pauseCartoon();
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A playTime of zero or less draws an empty ring rather than dividing by zero. Progress 30
        // of 120 fills a quarter, clockwise from the top.
        RoundProgressBar.drawArc(canvas, paint, this, -90, 360, playTime > 0 ? (float) progress / playTime : 0, 0xFF2A7FD4);
    }

    public interface OnCompletedListener {
        void OnCompleted(CircleProgressButton progress, boolean completed);
    }
}
