// Replacement of the changed Volley's AuthFailureError: the server refused the credentials.
package com.common.volley;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(com.android.volley.VolleyError error) {
        super(error);
    }
}
