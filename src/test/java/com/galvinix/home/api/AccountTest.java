/*
 * Calls RequestClient directly, without screens, against a fresh World for each test:
 * registration, login and the device list. CloudSession wraps each callback-style request and
 * returns the JSON reply or the login status code. setUp starts the world and tearDown stops it,
 * and a bare Activity supplies the context the client and Preferences need.
 */
package com.galvinix.home.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.Preferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import world.World;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String ACCOUNT = "ann@mail.example";

    private World world;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        world = World.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        world.stop();
    }

    @Test
    public void registerThenLogInAndReadTheDeviceList() throws Exception {
        JSONObject register = CloudSession.call(cb -> RequestClient.registerServer(activity, ACCOUNT, "secret1", "Ann", Config.REGISTER_OEM, cb));
        assertEquals(200, register.getInt("code"));
        // Registering the same account again is answered with code 430.
        JSONObject again = CloudSession.call(cb -> RequestClient.registerServer(activity, ACCOUNT, "other", "Ann", Config.REGISTER_OEM, cb));
        assertEquals(430, again.getInt("code"));

        // A wrong password returns 402. A correct one returns 200 and stores a non-empty Cookie
        // preference.
        assertEquals(402, CloudSession.login(activity, ACCOUNT, "wrong"));
        assertEquals(200, CloudSession.login(activity, ACCOUNT, "secret1"));
        assertNotEquals("", Preferences.getParam(activity, "Cookie", ""));

        // Two devices are added to the account. The parser must keep their order and set device
        // type and the new-version flag as the assertions expect: 1 with true for the first, 6
        // with false for the second.
        world.addDevice("SWW1010110000001", "3.40", ACCOUNT);
        world.addDevice("SWW6010110000002", "3.31", ACCOUNT);
        JSONObject list = CloudSession.call(cb -> RequestClient.queryDeviceList(activity, "all", cb));
        List<DeviceInfo> devices = JSONParseUtils.parseDeviceLists(list);
        assertEquals(2, devices.size());
        assertEquals("SWW1010110000001", devices.get(0).getSn());
        assertEquals(1, devices.get(0).getDeviceType());
        assertEquals(true, devices.get(0).getIsNewVer());
        assertEquals(6, devices.get(1).getDeviceType());
        assertEquals(false, devices.get(1).getIsNewVer());
    }
}
