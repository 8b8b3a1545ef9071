// Replacement of the changed Volley's VolleyError: carries an error of the served com.android.volley.
package com.common.volley;

public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError(com.android.volley.VolleyError error) {
        super(error.getMessage(), error);
        networkResponse = error.networkResponse == null ? null : new NetworkResponse(error.networkResponse);
    }

    static VolleyError from(com.android.volley.VolleyError error) {
        if (error instanceof com.android.volley.NoConnectionError) {
            return new NoConnectionError(error);
        } else if (error instanceof com.android.volley.NetworkError) {
            return new NetworkError(error);
        } else if (error instanceof com.android.volley.TimeoutError) {
            return new TimeoutError(error);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            return new AuthFailureError(error);
        } else if (error instanceof com.android.volley.ServerError) {
            return new ServerError(error);
        } else if (error instanceof com.android.volley.ParseError) {
            return new ParseError(error);
        }
        return new VolleyError(error);
    }
}
