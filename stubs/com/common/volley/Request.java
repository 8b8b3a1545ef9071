// Replacement of the changed Volley's Request: a served com.android.volley Request that hands replies and errors to this package's listeners.
package com.common.volley;

import org.json.JSONException;

public abstract class Request<T> extends com.android.volley.Request<T> {

    private final Response.Listener<T> listener;

    protected Request(int method, String url, Response.Listener<T> listener, final Response.ErrorListener errorListener) {
        super(method, url, error -> errorListener.onErrorResponse(VolleyError.from(error)));
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        try {
            listener.onResponse(response);
        } catch (JSONException e) {
            deliverError(new com.android.volley.ParseError(e));
        }
    }
}
