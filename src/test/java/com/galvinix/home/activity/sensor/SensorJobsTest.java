package com.galvinix.home.activity.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.api.CloudSession;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.net.JSONParseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import world.Device;
import world.World;

/**
 * The sensor hub's jobs run as a user runs them, from the Intent MainActivity starts each screen with, against the
 * world's bound hub and its sensors.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorJobsTest {

    private static final String ACCOUNT = "sam@mail.example";
    private static final String HUB = "SRW1010110000001";

    private World world;
    private Device hub;
    private Activity home;
    private List<DeviceInfo> devices;

    @Before
    public void setUp() throws Exception {
        world = World.start();
        world.addAccount(ACCOUNT, "secret1", "Sam");
        home = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(200, CloudSession.login(home, ACCOUNT, "secret1"));
        hub = world.addDevice(HUB, "2.95", ACCOUNT);
        long now = System.currentTimeMillis() / 1000;
        String[][] sensors = {{"01000001", "Kitchen temperature", "1225"}, {"02000001", "Kitchen humidity", "456"},
                {"03000001", "Hall light", "320"}, {"04000001", "Hall noise", "45"}, {"05000001", "Air", "1"},
                {"06000001", "Pressure", "10132"}, {"14000001", "Hall motion", "1"}, {"15000001", "Front door", "0"},
                {"16000001", "Window", "1"}, {"17000001", "Smoke", "1"}, {"19000001", "Door bell", "1"}};
        for (String[] s : sensors) {
            hub.addSensor(s[0], s[1], Integer.parseInt(s[2]), 80);
        }
        world.addDevice("SWW1010110000002", "3.42", ACCOUNT);
        world.addDevice("SWW6010110000003", "3.31", ACCOUNT);
        world.addDevice("SPW1010110000004", "3.34", ACCOUNT);
        devices = JSONParseUtils.parseDeviceLists(CloudSession.call(cb -> RequestClient.queryDeviceList(home, "all", cb)));
    }

    @After
    public void tearDown() {
        world.stop();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private Intent hubIntent() {
        return new Intent().putExtra("esi_Device_Info", devices.get(0));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(10);
        return activity;
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idle(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView.findViewById(id);
    }

    private static void sheet(String item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = sheet.findViewById(R.id.action_sheet_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
                items.getChildAt(i).performClick();
                idle(10);
                return;
            }
        }
        throw new AssertionError("no sheet item " + item);
    }

    private static <V extends View> V find(View view, Class<V> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void hubScreenListsPollsRenamesRemovesAndOpensEachSensorByKind() throws Exception {
        SmartSensorMainActivity main = open(SmartSensorMainActivity.class, hubIntent());
        RecyclerView list = main.findViewById(R.id.smartSensorRecyclerView);
        until(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("22.5℃", text(row(list, 0, R.id.item_sense_value)).replace("  ", ""));
        assertEquals("Kitchen temperature", text(row(list, 0, R.id.item_sense_note)));

        hub.sensorData("01000001", 1250, System.currentTimeMillis() / 1000);
        until(() -> text(row(list, 0, R.id.item_sense_value)).startsWith("25.0"));

        Class<?>[] screens = {TemperatureSensorActivity.class, TemperatureSensorActivity.class,
                TemperatureSensorActivity.class, TemperatureSensorActivity.class, TemperatureSensorActivity.class,
                TemperatureSensorActivity.class, TriggerSensorGroupListActivity.class, DoorSensorActivity.class,
                TriggerSensorGroupListActivity.class, TriggerSensorGroupListActivity.class,
                TriggerSensorGroupListActivity.class};
        String[] ids = hub.sensors.keySet().toArray(new String[0]);
        for (int i = 0; i < screens.length; i++) {
            row(list, i, R.id.item_sense_rl).performClick();
            Intent opened = next(main, screens[i]);
            assertEquals(ids[i], ((SensorDetailsInfo) opened.getSerializableExtra("sensor_info")).getId());
            assertEquals(HUB, ((DeviceInfo) opened.getSerializableExtra("esi_Device_Info")).getSn());
        }

        row(list, 1, R.id.item_sense_rl).performLongClick();
        sheet(main.getString(R.string.edit_name));
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        find(rename.getWindow().getDecorView(), EditText.class).setText("Bathroom humidity");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> text(row(list, 1, R.id.item_sense_note)).equals("Bathroom humidity"));
        assertEquals("Bathroom humidity", hub.sensors.get("02000001").name);

        row(list, 7, R.id.item_sense_rl).performLongClick();
        sheet(main.getString(R.string.delete));
        until(() -> list.getAdapter().getItemCount() == 10);
        assertFalse(hub.sensors.containsKey("15000001"));
    }
}
