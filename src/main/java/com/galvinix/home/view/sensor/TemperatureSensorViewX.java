/*
 * Draws a sensor line chart. The background has three horizontal colour bands and a baseline.
 * Values are drawn as dots joined by lines, with white rings on top, and time labels run under the
 * axis. setDate builds the x labels and sets count. setCount stores the values, the id that picks
 * the scale, and the slots per period, then requests a redraw. Call setDate before the view draws,
 * because onDraw reads xChar up to count. The static helpers size the chart from the default
 * display width.
 */
package com.galvinix.home.view.sensor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.galvinix.home.R;
import com.galvinix.home.tool.StaticUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TemperatureSensorViewX extends View {
    private Paint dotPaint, circularRingPaint, textPaint, linePaint;
    private Paint backgroundPaint = new Paint();
    private int xBottomMargin = 65;
    private int textMarginBottom = 20;
    private Rect textBounds;
    /**
     * Slots per period: 24, 30 or 12, set by setCount from sensorNumber. It is used to right-align
     * a partial run of points.
     */
    private int type = 24;
    private ArrayList<String> xChar = new ArrayList<>(); // little text.
    /**
     * Number of x labels, set by setDate to 24, 30 or 12 times memory.
     */
    private int count;
    /**
     * Left margin in pixels before slot 0. It is shared by the static width helpers.
     */
    private static int bothSpace = 60;
    /**
     * Pixel width of one time slot: the screen width minus both margins, split into containerCount
     * slots.
     */
    private int chartWidth;
    private static int containerCount = 6;
    private ArrayList<Float> pointCount = new ArrayList<>(); // 이 값을 View에 사용합니다.
    private int yCount = 6;
    /**
     * Pixels per value unit, recomputed on each draw from the current scale.
     */
    private float fraction = 0.1f;
    private Paint paint;
    private Path path;
    private int id, height, width;

    public TemperatureSensorViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint = new Paint();
        dotPaint.setColor(getResources().getColor(R.color.mainColor_normal));
        dotPaint.setTextSize(26);
        dotPaint.setAntiAlias(true);
        circularRingPaint = new Paint();
        circularRingPaint.setColor(getResources().getColor(R.color.white));
        circularRingPaint.setAntiAlias(true);
        circularRingPaint.setStrokeWidth(4);
        circularRingPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.black));
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.mainColor_normal));
        linePaint.setStrokeWidth(8);
        linePaint.setAntiAlias(true);
        textBounds = new Rect();
        chartWidth = (getScreenWidth(context) - bothSpace * 2) / containerCount;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.purple_pressed));
        path = new Path();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("DrawAllocation")
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        height = canvas.getHeight();
        width = canvas.getWidth();
        float referHeight = height - xBottomMargin;
        // The value scale spans referHeight minus itemHeight, so yMax plots itemHeight below the
        // top instead of at the edge.
        float itemHeight = (float) referHeight / (yCount + 1);
        float divideHeight = referHeight / 3;

        // Reduces to about 3 × count × chartWidth. For example, chartWidth 100 and count 24 give
        // 50 + 4800 + 2300 + 50 = 7200.
        float referWidth = (chartWidth / 2) + (chartWidth * 2 * count) + ((count - 1) * chartWidth)
                + (chartWidth / 2);

        backgroundPaint.setColor(getResources().getColor(R.color.temperatureSensorViewBottomcolor));
        // The three bands each take a third of the plot height, drawn from the baseline upward.
        canvas.drawRect(0, referHeight - divideHeight, referWidth, referHeight, backgroundPaint);
        backgroundPaint.setColor(getResources().getColor(R.color.white));
        canvas.drawRect(0, referHeight - (divideHeight * 2), referWidth, referHeight - (divideHeight * 1), backgroundPaint);
        backgroundPaint.setColor(getResources().getColor(R.color.temperatureSensorViewTomcolor));
        canvas.drawRect(0, referHeight - (divideHeight * 3), referWidth, referHeight - (divideHeight * 2), backgroundPaint);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.grayTextColor));
        backgroundPaint.setTextSize(26);
        backgroundPaint.setStrokeWidth(1);
        canvas.drawLine(0, referHeight, referWidth, referHeight, backgroundPaint);
        int yMax, yMin;
        // Only the listed ids derive a scale from the data; any other id leaves both bounds at 0.
        switch (id) {
            case 1:
            case 41:
            case 42:
            case 2:
                // yMin rounds the minimum down to a multiple of 10, so 17.8 gives 10 and -3.5
                // gives -10.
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
        // Maps yMin to the baseline and yMax to itemHeight pixels from the top.
        fraction = ((float) (referHeight - itemHeight)) / (yMax - yMin);

        if (pointCount.size() != 0) {
            for (int i = 0; i < pointCount.size(); i++) {
                // When the point count isn't a multiple of type, points shift right to end on the
                // last slot. For example, type 24 with 20 points offsets by 4, so the points fill
                // slots 4 to 23.
                float x = pointCount.size() % type == 0 ? bothSpace + chartWidth * i
                        : bothSpace + chartWidth * (type - pointCount.size() % type + i);
                float y = referHeight - (fraction * (pointCount.get(i) - yMin));
                canvas.drawCircle(x, y, 13, dotPaint);
                if (i > 0) {
                    float before_y = referHeight - (fraction * (pointCount.get(i - 1) - yMin));
                    // Joins this point to the previous one, which sits exactly one slot to the
                    // left.
                    canvas.drawLine(x - chartWidth, before_y, x, y, linePaint);
                }
            }
        }

        // A second pass, so the rings are drawn over every connecting line rather than under later
        // ones.
        for (int i = 0; i < pointCount.size(); i++) {
            float x = pointCount.size() % type == 0 ? bothSpace + chartWidth * i
                    : bothSpace + chartWidth * (type - pointCount.size() % type + i);
            float y = referHeight
                    - (fraction * (pointCount.get(i) - yMin));
            canvas.drawCircle(x, y, 13, circularRingPaint);
        }

        for (int i = 0; i < count; i++) {
            // Labels with a slash mark a new day, month or year and are drawn larger.
            if (xChar.get(i).contains("/")) {
                textPaint.setTextSize(42);
            } else {
                textPaint.setTextSize(36);
            }
            textPaint.getTextBounds(xChar.get(i), 0, xChar.get(i).length(), textBounds);

            // Centres label i under slot i and puts its baseline below the axis by its own height
            // plus textMarginBottom.
            canvas.drawText(xChar.get(i),
                    bothSpace + chartWidth * i - textBounds.width() / 2,
                    textBounds.height() + referHeight + textMarginBottom,
                    textPaint);
        }
    }

    // 날짜 뿌려주는 함수
    public void setDate(String date, int memory) {
        // Resets the labels so repeated calls don't append. An unknown date string leaves count at
        // 0 and no labels.
        count = 0;
        xChar.clear();
        Calendar calendar = Calendar.getInstance();
        if (date.equals("HOUR")) {
            count = 24 * memory; // the arrays count.
            // Starts count − 1 hours back, so the last label is the current hour. For example,
            // memory 1 gives 24 labels ending now.
            calendar.add(Calendar.HOUR_OF_DAY, -count + 1);
            for (int i = 0; i < count; i++) {
                // Midnight slots show month/day instead of 00:00.
                if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                    xChar.add(String.format(
                            Locale.getDefault(),
                            "%d/%d",
                            calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DATE)
                    ));
                } else {
                    xChar.add(String.format(
                            Locale.getDefault(),
                            "%02d:00",
                            calendar.get(Calendar.HOUR_OF_DAY)
                    ));
                }
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }
        } else if (date.equals("DAY")) { // 일별
            count = 30 * memory;
            // Goes back a full count days, so the last label is the day before today.
            calendar.add(Calendar.DAY_OF_MONTH, -count);
            for (int i = 0; i < count; i++) {
                // The first of each month shows month/day; other days show a two-digit day.
                if (calendar.get(Calendar.DATE) == 1) {
                    xChar.add(i, String.format(Locale.getDefault(),
                            "%d/%d",
                            calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DATE)));
                } else {
                    xChar.add(i, String.format(Locale.getDefault(),
                            "%02d",
                            calendar.get(Calendar.DATE)));
                }
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        } else if (date.equals("MONTH")) { // 월별
            count = 12 * memory;
            calendar.add(Calendar.MONTH, -count);
            for (int i = 0; i < count; i++) {
                // January slots show the year modulo 1000 with the month; other months show a
                // two-digit month.
                if (calendar.get(Calendar.MONTH) + 1 == 1) {
                    xChar.add(i,
                            String.format(Locale.getDefault(),
                                    "%2d/%d",
                                    calendar.get(Calendar.YEAR) % 1000,
                                    calendar.get(Calendar.MONTH) + 1
                            ));
                } else {

                    xChar.add(i, String.format(Locale.getDefault(),
                            "%02d",
                            calendar.get(Calendar.MONTH) + 1));
                }
                calendar.add(Calendar.MONTH, 1);
            }
        }
    }

    /**
     * Copies the values into this view's own list, so later changes to the caller's list don't
     * affect the chart.
     */
    public void setCount(ArrayList<Float> value, int id, int sensorNumber) {
        this.pointCount.clear();
        this.pointCount.addAll(value);
        this.id = id;
        // sensorNumber 0, 1 and 2 match the HOUR, DAY and MONTH label counts per memory unit; any
        // other value keeps 24.
        int type = 24;
        switch (sensorNumber) {
            case 0:
                type = 24;
                break;
            case 1:
                type = 30;
                break;
            case 2:
                type = 12;
                break;
        }
        this.type = type;
        // Schedules onDraw with the new data.
        invalidate();
    }

    public static int setViewWidth(int memory, Context context) {
        // Width of memory slots. Division happens before the multiply; for example, a 1080-pixel
        // screen gives (1080 − 120) / 6 = 160, then 320 for memory 2.
        return (getScreenWidth(context) - (bothSpace * 2)) / containerCount * memory; // 6: count
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return display.getWidth();
    }
}
