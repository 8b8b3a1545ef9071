package com.galvinix.home.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog shown while a screen waits; a touch outside does not close it.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }
}
