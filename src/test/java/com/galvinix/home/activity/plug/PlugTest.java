package com.galvinix.home.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvinix.home.api.CloudSession;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.fragment.power_plug.PowerFragment;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.StaticUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import world.Device;
import world.World;

/**
 * Tests of the plug screens: the world with one account logged in and its bound single plug and six-socket strip;
 * rows as MainActivity reads them (cmd 500), the Intent it starts the plug screens with, and a user's steps.
 */
abstract class PlugTest {

    static final String ACCOUNT = "pat@mail.example";
    static final String PLUG = "SWW1010110000001";
    static final String STRIP = "SWW6010110000002";

    World world;
    Activity activity;
    Device plug;
    Device strip;

    @Before
    public void startWorld() throws Exception {
        world = World.start();
        world.addAccount(ACCOUNT, "secret1", "Pat");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(200, CloudSession.login(activity, ACCOUNT, "secret1"));
        plug = world.addDevice(PLUG, "3.40", ACCOUNT);
        strip = world.addDevice(STRIP, "3.31", ACCOUNT);
    }

    DeviceInfo row(String sn) throws Exception {
        for (DeviceInfo d : JSONParseUtils.parseDeviceLists(CloudSession.call(cb -> RequestClient.queryDeviceList(activity, "all", cb)))) {
            if (d.getSn().equals(sn)) {
                StaticUtils.setIconName(activity, d);
                return d;
            }
        }
        throw new AssertionError("no row " + sn);
    }

    static Intent intent(DeviceInfo info) {
        return new Intent().putExtra("esi_Device_Info", info);
    }

    /** The Intent as the system hands it over from one screen to another: parcelled, so each screen has its own copy. */
    static Intent handedOver(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    ActivityController<PowerPlugMainActivity> open(String sn) throws Exception {
        return Robolectric.buildActivity(PowerPlugMainActivity.class,
                handedOver(intent(row(sn)).setClass(activity, PowerPlugMainActivity.class))).setup();
    }

    /** Opens a tab once the power tab has read the device (cmd 511), as a user's tap comes after it. */
    static void tab(PowerPlugMainActivity main, int button) throws Exception {
        until(() -> !((PowerFragment) main.getSupportFragmentManager().getFragments().get(0)).getPowerPlugInfo()
                .getPowerPlugInfo().getSwitchX().isEmpty());
        click(main.findViewById(button));
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, handedOver(intent)).setup().get();
    }

    static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** A tap, then the screen runs on (ButterKnife takes one tap per frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a finished child's result back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        Intent result = shadowOf(child).getResultIntent();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), result == null ? null : handedOver(result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View item(Activity a, int list, int position) throws Exception {
        RecyclerView r = a.findViewById(list);
        until(() -> r.findViewHolderForAdapterPosition(position) != null);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** Types a name into the open rename dialog and confirms it. */
    static void rename(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Lets the one-second guard against double clicks pass, the screen kept running meanwhile. */
    static void aSecond() throws InterruptedException {
        for (int i = 0; i < 11; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void stopWorld() {
        world.stop();
    }
}
