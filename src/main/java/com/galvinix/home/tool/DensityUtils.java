/*
 * Converts dip to whole pixels using the display density, rounding half up: 3 dip at density 1.5
 * gives 4.5 + 0.5, which is 5.
 */
package com.galvinix.home.tool;

import android.content.Context;

/**
 * Converts dip to pixels.
 */
public class DensityUtils {

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
