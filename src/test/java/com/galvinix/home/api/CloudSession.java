/*
 * Runs RequestClient calls one at a time for Robolectric tests and logs in to the world's cloud.
 * call hands the request a callback that saves the reply or the error, then pumps the main looper
 * until one of them arrives. login chains three such calls and changes the static
 * Config.SERVER_URL on the way: it resets it to the main server, then switches it to the URL the
 * first reply names before asking for the key and logging in. Later calls in the same test
 * therefore go to that server.
 */
package com.galvinix.home.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.lib.Config;
import com.common.volley.VolleyError;

import org.json.JSONObject;

import java.util.function.Consumer;

/**
 * Runs RequestClient calls against the world and logs in as the app does (cmd 100, 102, 103).
 */
public class CloudSession {

    public static JSONObject call(Consumer<RequestCallback<JSONObject>> request) throws InterruptedException {
        // One-element arrays let the anonymous callback store results that this method reads after
        // it returns.
        final JSONObject[] reply = new JSONObject[1];
        final VolleyError[] error = new VolleyError[1];
        request.accept(new RequestCallback<JSONObject>(false, false) {
            @Override
            public void onResponse(JSONObject response) {
                reply[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                error[0] = e;
            }
        });
        // Each round runs the queued main-looper work and then sleeps 10 ms, so the wait ends
        // after about ten seconds at most.
        for (int i = 0; i < 1000 && reply[0] == null && error[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An error reply and no reply both fail the test; the message shows the error, or null
        // when time ran out.
        if (reply[0] == null) {
            fail("no reply: " + error[0]);
        }
        return reply[0];
    }

    public static int login(Activity activity, String account, String password) throws Exception {
        Config.SERVER_URL = Config.MAIN_SERVER_URL;
        JSONObject slave = call(cb -> RequestClient.querySlaveServerAddress(activity, 100, account, cb));
        assertEquals(200, slave.getInt("code"));
        Config.SERVER_URL = slave.getJSONObject("data").getString("url");
        JSONObject key = call(cb -> RequestClient.queryLoginKey(activity, account, cb));
        assertEquals(200, key.getInt("code"));
        String loginKey = key.getJSONObject("data").getString("key");
        // The key from the second call goes into the login call, and the code is returned rather
        // than asserted, so each caller checks it.
        JSONObject login = call(cb -> RequestClient.loginServer(activity, account, password, loginKey,
                MyApplication.getInstance().getUserIdAndChannelId(), 0, cb));
        return login.getInt("code");
    }
}
