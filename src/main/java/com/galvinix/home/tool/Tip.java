/*
 * Shows short toasts and a single shared progress dialog. Any work that starts off the main thread
 * is posted to it, so any thread may call these methods. The dialog lives in one static field:
 * showing it for another activity first dismisses the old dialog, and closing always clears the
 * field.
 */
package com.galvinix.home.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galvinix.home.view.CustomProgressDialog;

/**
 * Toasts, and the one load dialog of the app, kept statically so that any thread can close it.
 */
public class Tip {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Dialog loadDialog;

    private static void runOnMain(Runnable r) {
        // On the main thread the work runs at once, so it takes effect before the call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }

    public static void showToast(final Context context, final int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(final Context context, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Uses the application context for the toast instead of the context that was
                // passed in.
                Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLoadDialog(final Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = (Activity) context;
                // Does nothing for a finishing activity, or when a dialog owned by this same
                // activity is already showing. Repeated calls therefore show only one dialog.
                if (activity.isFinishing()
                        || (loadDialog != null && loadDialog.isShowing() && loadDialog.getOwnerActivity() == activity)) {
                    return;
                }
                // Closes any dialog left over from another activity before the new one replaces it
                // in the field.
                dismiss();
                Dialog dialog = new CustomProgressDialog(activity);
                dialog.show();
                loadDialog = dialog;
            }
        });
    }

    public static void closeLoadDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private static void dismiss() {
        if (loadDialog != null && loadDialog.isShowing()) {
            try {
                loadDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        loadDialog = null;
    }
}
