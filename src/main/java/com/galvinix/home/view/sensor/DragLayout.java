/*
 * Stacks the children vertically, each as tall as the layout, and moves between the first two by
 * scrolling the layout itself, not by moving children. onInterceptTouchEvent decides when a drag
 * belongs to the layout. onTouchEvent follows the finger and, on release, animates to a page and
 * updates the shared second flag that both handlers read. Child pages call holdDrag from their
 * dispatchTouchEvent to block interception until they can scroll no further in the drag's
 * direction.
 */
package com.galvinix.home.view.sensor;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-height pages, one under the other. Dragging up from the first page brings the second
 * (and tells the listener), dragging down from the second goes back. A page that scrolls itself
 * (DragScrollView, DragRecyclerView) keeps the drag until it reaches its end.
 */
public class DragLayout extends ViewGroup {
    private final int touchSlop;
    private ShowNextPageNotifier notifier;
    private float downY;
    private boolean second;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans y = i*height to (i+1)*height; with height 1000, child 1 covers
            // 1000..2000, so scrollY 1000 shows exactly the second page.
            getChildAt(i).layout(0, i * getHeight(), getWidth(), (i + 1) * getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        float dy = event.getY() - downY;
        // The sign picks the allowed direction: on the first page only an upward drag counts, on
        // the second only a downward one. With slop 8 on the first page, a finger moving from 500
        // to 480 gives -dy = 20 > 8, so the layout takes the gesture.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && (second ? dy : -dy) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pageTop = second ? getHeight() : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The scroll is clamped to 0..height, so the pages never overscroll past either
                // end.
                scrollTo(0, Math.max(0, Math.min(getHeight(), pageTop - (int) (event.getY() - downY))));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pages switch past a quarter of the height. With height 1000, scrollY 260 from
                // the first page goes to the second, while from the second page the scroll must
                // fall below 750 to go back.
                boolean toSecond = second ? getScrollY() > getHeight() * 3 / 4 : getScrollY() > getHeight() / 4;
                ObjectAnimator.ofInt(this, "scrollY", toSecond ? getHeight() : 0).setDuration(300).start();
                // The listener fires only on arriving from the first page, not when staying on the
                // second.
                if (toSecond && !second && notifier != null) {
                    notifier.onDragNext();
                }
                second = toSecond;
                break;
        }
        return true;
    }

    static float holdDrag(View page, MotionEvent event, float downY, int direction) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            page.getParent().requestDisallowInterceptTouchEvent(true);
            return event.getY();
        }
        // The drag is handed back only when the finger moves against direction and the page can't
        // scroll that way. For direction 1, that is a drag up with the bottom already showing.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && (event.getY() - downY) * direction < 0
                && !page.canScrollVertically(direction)) {
            page.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return downY;
    }

    public interface ShowNextPageNotifier {
        void onDragNext();
    }
}
