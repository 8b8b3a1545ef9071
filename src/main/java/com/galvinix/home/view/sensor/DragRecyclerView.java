package com.galvinix.home.view.sensor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Second page of a DragLayout: it scrolls on its own and hands a downward drag to the DragLayout
 * once its top shows. A touch on it tells the callback that the second page is in use.
 */
public class DragRecyclerView extends RecyclerView {
    private float downY;
    private CallBack callBack;

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && callBack != null) {
            callBack.onSecondPage();
        }
        downY = DragLayout.holdDrag(this, event, downY, -1);
        return super.dispatchTouchEvent(event);
    }

    public interface CallBack {
        void onSecondPage();
    }
}
