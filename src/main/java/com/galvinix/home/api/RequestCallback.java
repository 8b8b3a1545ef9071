/*
 * Base for request callbacks that Volley calls through onResponse or onErrorResponse. onStart
 * opens the load dialog when it is enabled, and onFinish closes it. isDialogShown pairs the two,
 * so onFinish closes only a dialog this callback opened, and repeated calls do nothing. Subclasses
 * implement onResponse and may call convertError, which passes the error and the toast flag on to
 * HttpUtils.
 */
package com.galvinix.home.api;

import android.content.Context;

import com.galvinix.home.net.HttpUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.tool.logger.ILogger;
import com.common.volley.Response;
import com.common.volley.VolleyError;

import org.json.JSONException;

/**
 * Volley listener and error listener of a request: shows the load dialog from onStart when asked
 * (closed again in onFinish) and turns an error into its message, toasted when asked.
 */
public abstract class RequestCallback<T> implements Response.Listener<T>, Response.ErrorListener {

    /**
     * Public and never assigned in this class, so it stays false unless a subclass or caller sets
     * it.
     */
    public boolean isSuccessResult;
    private final boolean isShowLoadDialog;
    private final boolean isShowErrorToast;
    /**
     * Set only when onStart actually showed the dialog, and cleared once onFinish closes it.
     */
    private boolean isDialogShown;

    public RequestCallback() {
        // By default both the load dialog and the error toast are on.
        this(true, true);
    }

    public RequestCallback(boolean isShowLoadDialog) {
        this(isShowLoadDialog, true);
    }

    public RequestCallback(boolean isShowLoadDialog, boolean isShowErrorToast) {
        this.isShowLoadDialog = isShowLoadDialog;
        this.isShowErrorToast = isShowErrorToast;
    }

    public void onStart(Context context) {
        if (isShowLoadDialog) {
            Tip.showLoadDialog(context);
            isDialogShown = true;
        }
    }

    public void onFinish() {
        if (isDialogShown) {
            Tip.closeLoadDialog();
            isDialogShown = false;
        }
    }

    @Override
    public abstract void onResponse(T response) throws JSONException;

    @Override
    public void onErrorResponse(VolleyError error) {
        // By default the error is only logged; nothing here shows a message or closes the dialog.
        ILogger.e(error);
    }

    public void convertError(Context context, VolleyError error) {
        HttpUtils.convertError(context, error, isShowErrorToast);
    }
}
