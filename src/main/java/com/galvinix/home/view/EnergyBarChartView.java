/*
 * Draws a bar chart with one 150-pixel slot per bar, a guide line at mid-height, an x axis, a time
 * label under each slot and the value above each bar. setDate sets the slot count and builds the
 * labels from the current time. setCount stores the values, the optional cost values and the kWh
 * flag. Each setter ends with invalidate, so onDraw repaints. Call both setters before the view is
 * drawn, and give powerCount at least count entries, because onDraw reads powerCount and xChar by
 * slot index up to count. The drawn width is count * 150 pixels and is not fitted to the view's
 * width.
 */
package com.galvinix.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.galvinix.home.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class EnergyBarChartView extends View {

    /**
     * Pixels per display unit. It is recomputed on every draw from the canvas height and the
     * largest value.
     */
    private double fraction = 0.1;
    private int screenHeight;
    /**
     * Pixels kept below the x axis for the time labels. The plot area is the canvas height minus
     * this value.
     */
    private int xBottomMargin = 45;
    private int textMarginBottom = 10;     // 柱状图上的数值字体距离柱状图的高度

    // 数据源
    private List<Float> powerCount;
    /**
     * One label per slot, rebuilt by each call to setDate.
     */
    private List<String> xChar = new ArrayList<>();
    /**
     * Each raw value multiplied by the cost rate. It is filled only when setCount gets flagCost
     * true, and it is then shown as the value text instead of the raw values.
     */
    private List<Float> powerCountText = new ArrayList<>();

    private Paint paint = new Paint();
    private Paint grayPaint;
    private Paint pillarPaint;
    private Paint textPaint;
    private Rect textBounds;

    /**
     * Number of slots, set by setDate. It stays zero until then, or after an unrecognised period
     * name.
     */
    private int count;
    /**
     * True when any value passed to setCount exceeds 1000. Values are then divided by 1000 for
     * both bar height and text.
     */
    private boolean isKwh;
    private boolean flagCost;

    public EnergyBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);     // 消除锯齿
        paint.setColor(getResources().getColor(R.color.grayTextColor));
        paint.setTextSize(26);
        paint.setStrokeWidth(1);

        // 画背景横线
        grayPaint = new Paint();
        grayPaint.setAntiAlias(true);
        grayPaint.setColor(getResources().getColor(R.color.line));
        grayPaint.setStrokeWidth(1);

        pillarPaint = new Paint();
        pillarPaint.setAntiAlias(true);
        pillarPaint.setTextSize(36);

        // 画柱状图上数字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.mainColor_normal));
        textPaint.setTextSize(26);

        textBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        fraction = 0.1;
        // The guide line sits at half the plot height and the x axis at the plot bottom. Both run
        // from x 0 to count * 150.
        screenHeight = canvas.getHeight();
        // 画背景横线
        canvas.drawLine(0, (screenHeight - xBottomMargin) / 2,
                count * 150,
                (screenHeight - xBottomMargin) / 2, grayPaint);
        // 画x轴
        canvas.drawLine(0, screenHeight - xBottomMargin,
                count * 150,
                screenHeight - xBottomMargin, paint);

        // 计算比例尺
        float max = Collections.max(powerCount);
        // The largest value fills two thirds of the plot height. Example: height 645, margin 45
        // and max 2000 (so isKwh) give 600 / (2.0 * 1.5) = 200 px per kWh. A 2.0 kWh bar is then
        // 400 px tall, with its top at 645 - 400 - 45 = 200.
        fraction = (screenHeight - xBottomMargin) / ((isKwh ? max / 1000 : max) * 1.5);

        // 每根柱子占 150 像素，柱宽 100，左侧留 25
        for (int i = 0; i < count; i++) {
            // Values of 0.01 or less get no bar. Each bar is 100 px wide, starts 25 px into its
            // slot, and is painted with textPaint, so it takes the value-text colour.
            if ((isKwh ? powerCount.get(i) / 1000 : powerCount.get(i)) > 0.01) {
                canvas.drawRect(i * 150 + 25,     // 柱状图的x坐标
                        (float) (screenHeight - fraction * (isKwh ? powerCount.get(i) / 1000 : powerCount.get(i)) - xBottomMargin),     // 柱状图的y坐标
                        i * 150 + 25 + 100,    // 柱状图右边的x坐标
                        screenHeight - xBottomMargin,
                        textPaint);
            }
            // 1.画时间描述文字
            // Labels containing "/" are the day or month boundary labels built in setDate, and
            // they are drawn larger.
            if (xChar.get(i).contains("/")) {
                textPaint.setTextSize(42);
            } else {
                textPaint.setTextSize(36);
            }
            textPaint.getTextBounds(xChar.get(i), 0, xChar.get(i).length(), textBounds);
            // Centres the label under the slot middle at 75 + i * 150. The width comes from
            // textPaint's bounds at the label's drawn size.
            canvas.drawText(xChar.get(i),
                    75 - textBounds.width() / 2 +
                            i * 150,
                    screenHeight - xBottomMargin + textBounds.height() + textMarginBottom,
                    textPaint);

            // Resets the size after a boundary label may have set it to 42, so value text is
            // always measured and drawn at 36.
            textPaint.setTextSize(36);
            // 2.画数值
            // -- 1.数值的长度
            textPaint.getTextBounds(formatParam("%.2f", flagCost ? powerCountText.get(i) : (isKwh ?
                            powerCount.get(i) / 1000 : powerCount.get(i))),
                    0,
                    formatParam("%.2f", flagCost ? powerCountText.get(i) : (isKwh ?
                            powerCount.get(i) / 1000 : powerCount.get(i))).length(),
                    textBounds);
            // -- 2.画数值文字
            if ((isKwh ? powerCount.get(i) / 1000 : powerCount.get(i)) >= 0.01) {
                // The value text is centred on the slot like the label, with its baseline
                // textMarginBottom above the bar top. With flagCost the text shows the cost value,
                // while the bar height still follows the raw value.
                canvas.drawText(formatParam("%.2f", flagCost ? powerCountText.get(i) : (isKwh ?
                        powerCount.get(i) / 1000 : powerCount.get(i))),
                        75 - textBounds.width() / 2 +
                                i * 150,

                        (float) (screenHeight - fraction * (isKwh ?
                                powerCount.get(i) / 1000 : powerCount.get(i)) - textMarginBottom - xBottomMargin),

                        textPaint);
            }
        }
    }

    // 设置表格统计日期
    public void setDate(String date, int countTemp) {
        // Resetting count and labels first means an unknown period name leaves an empty chart
        // rather than the previous slots.
        count = 0;
        xChar.clear();
        Calendar calendar = Calendar.getInstance();
        if (date.equals("day")) {
            count = countTemp * 24;
            // Starts count - 1 hours back, so the last slot is the current hour. With countTemp 1
            // there are 24 hourly labels ending now, and each midnight is labelled month/day
            // instead of HH:00.
            calendar.add(Calendar.HOUR_OF_DAY, -count + 1);

            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {
                    xChar.add(formatParam("%d/%d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
                } else {
                    xChar.add(formatParam("%02d:00",
                            calendar.get(Calendar.HOUR_OF_DAY)));
                }
                calendar.add(Calendar.HOUR_OF_DAY, 1);
            }
        } else if (date.equals("month")) {
            count = countTemp * 30;
            // Starts count days back, so the last slot is yesterday. The first day of a month
            // shows month/day, and other days show a two-digit day.
            calendar.add(Calendar.DATE, -count);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.DATE) == 1) {
                    xChar.add(i, formatParam("%d/%d",calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE))
                    );
                } else {
                    xChar.add(i, formatParam("%02d", calendar.get(Calendar.DATE)));
                }
                calendar.add(Calendar.DATE, 1);
            }
        } else if (date.equals("year")) {
            count = countTemp * 12;
            // Starts count months back, so the last slot is the previous month. January shows the
            // year modulo 1000 padded to width two, a slash and 1; other months show a two-digit
            // month.
            calendar.add(Calendar.MONTH, -count);
            for (int i = 0; i < count; i++) {
                if (calendar.get(Calendar.MONTH) + 1 == 1) {
                    xChar.add(i, formatParam("%2d/%d",calendar.get(Calendar.YEAR) % 1000, calendar.get(Calendar.MONTH) + 1)
                    );
                } else {
                    xChar.add(i, formatParam("%02d", calendar.get(Calendar.MONTH) + 1));
                }
                calendar.add(Calendar.MONTH, 1);
            }
        }

        invalidate();
    }

    /**
     * Both overloads use String.format with the default locale, so the decimal separator in %.2f
     * follows the device locale.
     */
    public String formatParam(String format, Object obj1){
        return String.format(format, obj1);
    }

    public String formatParam(String format, Object obj1, Object obj2){
        return String.format(format, obj1, obj2);
    }

    // 传入数据源
    public void setCount(List<Float> powerCount, boolean flagCost, float cost) {
        if(flagCost) {
            this.flagCost = true;
            this.powerCount = new ArrayList<>();
            // The caller's list is kept by reference, so later changes to it show on the next
            // redraw.
            this.powerCount = powerCount;
            this.powerCountText.clear();
            for (int i = 0; i < powerCount.size(); i++) {
                // Each cost value is the raw value times cost, stored at the same index as its
                // source.
                this.powerCountText.add(i, powerCount.get(i) * cost);
            }
        } else {
            this.flagCost = false;
            this.powerCount = new ArrayList<>();
            // Without cost, the elements are copied into a new list, so later changes to the
            // caller's list do not reach the chart.
            this.powerCount.addAll(powerCount);
        }
        // isKwh is true when any value exceeds 1000.
        isKwh = false;
        // Example: [500, 1200] sets isKwh, so bars and text use 0.50 and 1.20.
        for (Float f: powerCount) {
            if (f > 1000) {
                isKwh = true;
                break;
            }
        }
        invalidate();
    }
}
