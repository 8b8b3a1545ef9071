/*
 * Both wheels start at 0, so each wheel's index is the number it shows and can be read back
 * directly.
 */
package com.galvinix.home.view;

import android.view.View;
import android.widget.NumberPicker;

import com.galvinix.home.R;

import java.util.Locale;

/**
 * Price wheels: whole units and hundredths, read back as "d.dd".
 */
public class WheelPrice {
    private final NumberPicker units;
    private final NumberPicker cents;

    public WheelPrice(View view) {
        units = (NumberPicker) view.findViewById(R.id.price_units);
        cents = (NumberPicker) view.findViewById(R.id.price_cents);
        WheelNum.fill(units, 0, 999, "%d");
        WheelNum.fill(cents, 0, 99, ".%02d");
    }

    /**
     * Out-of-range values are clamped, not wrapped: 1200 units selects 999.
     */
    public void setPicker(int units, int cents) {
        WheelNum.select(this.units, units);
        WheelNum.select(this.cents, cents);
    }

    public String getPrice() {
        // Locale.US fixes the digits and the decimal point: units 12 and cents 5 give "12.05".
        return String.format(Locale.US, "%d.%02d", units.getValue(), cents.getValue());
    }
}
