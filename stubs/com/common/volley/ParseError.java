// Replacement of the changed Volley's ParseError: the reply could not be parsed.
package com.common.volley;

public class ParseError extends VolleyError {

    public ParseError(com.android.volley.VolleyError error) {
        super(error);
    }
}
