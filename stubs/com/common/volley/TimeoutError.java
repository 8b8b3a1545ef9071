// Replacement of the changed Volley's TimeoutError: no reply in time.
package com.common.volley;

public class TimeoutError extends VolleyError {

    public TimeoutError(com.android.volley.VolleyError error) {
        super(error);
    }
}
