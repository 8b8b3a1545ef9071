/*
 * Draws the y-axis labels beside the chart, using the same id-based min/max scale from the values
 * passed to setCount. It draws yCount labels spaced evenly up the height above the bottom margin,
 * with the first at the bottom. Depending on id, the labels are quality words on alternate lines,
 * integers, or one-decimal numbers.
 */
package com.galvinix.home.view.sensor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galvinix.home.R;
import com.galvinix.home.tool.StaticUtils;

import java.util.ArrayList;

public class TemperatureSensorViewY extends View {
    private int xBottomMargin = 65;
    private int id, height;
    private Rect textBounds;
    private Paint textPaint;
    private ArrayList<Float> pointCount = new ArrayList<>(); // 이 값을 View에 사용합니다.
    private int yCount = 6;

    public TemperatureSensorViewY(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(36);
        textPaint.setColor(getResources().getColor(R.color.black));
        textBounds = new Rect();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height = canvas.getHeight();
        float topHeight = height - xBottomMargin;

        int yMax, yMin;
        switch (id) {
            case 1:
            case 41:
            case 42:
            case 2:
                yMax = (int) (((StaticUtils.getMax(pointCount) / 10) + 1) * 10);
                yMin = (int) (Math.floor(StaticUtils.getMin(pointCount) / 10.0) * 10);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                yMax = (int) (((StaticUtils.getMax(pointCount) / 10) + 1) * 10);
                yMin = (int) (Math.floor(StaticUtils.getMin(pointCount) / 10.0) * 10);
                break;
            default:
                yMax = 0;
                yMin = 0;
        }
        // With no data, a fixed 0 to 25 scale is used.
        if (pointCount.size() == 0) {
            yMax = 25;
            yMin = 0;
        }
        // Splits the range into yCount − 1 steps. For example, 10 to 30 gives 4, so the labels are
        // 10, 14, 18, 22, 26, 30.
        float yStep = (float) (yMax - yMin) / (yCount - 1);
        // Line spacing divides the height above the margin into yCount parts; label i sits on line
        // yCount − i from the top.
        float yLine = (float) topHeight / yCount;

        int count = 0;
        String[] airQuality = {
                getResources().getString(R.string.excellent),
                getResources().getString(R.string.good),
                getResources().getString(R.string.bad)
        };

        for (int i = 0; i < yCount; i++) {
            String value;
            // For id 5, labels at i = 1, 3 and 5 take the three quality strings in order from the
            // bottom up, and the rest are blank.
            if (id == 5) {
                // Quality labels on every second line
                if (i % 2 != 0) {
                    value = airQuality[count++];
                } else {
                    value = "";
                }
            } else {
                // Ids 3 and 4 show truncated integers; the others show one decimal.
                if (id == 3 || id == 4) {
                    value = StaticUtils.stringFormat("%d", (int) ((i * yStep) + yMin));
                } else {
                    value = StaticUtils.stringFormat("%.01f", (i * yStep) + yMin);
                }
            }
            textPaint.getTextBounds(value, 0, value.length(), textBounds);
            // The bottom label is raised by its full text height to clear the margin; the others
            // are raised by half to centre them on their line.
            if (i == 0) {
                canvas.drawText(value, 10, ((yCount - i) * yLine - textBounds.height()), textPaint);
            } else {
                canvas.drawText(value, 10, ((yCount - i) * yLine - (textBounds.height() / 2)), textPaint);
            }
        }
    }

    public void setCount(ArrayList<Float> value, int id) {
        this.pointCount.clear();
        this.pointCount.addAll(value);
        this.id = id;
        invalidate();
    }
}
