/*
 * Two-outcome callback: onSuccess receives a JSONObject, and onError carries no details.
 */
package com.galvinix.home.listener;

import org.json.JSONObject;

public interface UdpUtilsControlListener {

    void onSuccess(JSONObject json);

    void onError();
}
