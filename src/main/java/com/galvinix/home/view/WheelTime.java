/*
 * Every wheel holds an index: the year is counted from startYear, the month runs 0..11 and is
 * shown as 01..12, and the day is the day minus one. setPicker fills all wheels and selects the
 * given values. It then rebuilds the day wheel for the chosen month before selecting the day.
 * Turning the year or month wheel also rebuilds the day wheel, and setLabel and getTime convert
 * the indices back.
 */
package com.galvinix.home.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.galvinix.home.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Year, month, day, hour and minute wheels, those of the Type shown; setPicker takes a 0-based
 * month. getTime gives the picked moment as text that dateFormat parses; the day wheel follows the
 * chosen month's length.
 */
public class WheelTime {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private int startYear = 1990;
    private int endYear = 2100;
    /**
     * Suffixes for year, month, day, hour and minute, in that order; empty until setLabel.
     */
    private String[] labels = {"", "", "", "", ""};

    public WheelTime(View view, PickerViewTime.Type type) {
        year = (NumberPicker) view.findViewById(R.id.year);
        month = (NumberPicker) view.findViewById(R.id.month);
        day = (NumberPicker) view.findViewById(R.id.day);
        hour = (NumberPicker) view.findViewById(R.id.hour);
        minute = (NumberPicker) view.findViewById(R.id.min);
        // HOURS_MINS shows hour and minute only, MONTH_DAY_HOUR_MIN hides the year, YEAR_MONTH
        // shows year and month only, and ALL shows all five. Any other type shows year, month and
        // day.
        boolean date = type != PickerViewTime.Type.HOURS_MINS;
        boolean time = type == PickerViewTime.Type.ALL || type == PickerViewTime.Type.HOURS_MINS
                || type == PickerViewTime.Type.MONTH_DAY_HOUR_MIN;
        year.setVisibility(date && type != PickerViewTime.Type.MONTH_DAY_HOUR_MIN ? View.VISIBLE : View.GONE);
        month.setVisibility(date ? View.VISIBLE : View.GONE);
        day.setVisibility(date && type != PickerViewTime.Type.YEAR_MONTH ? View.VISIBLE : View.GONE);
        hour.setVisibility(time ? View.VISIBLE : View.GONE);
        minute.setVisibility(time ? View.VISIBLE : View.GONE);
        // The year counts as well as the month, because February's length depends on it.
        NumberPicker.OnValueChangeListener monthChanged = (picker, oldValue, newValue) -> fillDays();
        year.setOnValueChangedListener(monthChanged);
        month.setOnValueChangedListener(monthChanged);
        Calendar now = Calendar.getInstance();
        // Starts on the current moment; Calendar's MONTH is already 0-based, as setPicker wants.
        setPicker(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /**
     * Only stored: the year wheel takes the new range at the next setPicker or setLabel.
     */
    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setPicker(int year, int month, int day, int hour, int minute) {
        WheelNum.fill(this.year, startYear, endYear, "%d" + labels[0]);
        WheelNum.fill(this.month, 1, 12, "%02d" + labels[1]);
        WheelNum.fill(this.hour, 0, 23, "%02d" + labels[3]);
        WheelNum.fill(this.minute, 0, 59, "%02d" + labels[4]);
        // Each select clamps, so a year before startYear selects the first year.
        WheelNum.select(this.year, year - startYear);
        WheelNum.select(this.month, month);
        WheelNum.select(this.hour, hour);
        WheelNum.select(this.minute, minute);
        // Days are filled after year and month are selected and before the day is selected;
        // otherwise the day would be clamped to the previous month's length.
        fillDays();
        WheelNum.select(this.day, day - 1);
    }

    private void fillDays() {
        // GregorianCalendar also takes a 0-based month, so the wheel index passes straight in.
        // Year index 34 with startYear 1990 and month index 1 gives February 2024, with 29 days.
        Calendar first = new GregorianCalendar(startYear + year.getValue(), month.getValue(), 1);
        // Refilling lowers the current day to the new last day where needed, so 31 January becomes
        // 28 February in 2023.
        WheelNum.fill(day, 1, first.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d" + labels[2]);
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            picker.setWrapSelectorWheel(cyclic);
        }
    }

    public void setLabel(Context context, boolean year, boolean month, boolean day, boolean hour, boolean minute) {
        labels = new String[]{
                year ? context.getString(R.string.pickerview_year) : "",
                month ? context.getString(R.string.pickerview_month) : "",
                day ? context.getString(R.string.pickerview_day) : "",
                hour ? context.getString(R.string.pickerview_hours) : "",
                minute ? context.getString(R.string.pickerview_minutes) : ""};
        // Rebuilding through setPicker keeps the current pick; the day is passed as index + 1
        // because setPicker subtracts one.
        setPicker(startYear + this.year.getValue(), this.month.getValue(), this.day.getValue() + 1,
                this.hour.getValue(), this.minute.getValue());
    }

    public String getTime() {
        // Month and day indices are turned back into 1-based numbers here.
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d", startYear + year.getValue(),
                month.getValue() + 1, day.getValue() + 1, hour.getValue(), minute.getValue());
    }
}
