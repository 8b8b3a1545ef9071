// Replacement of the changed Volley's NetworkError: the network failed.
package com.common.volley;

public class NetworkError extends VolleyError {

    public NetworkError(com.android.volley.VolleyError error) {
        super(error);
    }
}
