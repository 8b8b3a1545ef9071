/*
 * Drives PickerViewTime in three modes and reads back the Date its select listener receives.
 * submit registers the listener, shows the picker, clicks its submit button, asserts the picker is
 * hidden, and turns the date into a Calendar in the default zone. The cases show that setTime
 * takes a zero-based month, where 1 means February. They also show the day clipped to the month's
 * length, and an hours-minutes picker that hides the year wheel but still returns the hour and
 * minute.
 */
package com.galvinix.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.galvinix.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelTimeTest {
    /**
     * JUnit builds a new test object for each method, so each test gets its own activity from this
     * initializer.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private Date picked;

    private Calendar submit(PickerViewTime picker) {
        picker.setOnTimeSelectListener(date -> picked = date);
        picker.show();
        // The listener must fire during this click, because picked is read right after with no
        // looper idling; if it were still null, calendar.setTime would throw.
        picker.findViewById(R.id.btnSubmit).performClick();
        assertFalse(picker.isShowing());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(picked);
        return calendar;
    }

    @Test
    public void theDateComesBackWithTheZeroBasedMonthGiven() {
        PickerViewTime picker = new PickerViewTime(activity, PickerViewTime.Type.YEAR_MONTH_DAY);
        picker.setRange(2014, 2034);
        // Month 1 is February in Calendar's zero-based numbering, and 2024 is a leap year, so day
        // 29 exists and comes back unchanged.
        picker.setTime(2024, 1, 29, 8, 30);
        picker.setCyclic(true);
        picker.setLable(activity, true, true, true, false, false);
        Calendar date = submit(picker);
        assertEquals(2024, date.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, date.get(Calendar.MONTH));
        assertEquals(29, date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void theDayStaysWithinTheMonth() {
        PickerViewTime picker = new PickerViewTime(activity, PickerViewTime.Type.ALL);
        picker.setRange(2014, 2034);
        // February 2023 has 28 days, so day 31 comes back as 28 rather than rolling over into
        // March.
        picker.setTime(2023, 1, 31, 7, 45);
        Calendar date = submit(picker);
        assertEquals(Calendar.FEBRUARY, date.get(Calendar.MONTH));
        assertEquals(28, date.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void hoursAndMinutesComeBackWithoutADate() {
        PickerViewTime picker = new PickerViewTime(activity, PickerViewTime.Type.HOURS_MINS);
        // The date parts are 0 because only the hour and minute are shown and asserted; the date
        // of the result goes unchecked.
        picker.setTime(0, 0, 0, 23, 45);
        picker.setCyclic(true);
        picker.setLable(activity, false, false, false, true, true);
        // The year wheel may be invisible or gone, so the check is only that it is not VISIBLE.
        assertTrue(picker.findViewById(R.id.year).getVisibility() != android.view.View.VISIBLE);
        Calendar time = submit(picker);
        assertEquals(23, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, time.get(Calendar.MINUTE));
    }
}
