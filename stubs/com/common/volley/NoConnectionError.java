// Replacement of the changed Volley's NoConnectionError: no connection could be made.
package com.common.volley;

public class NoConnectionError extends NetworkError {

    public NoConnectionError(com.android.volley.VolleyError error) {
        super(error);
    }
}
