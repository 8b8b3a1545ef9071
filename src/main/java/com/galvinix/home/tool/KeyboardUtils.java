package com.galvinix.home.tool;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A touch that reached the activity itself fell on blank space: hide the keyboard on its down event.
     */
    public static void hideSoftInputOnBlankAreaTouch(Activity activity, MotionEvent event) {
        if (activity != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftInput(activity);
        }
    }
}
