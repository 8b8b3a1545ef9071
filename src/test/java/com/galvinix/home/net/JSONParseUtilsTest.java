/*
 * Checks JSONParseUtils against replies from a World started for each test, with one account that
 * owns a power strip. Each test fetches data through RequestClient and CloudSession, then parses
 * it. The device-list test shows the two-argument parse carrying local values from an old list
 * into a fresh one. The timer test shows how a start time and duration read back. The schedule
 * test shows the display time and date of weekly, one-time and weekend rules.
 */
package com.galvinix.home.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvinix.home.api.CloudSession;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.PowerPlugInfo;
import com.galvinix.home.bean.ScheduleInfo;
import com.galvinix.home.bean.TimerInfo;
import com.galvinix.home.tool.StaticUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import world.World;

@RunWith(RobolectricTestRunner.class)
public class JSONParseUtilsTest {

    private static final String ACCOUNT = "bob@mail.example";
    private static final String STRIP = "SWW6010110000002";

    private World world;
    private Activity activity;

    /**
     * The world must exist before login, and login points Config.SERVER_URL at the server the
     * world names, which the queries in every test then use.
     */
    @Before
    public void setUp() throws Exception {
        world = World.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        world.addAccount(ACCOUNT, "pw", "Bob");
        world.addDevice(STRIP, "3.31", ACCOUNT);
        assertEquals(200, CloudSession.login(activity, ACCOUNT, "pw"));
    }

    /**
     * JUnit runs this even when a test fails, so each test's world is stopped before the next
     * setUp starts another.
     */
    @After
    public void tearDown() {
        world.stop();
    }

    @Test
    public void deviceListKeepsTheLocalFieldsOfTheOldList() throws Exception {
        // The old list comes from the one-argument overload and is then given local values: an IP
        // address, the round flag and a PowerPlugInfo object.
        List<DeviceInfo> old = JSONParseUtils.parseDeviceLists(CloudSession.call(cb -> RequestClient.queryDeviceList(activity, "all", cb)));
        PowerPlugInfo plug = new PowerPlugInfo();
        old.get(0).setLocalIp("127.0.0.2");
        old.get(0).setRound(true);
        old.get(0).setPowerPlugInfo(plug);

        // A sensor added between the two queries gives the fresh list an entry with no counterpart
        // in the old one.
        world.addDevice("SRW1010110000003", "2.95", ACCOUNT);
        List<DeviceInfo> fresh = JSONParseUtils.parseDeviceLists(CloudSession.call(cb -> RequestClient.queryDeviceList(activity, "all", cb)), old);
        assertEquals(2, fresh.size());
        // The strip keeps its IP, its flag and the very same PowerPlugInfo instance, while the new
        // sensor gets type 2 and an unset round flag.
        assertEquals("127.0.0.2", fresh.get(0).getLocalIp());
        assertTrue(fresh.get(0).isRound());
        assertSame(plug, fresh.get(0).getPowerPlugInfo());
        assertEquals(2, fresh.get(1).getDeviceType());
        assertEquals(false, fresh.get(1).isRound());
    }

    @Test
    public void timersCountDownFromTheirStart() throws Exception {
        // Local wall-clock seconds: epoch milliseconds plus the zone's raw offset, divided by
        // 1000, with no daylight-saving shift added.
        int now = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000);
        // The duration 2*3600+90 = 7290 s is 2 h 1 min 30 s, which reads back below as hour 2 and
        // minute 1, the 30 s dropped.
        JSONObject set = CloudSession.call(cb -> RequestClient.setTimer(activity, STRIP, 3, 1, now, 2 * 3600 + 90, cb));
        assertEquals(200, set.getInt("code"));

        List<TimerInfo> timers = JSONParseUtils.parsePlugTimerData(CloudSession.call(cb -> RequestClient.QueryTimer(activity, STRIP, 0, cb)));
        // The reply lists six timers; the one set here is at index 2, and the first, not set in
        // this test, has zero time left.
        assertEquals(6, timers.size());
        TimerInfo timer = timers.get(2);
        assertEquals(1, timer.getSwitchX());
        assertEquals(2, timer.getHour());
        assertEquals(1, timer.getMinutes());
        // Surplus time is only checked to be above 7280 s, leaving a few seconds for the time
        // between setting and reading.
        assertTrue(timer.getSurplusTime() > 2 * 3600 + 80);
        assertEquals(0, timers.get(0).getSurplusTime());
    }

    @Test
    public void schedulesShowTheirDateAndTime() throws Exception {
        // The parts given here, 2031, 5, 17 and 18:45, are exactly what getDisplayDate and
        // getDisplayTime must return for the second rule.
        int once = StaticUtils.getDstOffsetTime(2031, 5, 17, 18, 45, 0);
        List<Integer> ports = Arrays.asList(1, 0, 0, 0, 0, 0);
        // Three rules go to the strip: one on days 1 to 5 at 7*60+30 = 450 minutes, one once at
        // the time computed above with no days, and one on days 0 and 6 at minute 0.
        CloudSession.call(cb -> RequestClient.setPowerPlugSchedule(activity, STRIP, 0, 1, 1, ports, 0, 7 * 60 + 30, Arrays.asList(1, 2, 3, 4, 5), cb));
        CloudSession.call(cb -> RequestClient.setPowerPlugSchedule(activity, STRIP, 0, 2, 1, ports, once, 0, Collections.<Integer>emptyList(), cb));
        CloudSession.call(cb -> RequestClient.setPowerPlugSchedule(activity, STRIP, 0, 3, 1, ports, 0, 0, Arrays.asList(0, 6), cb));

        List<ScheduleInfo> rules = JSONParseUtils.parseScheduleListInfo(CloudSession.call(cb -> RequestClient.getPlugRule(activity, STRIP, 0, cb)));
        assertEquals(3, rules.size());
        assertEquals(Arrays.asList(7, 30), rules.get(0).getDisplayTime());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), rules.get(0).getWeek());
        assertEquals(Arrays.asList(2031, 5, 17), rules.get(1).getDisplayDate());
        assertEquals(Arrays.asList(18, 45), rules.get(1).getDisplayTime());
        // The weekend rule has no one-time date, yet its display date still has three parts; their
        // values are left unchecked.
        assertEquals(Arrays.asList(0, 0), rules.get(2).getDisplayTime());
        assertEquals(3, rules.get(2).getDisplayDate().size());
    }
}
