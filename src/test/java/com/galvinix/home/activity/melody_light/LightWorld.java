/*
 * Base for the melody-light screen tests: each test gets a fresh world with an account and one
 * light, a cloud login, and the light's DeviceInfo parsed from the cloud list and pointed at the
 * light's LAN address. The phone's Wi-Fi connection is shadowed onto the loopback address.
 * Subclasses open the screen and start the music service through open() and startService(), which
 * record their controllers so stopWorld() can destroy them before the world stops. The static
 * helpers drive views and the main looper: settle() runs a fixed amount of looper time, while
 * until() polls a condition that background work must satisfy.
 */
package com.galvinix.home.activity.melody_light;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.galvinix.home.api.CloudSession;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.service.MusicPlayService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ComponentController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import world.Device;
import world.World;

/**
 * The world with Ann logged in and her melody light bound and found on the LAN (the phone at 127.0.0.1), and the light's
 * screen opened as MainActivity opens it from the light's row. What a test started is destroyed after it,
 * so that nothing stays registered with the process's LocalBroadcastManager.
 */
public abstract class LightWorld {

    static final String ACCOUNT = "ann@mail.example";

    World world;
    Device light;
    DeviceInfo info;
    ActivityController<MelodyLightMainActivity> controller;
    /**
     * Every controller a test built, in start order.
     */
    final List<ComponentController<?, ?>> started = new ArrayList<>();

    @Before
    public void startWorld() throws Exception {
        world = World.start();
        world.addAccount(ACCOUNT, "secret1", "Ann");
        light = world.addDevice("SPW1001000000004", "3.20", ACCOUNT);
        // A plain activity serves only as the Context for the login and the device list query.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CloudSession.login(activity, ACCOUNT, "secret1");
        JSONObject list = CloudSession.call(cb -> RequestClient.queryDeviceList(activity, "all", cb));
        // Entry 0 is taken as the light, the only device this setup adds.
        info = JSONParseUtils.parseDeviceLists(list).get(0);
        info.setRound(true);
        info.setLocalIp(light.ip);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @After
    public void stopWorld() {
        for (ComponentController<?, ?> c : started) {
            c.destroy();
        }
        world.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Storage is granted only on request so permission tests can open the screen without it;
     * setup() runs the activity through resume, and settle() then lets posted work finish before
     * the activity is returned.
     */
    MelodyLightMainActivity open(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(app(), MelodyLightMainActivity.class).putExtra("esi_Device_Info", info);
        controller = Robolectric.buildActivity(MelodyLightMainActivity.class, intent).setup();
        started.add(controller);
        settle();
        return controller.get();
    }

    void startService() {
        // The service is built from the next intent in the app's started-service queue, so the
        // screen opened before must already have started it.
        started.add(Robolectric.buildService(MusicPlayService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1));
        settle();
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap; x and y are in the view's
        // own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static View row(RecyclerView list, int position) {
        // A fixed 1000 by 1000 pixel measure and layout make the list bind its rows, which
        // findViewHolderForAdapterPosition needs; a position with no bound row returns null, and
        // reading itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(View view) {
        view.performClick();
        // Runs whatever the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void settle() {
        // Fifteen rounds of 20 ms real sleep and 100 ms of looper time: about 300 ms of wall time
        // for other threads and 1.5 s of simulated time for delayed messages.
        for (int i = 0; i < 15; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void until(BooleanSupplier condition) {
        // Polls up to 1500 times at 10 ms, about 15 s, running the main looper each round; the
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt becomes an unchecked exception so the helpers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
