package com.galvinix.home.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The power gauge of one socket in the strip's details grid; its size comes from its layout.
 */
public class PowerDetailsPanelView extends PowerPanelView {

    public PowerDetailsPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
