/*
 * Holds one request: a url, a method code and a parameter map that toString appends to url as
 * "&key=value" pairs with encoded values. addParam skips empty keys and stores null values as "".
 */
package com.galvinix.home.net;

import android.text.TextUtils;

import com.galvinix.home.tool.StaticUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    private boolean couldFastLink = false;

    private Map<String, Object> params = new HashMap<>();

    public String url;

    public int method = 0;

    public void addParam(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            value = "";
        }
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getMethod() {
        // url must be set first, or replace throws NullPointerException. A fixed base-address
        // prefix is removed from it.
        return url.replace("http://server.example:80/services/ajax.html", "");
    }


    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url);
        // HashMap order is unspecified, so the parameter order can vary between runs. Every pair
        // starts with "&", even the first.
        for (String key : params.keySet()) {
            stringBuffer.append("&");
            stringBuffer.append(key);
            stringBuffer.append("=");
            stringBuffer.append(StaticUtils.encode(String.valueOf(params.get(key))));
        }
        return stringBuffer.toString();
    }

    public String printParams(){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url);
        for (String key : params.keySet()) {
            stringBuffer.append("&" + key + "=" + params.get(key));
        }
        return stringBuffer.toString();
    }

    public void setFastLink(boolean fastLink) {
        this.couldFastLink = fastLink;
    }

    public boolean couldFastLink() {
        return this.couldFastLink;
    }

}
