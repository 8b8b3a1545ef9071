package com.galvinix.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view of a wide chart. After a release, startScrollerTask waits until the
 * scrolling stops and reports whether it rests at the left edge, the right edge or between (the
 * edges are those of its child; the page size the callers pass is not needed for that).
 */
public class CustomScrollView extends HorizontalScrollView {
    private OnScrollStopListener listener;
    private int lastX;
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int x = getScrollX();
            if (x != lastX) {
                lastX = x;
                postDelayed(this, 100);
            } else if (listener != null) {
                if (x <= 0) {
                    listener.onScrollToLeftEdge();
                } else if (getChildCount() > 0 && x >= getChildAt(0).getWidth() - getWidth()) {
                    listener.onScrollToRightEdge();
                } else {
                    listener.onScrollToRandom();
                }
            }
        }
    };

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.listener = listener;
    }

    public void startScrollerTask(int pageWidth, int pageCount) {
        removeCallbacks(scrollerTask);
        lastX = getScrollX();
        postDelayed(scrollerTask, 100);
    }

    public interface OnScrollStopListener {
        void onScrollToLeftEdge();

        void onScrollToRightEdge();

        void onScrollToRandom();
    }
}
