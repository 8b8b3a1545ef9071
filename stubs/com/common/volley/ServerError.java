// Replacement of the changed Volley's ServerError: the server answered with an error status.
package com.common.volley;

public class ServerError extends VolleyError {

    public ServerError(com.android.volley.VolleyError error) {
        super(error);
    }
}
