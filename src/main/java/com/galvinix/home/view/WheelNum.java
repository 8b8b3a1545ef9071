package com.galvinix.home.view;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * One number wheel showing min..max with a unit label; the wheel's value is the index from min.
 * fill and select serve the other wheels too (setValue alone would wrap round, not clamp).
 */
public class WheelNum {
    private final NumberPicker picker;
    private int min;
    private int max;
    private String label = "";

    public WheelNum(View view) {
        picker = (NumberPicker) view;
    }

    public void setNum(int num, int min, int max) {
        this.min = min;
        this.max = max;
        fill(picker, min, max, "%d" + label);
        select(picker, num);
    }

    public void setLabel(String label) {
        this.label = label;
        fill(picker, min, max, "%d" + label);
    }

    public int getNum() {
        return picker.getValue();
    }

    static void fill(NumberPicker picker, int first, int last, String pattern) {
        String[] values = new String[last - first + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.format(Locale.getDefault(), pattern, first + i);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
    }

    static void select(NumberPicker picker, int value) {
        picker.setValue(Math.max(picker.getMinValue(), Math.min(value, picker.getMaxValue())));
    }
}
