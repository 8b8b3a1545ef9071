package com.galvinix.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Power gauge: a 270 degree dial filled in proportion to the watts given, up to FULL_SCALE.
 */
public class PowerPanelView extends View {
    private static final int FULL_SCALE = 3000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int watts;

    public PowerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(int watts) {
        this.watts = watts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RoundProgressBar.drawArc(canvas, paint, this, 135, 270, (float) watts / FULL_SCALE, 0xFF2ECC40);
    }
}
