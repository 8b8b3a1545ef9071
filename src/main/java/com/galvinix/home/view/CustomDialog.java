/*
 * The Builder creates the dialog at once, and each setter writes straight into it. create
 * therefore returns that same instance every time it is called. The resource-id overloads resolve
 * their text through the dialog's own context.
 */
package com.galvinix.home.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialog with one or two buttons, made through its Builder. A button closes the dialog
 * after its listener, or at once when it has none.
 */
public class CustomDialog extends AlertDialog {

    protected CustomDialog(Context context) {
        super(context);
    }

    /**
     * Setters return the builder so calls chain; the positive button's text can be given only as a
     * resource id.
     */
    public static class Builder {
        private final CustomDialog dialog;

        public Builder(Context context) {
            dialog = new CustomDialog(context);
        }

        public Builder setMessage(int message) {
            return setMessage(dialog.getContext().getString(message));
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, dialog.getContext().getString(text), listener);
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(dialog.getContext().getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public CustomDialog create() {
            return dialog;
        }
    }
}
