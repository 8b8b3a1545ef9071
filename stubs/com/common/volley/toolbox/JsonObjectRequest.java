// Replacement of the changed Volley's toolbox.JsonObjectRequest: JSON reply, a saved session cookie sent, the reply's Set-Cookie put into the JSON as "Cookie".
package com.common.volley.toolbox;

import android.text.TextUtils;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.volley.Request;
import com.common.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    private final JSONObject body;

    private String cookie;

    public JsonObjectRequest(String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(body == null ? Method.GET : Method.POST, url, listener, errorListener);
        this.body = body;
    }

    public void setSaveCookie(String cookie) {
        this.cookie = cookie;
    }

    public void removeCookie() {
        cookie = null;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (cookie != null) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return body == null ? null : body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8")));
            List<String> cookies = new ArrayList<>();
            if (response.allHeaders != null) {
                for (Header header : response.allHeaders) {
                    if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                        cookies.add(header.getValue().split(";", 2)[0].trim());
                    }
                }
            }
            if (!cookies.isEmpty()) {
                json.put("Cookie", TextUtils.join("; ", cookies));
            }
            return com.android.volley.Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | UnsupportedEncodingException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }
}
