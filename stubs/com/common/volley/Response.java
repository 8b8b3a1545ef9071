// Replacement of the changed Volley's Response: listener types whose onResponse may throw JSONException.
package com.common.volley;

import org.json.JSONException;

public class Response {

    public interface Listener<T> {
        void onResponse(T response) throws JSONException;
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
