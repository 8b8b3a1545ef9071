package com.galvinix.home.view.sensor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * First page of a DragLayout: it scrolls on its own and hands an upward drag to the DragLayout
 * once its bottom shows.
 */
public class DragScrollView extends ScrollView {
    private float downY;

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        downY = DragLayout.holdDrag(this, event, downY, 1);
        return super.dispatchTouchEvent(event);
    }
}
