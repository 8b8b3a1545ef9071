/*
 * Checks the strip's energy tab by logging power readings into the test world and reading back the
 * numbers the bar chart paints. drew writes a reading and a zero reading hours later, so each bar
 * equals milliwatts times hours. values draws the chart onto a canvas that keeps only the text
 * containing a dot, which are the bar labels. The test covers the kWh view and scrolling back for
 * older bars, then cost at two prices and a single socket. It ends with the month and year views.
 */
package com.galvinix.home.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.tool.LanguageUtil;
import com.galvinix.home.tool.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnergyTabTest extends PlugTest {

    /** The values the bar chart draws over its bars. */
    private static List<String> values(View chart) {
        // Lets pending chart work run for 100 ms before drawing, so the labels reflect the latest
        // data.
        pass(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only texts with a decimal point are kept, such as "2.00", so axis labels without
                // one are left out.
                if (text.contains(".")) {
                    texts.add(text);
                }
            }
        };
        chart.draw(canvas);
        return texts;
    }

    /**
     * Logs milliwatt from start and 0 at start + hours * 3600 s. For example, 1200000 mW for 1
     * hour makes a 1.2 kWh bar.
     */
    private void drew(int port, Calendar from, int hours, int milliwatt) {
        long start = from.getTimeInMillis() / 1000;
        strip.logPower(port, start, milliwatt);
        strip.logPower(port, start + hours * 3600L, 0);
    }

    /**
     * Returns now moved by amount in field, set to hour:00:00.
     */
    private static Calendar at(int field, int amount, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    /**
     * Lifting the finger ends a scroll, and the 300 ms lets the chart react to where it stopped.
     */
    private static void release(View scroll) {
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        pass(Duration.ofMillis(300));
    }

    @Test
    public void stripEnergyByPeriodCostPageAndSocket() throws Exception {
        RevogiData.getInstance().setPrice("0.15");
        // Starts two hours before the current hour. Port 0 adds 1.2 kWh there and port 1 adds 0.8
        // kWh, so the strip's bar reads 2.00.
        Calendar hour = at(Calendar.HOUR_OF_DAY, 0, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        hour.add(Calendar.HOUR_OF_DAY, -2);
        drew(0, hour, 1, 1200000);
        drew(1, hour, 1, 800000);
        // Thirty hours before the current hour, port 0 adds a 0.30 kWh bar that is off screen at
        // first.
        hour.add(Calendar.HOUR_OF_DAY, -28);
        drew(0, hour, 1, 300000);
        // Five days back, port 1 runs 150000 mW for 10 hours, giving 1.50 kWh for the month view.
        drew(1, at(Calendar.DATE, -5, 12), 10, 150000);
        // Three months back, port 1 runs 1000000 mW for 3 hours, giving 3.00 kWh for the year
        // view.
        Calendar month = at(Calendar.MONTH, -3, 12);
        month.set(Calendar.DATE, 10);
        drew(1, month, 3, 1000000);

        PowerPlugMainActivity main = open(STRIP).get();
        tab(main, R.id.plug_energy_fragment_rb);
        pass(Duration.ZERO);
        View chart = main.findViewById(R.id.energy_chart_view);
        View scroll = main.findViewById(R.id.energy_chart_view_sv);
        TextView unit = main.findViewById(R.id.energy_kwh);
        until(() -> unit.getText().length() > 0);
        assertEquals(LanguageUtil.getSymbol(2), text(main, R.id.energy_title_right));
        assertEquals("kWh", unit.getText().toString());
        assertEquals(List.of("2.00"), values(chart));

        // Scrolling to the left edge and releasing loads older data, widening the chart to 7200
        // and adding the 0.30 bar.
        scroll.scrollTo(0, 0);
        release(scroll);
        until(() -> chart.getWidth() == 7200);
        assertEquals(List.of("0.30", "2.00"), values(chart));
        release(scroll);
        View now = main.findViewById(R.id.energy_now);
        assertEquals(View.VISIBLE, now.getVisibility());
        click(now);
        pass(Duration.ofMillis(100));
        // The now button scrolls to the right end, so scrollX equals the chart width minus the
        // visible width.
        assertEquals(7200 - scroll.getWidth(), scroll.getScrollX());

        click(main.findViewById(R.id.energy_cost_rb));
        // At price 0.15, the 2.00 kWh bar costs 0.30.
        assertTrue(values(chart).contains("0.30"));
        click(main.findViewById(R.id.energy_title_right));
        ((NumberPicker) main.findViewById(R.id.price_units)).setValue(0);
        ((NumberPicker) main.findViewById(R.id.price_cents)).setValue(5);
        click(main.findViewById(R.id.btnSubmit));
        assertEquals("0.05", Preferences.getParam(main, "price", ""));
        assertEquals("0.05", RevogiData.getInstance().getPrice(main));
        // At the new price 0.05, the same bar costs 0.10 and 0.30 no longer appears.
        assertTrue(values(chart).contains("0.10"));
        assertFalse(values(chart).contains("0.30"));
        click(main.findViewById(R.id.energy_title_right));
        // Back closes the price picker, removing its views, without finishing the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(main.findViewById(R.id.price_units));
        assertFalse(main.isFinishing());

        click(main.findViewById(R.id.energy_power_strip));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sockets = popup.getContentView().findViewById(R.id.energy_listView);
        // The popup lists 7 entries, and position 2 is labelled "Socket 2", which shows port 1's
        // data: 800000 mW for 1 hour is 800.00 Wh.
        assertEquals(7, sockets.getAdapter().getCount());
        shadowOf(sockets).performItemClick(2);
        assertEquals("Socket 2", text(main, R.id.energy_power_strip));
        click(main.findViewById(R.id.energy_energy_rb));
        assertEquals("Wh", unit.getText().toString());
        assertEquals(List.of("800.00"), values(chart));

        click(main.findViewById(R.id.energy_month_rb));
        until(() -> unit.getText().length() > 0);
        assertTrue(values(chart).contains("1.50"));
        click(main.findViewById(R.id.energy_year_rb));
        until(() -> unit.getText().length() > 0);
        assertTrue(values(chart).contains("3.00"));
    }
}
