/*
 * Builds a test world with one account, a hub holding eleven sensors and three more devices, logs
 * in through CloudSession, and drives each screen from the Intents that earlier screens started.
 * Screens are chained with three helpers: next pops a started Intent, open builds the activity
 * from a parcelled copy, and openFor with back records each child's request code and hands its
 * result to the parent. Time moves only by idling the main looper, and until polls for a condition
 * between idles. The synchronized (world) blocks hold the world's monitor across several steps, so
 * any world code that synchronizes on it waits until the block ends. Results are checked on the
 * screens as well as on the world's devices, rules and request log.
 */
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
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.add_network.UpdateDeviceActivity;
import com.galvinix.home.activity.melody_light.MelodyLightSettingAlertActivity;
import com.galvinix.home.activity.plug.DevicesAboutActivity;
import com.galvinix.home.api.CloudSession;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.SensorDetailsInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.view.toggleButton.ToggleButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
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
    /**
     * The account's devices as the cloud lists them; index 0 is used as the hub throughout.
     */
    private List<DeviceInfo> devices;
    /**
     * The request code each child was started with, keyed by the child activity, so back can
     * answer the parent with the matching code.
     */
    private final Map<Activity, Integer> requests = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        world = World.start();
        world.addAccount(ACCOUNT, "secret1", "Sam");
        home = Robolectric.buildActivity(Activity.class).setup().get();
        // The login must return 200 before any other cloud call is made.
        assertEquals(200, CloudSession.login(home, ACCOUNT, "secret1"));
        // The hub reports firmware 2.90, which the settings test expects as the current version.
        hub = world.addDevice(HUB, "2.90", ACCOUNT);
        // Each sensor gets an id, a name and a starting value. The screens are expected to list
        // them in this order, so row 0 is the kitchen temperature and row 7 the front door.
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
        // The three extra devices, a plug, a strip and a light, are the action targets in the
        // scene test.
        devices = JSONParseUtils.parseDeviceLists(CloudSession.call(cb -> RequestClient.queryDeviceList(home, "all", cb)));
    }

    @After
    public void tearDown() {
        world.stop();
    }

    /**
     * Advances the main looper's clock by the given time, running everything that falls due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls up to 300 times. Each round advances the looper 20 ms and sleeps 10 ms of real time so
     * that world threads can answer, giving at most 6 s of looper time. The last assert fails the
     * test if the condition never held.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Variant for checks that throw, such as cloud queries. A thrown exception fails the test at
     * once as an AssertionError labeled with what.
     */
    private static void until(String what, Callable<Boolean> check) throws InterruptedException {
        until(() -> {
            try {
                return check.call();
            } catch (Exception e) {
                throw new AssertionError(what, e);
            }
        });
    }

    /** How many requests of this cloud command the world has seen. */
    private long requests(int cmd) {
        // Copies world.requests before streaming, so entries the world appends during the count do
        // not disturb it. A request matches when its text ends with a space followed by the
        // command number.
        return new ArrayList<>(world.requests).stream().filter(r -> r.endsWith(" " + cmd)).count();
    }

    /** Lets replies that the world held back arrive and their callbacks run. */
    private static void drain() throws InterruptedException {
        // Forty rounds of 200 ms of looper time and a 10 ms sleep, which is 8 s of looper time in
        // all.
        for (int i = 0; i < 40; i++) {
            idle(200);
            Thread.sleep(10);
        }
    }

    /**
     * Waits for the latest dialog to stop showing; a dialog must already have been shown, since
     * Robolectric returns null when there is none.
     */
    private static void settle() throws InterruptedException {
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Starts hub screens with the hub's DeviceInfo under the extra key the screens read.
     */
    private Intent hubIntent() {
        return new Intent().putExtra("esi_Device_Info", devices.get(0));
    }

    /**
     * Round-trips an Intent through a Parcel so the activity receives unmarshalled copies of its
     * extras rather than the test's own objects, as happens across a real start. The class loader
     * lets app types in the extras be read back. A null Intent, such as a result with no data,
     * passes straight through.
     */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        copy.setExtrasClassLoader(SensorJobsTest.class.getClassLoader());
        parcel.recycle();
        return copy;
    }

    /**
     * Builds the activity and runs it through setup, then idles briefly so that work posted during
     * creation runs.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, parcelled(intent)).setup().get();
        idle(10);
        return activity;
    }

    /**
     * Pops the next Intent the activity started and checks its target class. Each call consumes
     * one Intent, so calls must follow the order in which the screens were started.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Scrolls first so the holder at that position is bound, since
     * findViewHolderForAdapterPosition gives null for unbound rows.
     */
    private static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idle(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView.findViewById(id);
    }

    /**
     * Clicks the action-sheet entry whose text matches, searching the latest dialog's item
     * container, and fails if no entry has that text.
     */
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

    /**
     * Checks the target class with next, then reads the for-result record that carries the request
     * code.
     */
    private static ShadowActivity.IntentForResult started(Activity parent, Class<?> cls) {
        next(parent, cls);
        return shadowOf(parent).getNextStartedActivityForResult();
    }

    /**
     * Opens the child the parent started for a result and stores its request code for back.
     */
    private <T extends Activity> T openFor(Activity parent, Class<T> cls) {
        ShadowActivity.IntentForResult started = started(parent, cls);
        T child = open(cls, started.intent);
        requests.put(child, started.requestCode);
        return child;
    }

    /**
     * Delivers a finished child's result the way the system would. The parent receives the request
     * code stored by openFor, the child's result code and a parcelled copy of its result Intent.
     * The child must already be finishing.
     */
    private void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).callOnActivityResult(requests.get(child), shadowOf(child).getResultCode(), parcelled(shadowOf(child).getResultIntent()));
        idle(10);
    }

    /**
     * Returns the latest alert dialog after checking that it is showing exactly the given message.
     */
    private static AlertDialog dialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(10);
    }

    /**
     * Depth-first search that returns the first view of the class, the root included, or null; it
     * reaches the EditText inside rename dialogs.
     */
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
        // All eleven sensors must be listed before any row is read.
        until(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("22.5℃", text(row(list, 0, R.id.item_sense_value)));
        assertEquals("Kitchen temperature", text(row(list, 0, R.id.item_sense_note)));

        // A new reading pushed to the world must reach the list with no user action, so the screen
        // has to poll.
        hub.sensorData("01000001", 1250, System.currentTimeMillis() / 1000);
        until(() -> text(row(list, 0, R.id.item_sense_value)).startsWith("25.0"));

        // The sensor kind chooses the detail screen. The first six rows open a chart, row 7 (the
        // front door) opens the door screen, and rows 6 and 8 to 10 open a trigger list.
        Class<?> t = TemperatureSensorActivity.class, g = TriggerSensorGroupListActivity.class;
        Class<?>[] screens = {t, t, t, t, t, t, g, DoorSensorActivity.class, g, g, g};
        String[] ids = hub.sensors.keySet().toArray(new String[0]);
        for (int i = 0; i < screens.length; i++) {
            row(list, i, R.id.item_sense_rl).performClick();
            Intent opened = next(main, screens[i]);
            // Each opened screen must get the sensor at the same position in hub.sensors' key set,
            // together with the hub's DeviceInfo.
            assertEquals(ids[i], ((SensorDetailsInfo) opened.getSerializableExtra("sensor_info")).getId());
            assertEquals(HUB, ((DeviceInfo) opened.getSerializableExtra("esi_Device_Info")).getSn());
        }

        // A long press offers a sheet; renaming row 1 must change the world's sensor name as well
        // as the list.
        row(list, 1, R.id.item_sense_rl).performLongClick();
        sheet(main.getString(R.string.edit_name));
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        find(rename.getWindow().getDecorView(), EditText.class).setText("Bathroom humidity");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> text(row(list, 1, R.id.item_sense_note)).equals("Bathroom humidity"));
        assertEquals("Bathroom humidity", hub.sensors.get("02000001").name);

        // Deleting row 7 must remove the front door sensor from both the hub and the list.
        row(list, 7, R.id.item_sense_rl).performLongClick();
        sheet(main.getString(R.string.delete));
        until(() -> list.getAdapter().getItemCount() == 10);
        assertFalse(hub.sensors.containsKey("15000001"));

        SwipeRefreshLayout pull = main.findViewById(R.id.smart_sensor_sr);
        // The hub's sensors are emptied and a refresh is started while the world's monitor is
        // held. Afterwards the refresh must stop spinning, and row 0 must still open a chart
        // screen.
        synchronized (world) {
            hub.sensors.clear();
            main.onRefresh();
            idle(600);
        }
        until(() -> !pull.isRefreshing());
        row(list, 0, R.id.item_sense_rl).performClick();
        next(main, TemperatureSensorActivity.class);
    }

    @Test
    public void addingASensorPairsItOrSaysNoneWasFoundWhenTheMinuteRunsOut() throws Exception {
        ShadowChoreographer.setPaused(true);
        ActivityController<SmartSensorMainActivity> hubScreen = Robolectric.buildActivity(SmartSensorMainActivity.class, hubIntent()).setup();
        SmartSensorMainActivity main = hubScreen.get();
        RecyclerView list = main.findViewById(R.id.smartSensorRecyclerView);
        until(() -> list.getAdapter().getItemCount() == 11);
        idle(100);
        click(main, R.id.add_new_sensor_rl);
        ChooseAddNewSensorDeviceActivity choose = open(ChooseAddNewSensorDeviceActivity.class, next(main, ChooseAddNewSensorDeviceActivity.class));
        // Choosing the door kind must put the hub into learning mode before the wait screen
        // starts.
        click(choose, R.id.choose_door);
        until(() -> shadowOf(choose).peekNextStartedActivity() != null);
        assertTrue(hub.learning);
        Intent waitIntent = next(choose, AddNewSensorActivity.class);

        ActivityController<AddNewSensorActivity> waiting = Robolectric.buildActivity(AddNewSensorActivity.class, waitIntent).setup();
        AddNewSensorActivity wait = waiting.get();
        assertEquals(main.getString(R.string.door_sensor), text(wait.findViewById(R.id.tvCenterTitle)));
        // Waits until the screen's private idList, read by reflection, is set before pairing.
        until(() -> ReflectionHelpers.getField(wait, "idList") != null);
        idle(100);
        // The wait screen goes to the background and comes back before the sensor pairs, and it
        // must still notice the new sensor, start the result screen and finish.
        waiting.pause().stop().restart().start().resume();
        assertTrue(hub.pairSensor("15000002", "Back door", 0, 90));
        until(() -> shadowOf(wait).peekNextStartedActivity() != null);
        assertTrue(wait.isFinishing());
        AddNewSensorFailureOrSuccessActivity found = open(AddNewSensorFailureOrSuccessActivity.class,
                next(wait, AddNewSensorFailureOrSuccessActivity.class));
        // The result screen names the new sensor; its button must also close the chooser, and main
        // reloads to twelve sensors.
        assertEquals("Back door was added.", text(found.findViewById(R.id.sensor_result_text)));
        click(found, R.id.sensor_result_button);
        idle(10);
        assertTrue(choose.isFinishing());
        hubScreen.pause().resume();
        until(() -> list.getAdapter().getItemCount() == 12);

        // A second wait screen is set up, sends its 517 request, is backed out of and stopped, all
        // while the world's monitor is held. A sensor added afterwards must not make this screen
        // start anything.
        ActivityController<AddNewSensorActivity> leaving = Robolectric.buildActivity(AddNewSensorActivity.class, waitIntent);
        long asked = requests(517);
        synchronized (world) {
            leaving.setup();
            until(() -> requests(517) > asked);
            leaving.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            leaving.pause().stop();
        }
        idle(1000);
        hub.addSensor("15000003", "Side door", 0, 90);
        drain();
        assertEquals(null, shadowOf(leaving.get()).peekNextStartedActivity());

        // A third wait screen shows nothing after 30 s and reports sensor_not_found by 61 s, which
        // is the minute the test's name refers to.
        AddNewSensorActivity late = open(AddNewSensorActivity.class, waitIntent);
        idle(30_000);
        assertEquals(null, shadowOf(late).peekNextStartedActivity());
        idle(31_000);
        AddNewSensorFailureOrSuccessActivity none = open(AddNewSensorFailureOrSuccessActivity.class,
                next(late, AddNewSensorFailureOrSuccessActivity.class));
        assertEquals(main.getString(R.string.sensor_not_found), text(none.findViewById(R.id.sensor_result_text)));
    }

    /**
     * Builds the range label a chart shows. It is the date back units of field before now, the
     * localized "to" word with two spaces on each side, then the date endBack units of endField
     * before now.
     */
    private static String dates(String pattern, int field, int back, int endField, int endBack, String to) {
        Calendar from = Calendar.getInstance();
        from.add(field, -back);
        Calendar end = Calendar.getInstance();
        end.add(endField, -endBack);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(from.getTime()) + "  " + to + "  "
                + new SimpleDateFormat(pattern, Locale.getDefault()).format(end.getTime());
    }

    /**
     * Scrolls the chart to its left edge and sends a touch-up so it acts on the swipe, which is
     * expected to load the previous page.
     */
    private static void swipeToOldest(Activity chart) {
        idle(50);
        View scroll = chart.findViewById(R.id.temperature_chartview_sv);
        scroll.scrollTo(0, 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(200);
    }

    /**
     * Keeps scrolling the event list to its current end, which is expected to page in older
     * events. It stops when the list holds exactly events rows and the last row shows the oldest
     * time.
     */
    private static void pageToEnd(RecyclerView list, int events, String oldest) throws InterruptedException {
        until(() -> {
            list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
            idle(20);
            RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(events - 1);
            View time = last == null ? null : last.itemView.findViewById(R.id.item_sensor_trigger_group_time);
            return list.getAdapter().getItemCount() == events && time != null && text(time).equals(oldest);
        });
    }

    @Test
    public void historyChartsPageBackByHourDayAndMonthAndEventListsPageToTheOldest() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Twenty door events 3 h apart alternate between values 1 and 0, and twenty motion events
        // are 5 h apart. The oldest door event is therefore 20 × 3 = 60 h back and the oldest
        // motion event 20 × 5 = 100 h back.
        for (int k = 1; k <= 20; k++) {
            hub.sensorData("15000001", k % 2, now - k * 3 * 3600);
            hub.sensorData("14000001", 1, now - k * 5 * 3600);
        }
        SmartSensorMainActivity main = open(SmartSensorMainActivity.class, hubIntent());
        RecyclerView sensors = main.findViewById(R.id.smartSensorRecyclerView);
        until(() -> sensors.getAdapter().getItemCount() == 11);
        String to = main.getString(R.string.to);
        // Expected units of the six chart sensors in row order; the air sensor shows none.
        String[] units = {"℃", "%", "lux", "db", "", "mbar"};
        TemperatureSensorActivity[] charts = new TemperatureSensorActivity[units.length];
        for (int i = 0; i < units.length; i++) {
            row(sensors, i, R.id.item_sense_rl).performClick();
            TemperatureSensorActivity chart = open(TemperatureSensorActivity.class, next(main, TemperatureSensorActivity.class));
            charts[i] = chart;
            assertEquals(units[i], text(chart.findViewById(R.id.temperature_sense_unit)));
            // Each chart opens on hourly data from 23 hours ago through the current hour.
            until(() -> text(chart.findViewById(R.id.temperature_sense_date)).equals(
                    dates("MM-dd HH:00", Calendar.HOUR_OF_DAY, 23, Calendar.HOUR_OF_DAY, 0, to)));
        }
        // Clearing the log leaves only the requests of the chart opened below to be counted.
        world.requests.clear();
        TemperatureSensorActivity early;
        // A chart is opened and swiped to its oldest data while the world's monitor is held. It
        // must then show the first hourly range, with exactly one 521 request logged, so that
        // swipe fetched nothing more.
        synchronized (world) {
            row(sensors, 0, R.id.item_sense_rl).performClick();
            early = open(TemperatureSensorActivity.class, next(main, TemperatureSensorActivity.class));
            swipeToOldest(early);
        }
        until(() -> text(early.findViewById(R.id.temperature_sense_date)).equals(
                dates("MM-dd HH:00", Calendar.HOUR_OF_DAY, 23, Calendar.HOUR_OF_DAY, 0, to)));
        assertEquals(1, requests(521));
        TemperatureSensorActivity chart = charts[0];
        TextView date = chart.findViewById(R.id.temperature_sense_date);
        swipeToOldest(chart);
        // Each swipe goes one page further back: 23 to 47 hours in the hour view, 30 to 60 days in
        // the day view and 12 to 24 months in the month view, each ending at the same point.
        until(() -> text(date).equals(dates("MM-dd HH:00", Calendar.HOUR_OF_DAY, 47, Calendar.HOUR_OF_DAY, 0, to)));
        click(chart, R.id.temperature_sense_day_rb);
        until(() -> text(date).equals(dates("MM-dd", Calendar.DATE, 30, Calendar.DATE, 1, to)));
        swipeToOldest(chart);
        until(() -> text(date).equals(dates("MM-dd", Calendar.DATE, 60, Calendar.DATE, 1, to)));
        click(chart, R.id.temperature_sense_month_rb);
        until(() -> text(date).equals(dates("yyyy-MM", Calendar.MONTH, 12, Calendar.MONTH, 1, to)));
        swipeToOldest(chart);
        until(() -> text(date).equals(dates("yyyy-MM", Calendar.MONTH, 24, Calendar.MONTH, 1, to)));
        click(chart, R.id.temperature_sense_day_rb);
        // Returning to the day view keeps its 60-day range rather than starting over.
        assertEquals(dates("MM-dd", Calendar.DATE, 60, Calendar.DATE, 1, to), text(date));

        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        row(sensors, 7, R.id.item_sense_rl).performClick();
        Intent doorIntent = next(main, DoorSensorActivity.class);
        DoorSensorActivity door = open(DoorSensorActivity.class, doorIntent);
        View top = door.findViewById(R.id.door_sense_status_top);
        View bottom = door.findViewById(R.id.door_sense_status_bottom);
        until(() -> bottom.getVisibility() == View.VISIBLE);
        // Door rows are newest first. The top row is today's closed state stamped now, and the
        // next is the open event 3 h ago, where k = 1 gives 1 % 2 = 1.
        assertEquals(main.getString(R.string.today), text(door.findViewById(R.id.door_sense_status_date)));
        assertEquals(hhmm.format(new Date(now * 1000)), text(top.findViewById(R.id.door_sensor_time)));
        assertEquals(main.getString(R.string.close_door), text(top.findViewById(R.id.door_sensor_status)));
        assertEquals(hhmm.format(new Date((now - 3 * 3600) * 1000)), text(bottom.findViewById(R.id.door_sensor_time)));
        assertEquals(main.getString(R.string.open_door), text(bottom.findViewById(R.id.door_sensor_status)));
        // There are 21 rows, the twenty logged events plus the newest one at now, and the list
        // ends with the event 60 h back.
        pageToEnd(door.findViewById(R.id.recyclerView), 21, hhmm.format(new Date((now - 60 * 3600) * 1000)));
        // A door screen is built and torn down while the world's monitor is held; drain then lets
        // its late replies arrive, which must not break the test.
        ActivityController<DoorSensorActivity> left = Robolectric.buildActivity(DoorSensorActivity.class, doorIntent);
        synchronized (world) {
            left.setup().pause().stop().destroy();
        }
        drain();

        row(sensors, 6, R.id.item_sense_rl).performClick();
        TriggerSensorGroupListActivity motion = open(TriggerSensorGroupListActivity.class, next(main, TriggerSensorGroupListActivity.class));
        RecyclerView events = motion.findViewById(R.id.recyclerView);
        // Motion events page the same way down to 100 h back, and motion rows hide the status
        // view.
        pageToEnd(events, 21, hhmm.format(new Date((now - 100 * 3600) * 1000)));
        assertEquals(View.GONE, row(events, 0, R.id.item_sensor_trigger_group_status).getVisibility());
    }

    @Test
    public void hubSettingsRenameUpdateAboutAndReset() throws Exception {
        // The hub's row gets round set and its local IP, and the update intent is later expected
        // to carry that IP.
        devices.get(0).setRound(true);
        devices.get(0).setLocalIp(hub.ip);
        SmartSensorMainActivity main = open(SmartSensorMainActivity.class, hubIntent());
        click(main, R.id.llRight);
        SensorDeviceSettingActivity settings = openFor(main, SensorDeviceSettingActivity.class);
        assertEquals("2.90", text(settings.findViewById(R.id.device_setting_version_tv)));
        // Settings must show 2.90 as the current firmware and 2.95 as the newest.
        assertEquals("2.95", text(settings.findViewById(R.id.device_setting_newversion_tv)));

        click(settings, R.id.device_setting_name_rl);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        find(rename.getWindow().getDecorView(), EditText.class).setText("Hall hub");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the rename dialog to close before checking the world's hub name.
        settle();
        assertEquals("Hall hub", hub.name);
        assertEquals("Hall hub", text(settings.findViewById(R.id.device_setting_name)));

        click(settings, R.id.device_setting_update);
        Intent update = started(settings, UpdateDeviceActivity.class).intent;
        assertEquals(HUB, update.getStringExtra(UpdateDeviceActivity.DEVICE_SN_KEY));
        assertEquals(hub.ip, update.getStringExtra(UpdateDeviceActivity.DEVICE_IP_KEY));
        open(UpdateDeviceActivity.class, update);
        // Opening the update screen with that intent must get firmware sent to the hub.
        until(() -> hub.firmware != null);

        click(settings, R.id.device_setting_about_rl);
        DevicesAboutActivity about = open(DevicesAboutActivity.class, next(settings, DevicesAboutActivity.class));
        assertEquals(HUB, text(about.findViewById(R.id.about_sn_msg_tv)));
        assertEquals(hub.mac, text(about.findViewById(R.id.about_mac_msg_tv)));

        click(settings, R.id.llLeftGoBack);
        // Going back hands main the settings result, and main's title must then show the new hub
        // name.
        back(main, settings);
        assertEquals("Hall hub", text(main.findViewById(R.id.tvCenterTitle)));

        click(main, R.id.llRight);
        settings = openFor(main, SensorDeviceSettingActivity.class);
        click(settings, R.id.device_setting_reset);
        dialog(main.getString(R.string.factory_reset_hint)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A separate effectively final local is needed because settings was reassigned and the
        // lambda cannot capture it.
        Activity from = settings;
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent main2 = next(settings, MainActivity.class);
        // The reset must start MainActivity with exactly CLEAR_TOP and SINGLE_TOP, and must clear
        // the hub's registration id.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main2.getFlags());
        assertEquals("", hub.regid);
    }

    /**
     * Reads one hub mode from the cloud: 523 is night light, 524 is guard, and any other command
     * reads the clock mode. The reply must carry code 200, and only its data object is returned.
     */
    private JSONObject query(int cmd) throws Exception {
        JSONObject reply = CloudSession.call(cb -> {
            switch (cmd) {
                case 523 -> RequestClient.queryNightLightMode(home, HUB, cb);
                case 524 -> RequestClient.queryGuardMode(home, HUB, cb);
                default -> RequestClient.getClockMode(home, HUB, cb);
            }
        });
        assertEquals(200, reply.getInt("code"));
        return reply.getJSONObject("data");
    }

    /**
     * Opens a new alarm editor from the clock screen, sets the wheels, picks the third color and
     * taps one repeat day; a day of 0 leaves every day unselected.
     */
    private EditClockModeActivity editAlarm(ClockModeActivity clock, int hour, int minute, int day) {
        click(clock, R.id.llRight);
        EditClockModeActivity edit = openFor(clock, EditClockModeActivity.class);
        ((NumberPicker) edit.findViewById(R.id.edit_clock_hour)).setValue(hour);
        ((NumberPicker) edit.findViewById(R.id.edit_clock_min)).setValue(minute);
        click(edit, R.id.color_3);
        if (day != 0) {
            click(edit, day);
        }
        return edit;
    }

    /**
     * Saves the editor and returns its result, then pauses and resumes the clock screen so it
     * reloads until it lists alarms entries.
     */
    private void save(ActivityController<ClockModeActivity> clock, EditClockModeActivity edit, int alarms) throws Exception {
        click(edit, R.id.llRight);
        until(edit::isFinishing);
        back(clock.get(), edit);
        clock.pause().resume();
        RecyclerView list = clock.get().findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == alarms);
    }

    @Test
    public void clockModeAddsEditsTogglesAndDeletesUpToThreeAlarmsKeepingTheirRing() throws Exception {
        SensorDeviceSettingActivity settings = open(SensorDeviceSettingActivity.class, hubIntent());
        click(settings, R.id.device_setting_clock_mode_rl);
        ActivityController<ClockModeActivity> clockScreen = Robolectric.buildActivity(ClockModeActivity.class,
                next(settings, ClockModeActivity.class)).setup();
        ClockModeActivity clock = clockScreen.get();
        RecyclerView list = clock.findViewById(R.id.recyclerView);

        EditClockModeActivity edit = editAlarm(clock, 7, 30, R.id.edit_clock_repeat_1);
        click(edit, R.id.edit_clock_lain_rl);
        // Tapping ring position 2 plays it on the hub at once, so the hub's spk is already 3
        // before anything is saved.
        ClockModeRingActivity ring = openFor(edit, ClockModeRingActivity.class);
        tap(ring, 2);
        assertEquals(3, hub.light.optInt("spk"));
        click(ring, R.id.llRight);
        back(edit, ring);
        assertEquals("Ring 3", text(edit.findViewById(R.id.edit_clock_lain_value)));
        save(clockScreen, edit, 1);
        assertEquals("07:30", text(row(list, 0, R.id.item_clock_mode_time)));
        JSONObject alarm = query(525).getJSONArray("alarm").getJSONObject(0);
        // The time is stored in minutes past midnight, 7 × 60 + 30 = 450, and week has the first
        // repeat day set at index 1.
        assertEquals(450, alarm.getInt("time"));
        assertEquals(3, alarm.getInt("spk"));
        assertEquals("[0,1,0,0,0,0,0]", alarm.getJSONArray("week").toString());
        // The color must match the resource two ids after c_00ffa0, which is the one the third
        // color button picks.
        assertEquals(clock.getColor(R.color.c_00ffa0 + 2), Color.rgb(alarm.getInt("r"), alarm.getInt("g"), alarm.getInt("b")));

        // The clock screen is left and opened again so the editor loads the saved alarm from the
        // cloud; saving it unchanged must keep spk 3.
        click(clock, R.id.llLeftGoBack);
        click(settings, R.id.device_setting_clock_mode_rl);
        clockScreen = Robolectric.buildActivity(ClockModeActivity.class, next(settings, ClockModeActivity.class)).setup();
        clock = clockScreen.get();
        RecyclerView loaded = clock.findViewById(R.id.recyclerView);
        until(() -> loaded.getAdapter().getItemCount() == 1);
        row(loaded, 0, R.id.item_clock_mode_rl).performClick();
        sheet(clock.getString(R.string.settings));
        edit = openFor(clock, EditClockModeActivity.class);
        assertEquals("Ring 3", text(edit.findViewById(R.id.edit_clock_lain_value)));
        save(clockScreen, edit, 1);
        assertEquals(3, query(525).getJSONArray("alarm").getJSONObject(0).getInt("spk"));

        // Two more alarms at 8:00 and 9:00 reach the limit, and a fourth add shows the three_clock
        // dialog.
        save(clockScreen, editAlarm(clock, 8, 0, R.id.edit_clock_repeat_2), 2);
        save(clockScreen, editAlarm(clock, 9, 0, R.id.edit_clock_repeat_7), 3);
        click(clock, R.id.llRight);
        dialog(clock.getString(R.string.three_clock));

        // Switching alarm 0 off must set en to 0 without dropping its ring.
        row(loaded, 0, R.id.item_clock_mode_switch).performClick();
        until("off", () -> query(525).getJSONArray("alarm").getJSONObject(0).getInt("en") == 0);
        assertEquals(3, query(525).getJSONArray("alarm").getJSONObject(0).getInt("spk"));
        // Deleting the 8:00 alarm leaves the 9:00 alarm second, at 9 × 60 = 540.
        row(loaded, 1, R.id.item_clock_mode_rl).performLongClick();
        sheet(clock.getString(R.string.delete));
        dialog(clock.getString(R.string.delete_clock)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> loaded.getAdapter().getItemCount() == 2);
        assertEquals(540, query(525).getJSONArray("alarm").getJSONObject(1).getInt("time"));

        // An alarm with no repeat day is refused with choose_week, and the editor stays open.
        edit = editAlarm(clock, 10, 0, 0);
        click(edit, R.id.llRight);
        dialog(clock.getString(R.string.choose_week));
        assertFalse(edit.isFinishing());
    }

    /**
     * Opens a wheel dialog from the given row, sets each wheel to the value at the same index and
     * submits.
     */
    private static void pick(Activity activity, int row, int[] wheels, int... values) {
        click(activity, row);
        for (int i = 0; i < wheels.length; i++) {
            ((NumberPicker) activity.findViewById(wheels[i])).setValue(values[i]);
        }
        click(activity, R.id.btnSubmit);
    }

    /**
     * Clicks the list item at that position and waits for its tick to appear.
     */
    private static void tap(Activity chooser, int item) throws InterruptedException {
        ListView list = chooser.findViewById(R.id.mode_choose_sensor_lv);
        list.performItemClick(null, item, item);
        until(() -> list.getChildAt(item).findViewById(R.id.item_language_tick_iv).getVisibility() == View.VISIBLE);
    }

    /**
     * Opens a chooser for a result, taps an item, confirms and delivers the result to the parent.
     */
    private <T extends Activity> void choose(Activity parent, Class<T> cls, int row, int item) throws InterruptedException {
        click(parent, row);
        T chooser = openFor(parent, cls);
        tap(chooser, item);
        click(chooser, R.id.llRight);
        back(parent, chooser);
    }

    /**
     * Opens settings and waits until its private mInfoList, read by reflection, is set before
     * returning.
     */
    private SensorDeviceSettingActivity settings() throws InterruptedException {
        SensorDeviceSettingActivity settings = open(SensorDeviceSettingActivity.class, hubIntent());
        until(() -> ReflectionHelpers.getField(settings, "mInfoList") != null);
        return settings;
    }

    @Test
    public void nightLightAndGuardModesAreSetSwitchedAndReadBack() throws Exception {
        SensorDeviceSettingActivity settings = settings();
        click(settings, R.id.sensor_device_setting_night_light_rl);
        NightLightModeActivity night = openFor(settings, NightLightModeActivity.class);
        click(night, R.id.color_2);
        // A delay wheel value of 5 shows as "5 min" and is saved as delay 5.
        pick(night, R.id.mode_delay_time_choose_rl, new int[]{R.id.num1}, 5);
        assertEquals("5 min", text(night.findViewById(R.id.mode_delay_time_choose_value)));
        // Human-sensor position 0 is the hall motion sensor, saved as seid ["14000001"].
        choose(night, NightLightModeChooseSensorActivity.class, R.id.mode_choose_human_sensor_rl, 0);
        assertEquals("Hall motion", text(night.findViewById(R.id.mode_choose_human_sensor_value)));
        click(night, R.id.llRight);
        until(night::isFinishing);
        back(settings, night);
        ToggleButton nightSwitch = settings.findViewById(R.id.sensor_device_setting_night_light_switch);
        assertTrue(nightSwitch.getToggleOn());
        JSONObject light = query(523);
        assertEquals("[\"14000001\"]", light.getJSONArray("seid").toString());
        assertEquals(5, light.getInt("delay"));
        // The color_2 button must match the resource one id after st_color1.
        assertEquals(settings.getColor(R.color.st_color1 + 1), Color.rgb(light.getInt("r"), light.getInt("g"), light.getInt("b")));
        nightSwitch.performClick();
        // Turning the switch off must make the hub report en 0 for night light.
        until("off", () -> query(523).getInt("en") == 0);

        click(settings, R.id.sensor_device_setting_guard_mode_rl);
        GuardModeActivity guard = openFor(settings, GuardModeActivity.class);
        click(guard, R.id.color_4);
        // The door/window and human choices are each position 0, and seid is saved with the motion
        // id first.
        choose(guard, GuardModeChooseSensorActivity.class, R.id.mode_door_window_sensor_rl, 0);
        choose(guard, GuardModeChooseSensorActivity.class, R.id.mode_human_sensor_rl, 0);
        assertEquals("Front door", text(guard.findViewById(R.id.mode_door_window_sensor_value)));
        click(guard, R.id.mode_guard_timing_start_mode_rl);
        GuardModeTimeActivity time = openFor(guard, GuardModeTimeActivity.class);
        // Start 22:00 and end 06:30 are saved in minutes as [1320, 390], where 22 × 60 = 1320 and
        // 6 × 60 + 30 = 390, so the end falls before the start.
        pick(time, R.id.add_new_scene_start_time_rl, new int[]{R.id.hour, R.id.min}, 22, 0);
        pick(time, R.id.add_new_scene_end_time_rl, new int[]{R.id.hour, R.id.min}, 6, 30);
        // Saving with no day chosen shows choose_week; repeat days 1 and 5 then give week
        // [0,1,0,0,0,1,0].
        click(time, R.id.llRight);
        dialog(time.getString(R.string.choose_week));
        click(time, R.id.add_new_scene_repeat_1);
        click(time, R.id.add_new_scene_repeat_5);
        click(time, R.id.llRight);
        back(guard, time);
        assertEquals("22:00-06:30", text(guard.findViewById(R.id.mode_guard_timing_start_mode_value)));
        // Ring position 1 plays on the hub as spk 2 and shows "Ring 2". The guard is saved with
        // that ring and with the color one resource id after... no, the color three ids after
        // system_red picked by color_4.
        choose(guard, GuardModeChooseRingActivity.class, R.id.mode_guard_lain_rl, 1);
        assertEquals(2, hub.light.optInt("spk"));
        assertEquals("Ring 2", text(guard.findViewById(R.id.mode_guard_lain_value)));
        click(guard, R.id.llRight);
        until(guard::isFinishing);
        back(settings, guard);
        assertTrue(((ToggleButton) settings.findViewById(R.id.sensor_device_setting_guard_mode_switch)).getToggleOn());
        JSONObject saved = query(524);
        assertEquals("[\"14000001\",\"15000001\"]", saved.getJSONArray("seid").toString());
        assertEquals("[1320,390]", saved.getJSONArray("time").toString());
        assertEquals("[0,1,0,0,0,1,0]", saved.getJSONArray("week").toString());
        assertEquals(2, saved.getInt("spk"));
        assertEquals(settings.getColor(R.color.system_red + 3), Color.rgb(saved.getInt("r"), saved.getInt("g"), saved.getInt("b")));

        // Reopening settings reloads guard mode, and the guard screen must show the saved ring.
        ToggleButton guardSwitch = (settings = settings()).findViewById(R.id.sensor_device_setting_guard_mode_switch);
        until(guardSwitch::getToggleOn);
        click(settings, R.id.sensor_device_setting_guard_mode_rl);
        guard = openFor(settings, GuardModeActivity.class);
        assertEquals("Ring 2", text(guard.findViewById(R.id.mode_guard_lain_value)));
        // Ring position 0 is sent as spk 255, and once settings are reopened it shows as "Ring 1".
        choose(guard, GuardModeChooseRingActivity.class, R.id.mode_guard_lain_rl, 0);
        assertEquals(255, hub.light.optInt("spk"));
        click(guard, R.id.llRight);
        until(guard::isFinishing);
        assertEquals(255, query(524).getInt("spk"));
        guardSwitch = (settings = settings()).findViewById(R.id.sensor_device_setting_guard_mode_switch);
        until(guardSwitch::getToggleOn);
        click(settings, R.id.sensor_device_setting_guard_mode_rl);
        assertEquals("Ring 1", text(openFor(settings, GuardModeActivity.class).findViewById(R.id.mode_guard_lain_value)));

        // A guard mode saved directly through RequestClient with an empty week list makes the time
        // screen refuse to save with choose_week when opened unchanged.
        CloudSession.call(cb -> RequestClient.setGuardMode(home, HUB, 1, Arrays.asList("15000001"), Arrays.asList(0, 1439), 255,
                Color.RED, new ArrayList<>(), 1, cb));
        guardSwitch = (settings = settings()).findViewById(R.id.sensor_device_setting_guard_mode_switch);
        until(guardSwitch::getToggleOn);
        click(settings, R.id.sensor_device_setting_guard_mode_rl);
        guard = openFor(settings, GuardModeActivity.class);
        click(guard, R.id.mode_guard_timing_start_mode_rl);
        time = openFor(guard, GuardModeTimeActivity.class);
        click(time, R.id.llRight);
        dialog(time.getString(R.string.choose_week));

        // With the motion sensor removed from the hub, the night-light chooser shows
        // no_human_sensor instead of opening.
        hub.sensors.remove("14000001");
        settings = settings();
        click(settings, R.id.sensor_device_setting_night_light_rl);
        night = openFor(settings, NightLightModeActivity.class);
        click(night, R.id.mode_choose_human_sensor_rl);
        dialog(night.getString(R.string.no_human_sensor));
    }

    /**
     * Adds one scene action by tapping the device at row in the actions list; a null screen means
     * that row opens no detail screen. Results are delivered innermost first: the light and sound
     * screens to the detail, the detail to the actions list, and the list to the scene.
     */
    private void addAction(AddNewSensorSceneActivity scene, int row, Class<? extends Activity> screen) {
        click(scene, R.id.add_new_scene_actions_add);
        AddActionsActivity actions = openFor(scene, AddActionsActivity.class);
        row(actions.findViewById(R.id.add_actions_lv), row, R.id.actions_rl).performClick();
        idle(10);
        if (screen == null) {
            back(scene, actions);
            return;
        }
        Activity detail = openFor(actions, screen);
        // A single-port device sets its one port to open; a strip sets port one to rule one and
        // port two to rule three. Both set the delay wheel to 2.
        if (detail instanceof AddActionsPowerDetailActivity) {
            View one = detail.findViewById(R.id.actions_detail_one_port_rg);
            if (one.getVisibility() == View.VISIBLE) {
                click(detail, R.id.actions_detail_one_port_open_rb);
            } else {
                detail.findViewById(R.id.rules_list_port_one).findViewById(R.id.radio_group_edit_rules_one).performClick();
                detail.findViewById(R.id.rules_list_port_two).findViewById(R.id.radio_group_edit_rules_three).performClick();
            }
            pick(detail, R.id.actions_detail_delay_time_rl, new int[]{R.id.num1}, 2);
        } else {
            // The light detail picks rule one, touches the color bar at y 10 and sets brightness
            // 200. The sound screen picks position 3 and is left by pressing back.
            click(detail, R.id.action_light_rl);
            AddActionsMelodyLightDetailLightActivity light = openFor(detail, AddActionsMelodyLightDetailLightActivity.class);
            click(light, R.id.radio_group_edit_rules_one);
            light.findViewById(R.id.action_light_colorBar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
            ((SeekBar) light.findViewById(R.id.action_light_bright_seek_bar)).setProgress(200);
            click(light, R.id.llRight);
            back(detail, light);
            click(detail, R.id.action_sound_rl);
            MelodyLightSettingAlertActivity sound = openFor(detail, MelodyLightSettingAlertActivity.class);
            ((ListView) sound.findViewById(R.id.alert_sound_lv)).performItemClick(null, 3, 3);
            sound.onBackPressed();
            back(detail, sound);
        }
        click(detail, R.id.llRight);
        back(actions, detail);
        back(scene, actions);
    }

    @Test
    public void scenesAreAddedWithTheirConditionTimeAndActionsRunSwitchedAndDeleted() throws Exception {
        // Devices 1 to 3 (the plug, the strip and the light) are the scene's possible targets.
        ArrayList<DeviceInfo> targets = new ArrayList<>(devices.subList(1, 4));
        ActivityController<SensorSceneListActivity> listScreen = Robolectric.buildActivity(SensorSceneListActivity.class,
                new Intent().putExtra("esi_Device_Info", targets)).setup();
        SensorSceneListActivity scenes = listScreen.get();
        RecyclerView rules = scenes.findViewById(R.id.recyclerView);
        // The add row becomes clickable only once the scene list has loaded.
        until(() -> scenes.findViewById(R.id.sensor_scene_add_scene_rl).isClickable());

        click(scenes, R.id.sensor_scene_add_scene_rl);
        AddNewSensorSceneActivity scene = openFor(scenes, AddNewSensorSceneActivity.class);
        click(scene, R.id.add_new_scene_condition_add);
        SetStartConditionActivity condition = openFor(scene, SetStartConditionActivity.class);
        RecyclerView sources = condition.findViewById(R.id.recyclerView);
        until(() -> sources.getAdapter().getItemCount() == 2);
        // Condition source 0 makes a manual scene, which shows onclick_start and is saved under
        // the serial "TUCH000000000000".
        row(sources, 0, R.id.item_set_start_condition_rl).performClick();
        back(scene, condition);
        assertEquals(scene.getString(R.string.onclick_start), text(scene.findViewById(R.id.add_new_scene_condition_data_key)));
        addAction(scene, 0, AddActionsPowerDetailActivity.class);
        addAction(scene, 1, AddActionsPowerDetailActivity.class);
        addAction(scene, 2, AddActionsMelodyLightDetailActivity.class);
        // After three actions, a fourth add shows most_three_device.
        click(scene, R.id.add_new_scene_actions_add);
        dialog(scene.getString(R.string.most_three_device));
        click(scene, R.id.llRight);
        until(scene::isFinishing);
        back(scenes, scene);
        listScreen.pause().resume();
        until(() -> rules.getAdapter().getItemCount() == 1);
        JSONObject manual = world.account(ACCOUNT).rules.get(0);
        assertEquals("TUCH000000000000", manual.getString("sn"));
        assertEquals(3, manual.getJSONArray("do").length());
        // The scene is saved with three actions, and the first one, the plug, carries the delay 2
        // set on its detail screen.
        assertEquals(2, manual.getJSONArray("do").getJSONObject(0).getInt("delay"));

        // Running the manual scene must turn on the plug and only port one of the strip. The light
        // must get r 255, g 0, brightness 200 and spk 3.
        row(rules, 0, R.id.item_sensor_scene_start).performClick();
        Device plug = world.device("SWW1010110000002");
        Device strip = world.device("SWW6010110000003");
        Device light = world.device("SPW1010110000004");
        until(() -> plug.sw[0] == 1 && strip.sw[0] == 1 && light.light.optInt("br") == 200);
        assertEquals("[1, 0, 0, 0, 0, 0]", Arrays.toString(strip.sw));
        assertEquals(255, light.light.getInt("r"));
        assertEquals(0, light.light.getInt("g"));
        assertEquals(200, light.light.getInt("br"));
        assertEquals(3, light.light.getInt("spk"));

        click(scenes, R.id.sensor_scene_add_scene_rl);
        scene = openFor(scenes, AddNewSensorSceneActivity.class);
        click(scene, R.id.add_new_scene_condition_add);
        condition = openFor(scene, SetStartConditionActivity.class);
        RecyclerView hubs = condition.findViewById(R.id.recyclerView);
        until(() -> hubs.getAdapter().getItemCount() == 2);
        row(hubs, 1, R.id.item_set_start_condition_rl).performClick();
        SetStartConditionDetailActivity detail;
        // Saving the detail screen right after opening it, while the world's monitor is held, must
        // leave the screen open.
        synchronized (world) {
            detail = openFor(condition, SetStartConditionDetailActivity.class);
            click(detail, R.id.llRight);
        }
        assertFalse(detail.isFinishing());
        ExpandableListView kinds = detail.findViewById(R.id.set_start_condition_detail_lv);
        until(() -> kinds.getExpandableListAdapter() != null);
        // Group 8's first child is the motion kind. Group 2, child 0, with the wheel at 35, reads
        // "temperature above 25 ℃" and is saved as cond 1, data 25.
        assertEquals(scene.getString(R.string.have_montion), kinds.getExpandableListAdapter().getChild(8, 0));
        kinds.performItemClick(null, 2, 0);
        ((NumberPicker) detail.findViewById(R.id.num1)).setValue(35);
        click(detail, R.id.btnSubmit);
        click(detail, R.id.llRight);
        back(condition, detail);
        back(scene, condition);
        assertEquals(scene.getString(R.string.temperature_above) + "25 ℃", text(scene.findViewById(R.id.add_new_scene_condition_data_value)));
        click(scene, R.id.add_new_scene_condition_data_time);
        AddNewSceneTimeActivity time = openFor(scene, AddNewSceneTimeActivity.class);
        // Times from 08:00 to 20:00 are saved in minutes as [480, 1200], and repeat_7 gives the
        // week checked below.
        pick(time, R.id.add_new_scene_start_time_rl, new int[]{R.id.hour, R.id.min}, 8, 0);
        pick(time, R.id.add_new_scene_end_time_rl, new int[]{R.id.hour, R.id.min}, 20, 0);
        click(time, R.id.add_new_scene_repeat_7);
        click(time, R.id.llRight);
        back(scene, time);
        assertEquals("08:00-20:00", text(scene.findViewById(R.id.add_new_scene_condition_data_time_value)));
        // Action row 0 opens no detail screen, and the saved rule is expected to carry msg 1.
        addAction(scene, 0, null);
        click(scene, R.id.llRight);
        until(scene::isFinishing);
        back(scenes, scene);
        listScreen.pause().resume();
        until(() -> rules.getAdapter().getItemCount() == 2);
        JSONObject hot = world.account(ACCOUNT).rules.get(1);
        assertEquals(HUB, hot.getString("sn"));
        assertEquals("{\"seid\":\"01000001\",\"cond\":1,\"data\":25}", hot.getJSONObject("if").toString());
        assertEquals(1, hot.getInt("msg"));
        assertEquals("[480,1200]", hot.getJSONArray("time").toString());
        assertEquals("[0,1,1,1,1,1,1]", hot.getJSONArray("week").toString());

        // Each switch click flips the hub rule's en, first to 0 and then back to 1.
        for (int en : new int[]{0, 1}) {
            row(rules, 1, R.id.item_sensor_scene_switch).performClick();
            settle();
            assertEquals(en, world.account(ACCOUNT).rules.get(1).getInt("en"));
        }
        // Deleting the manual scene leaves the hub rule as the first rule.
        row(rules, 0, R.id.item_sensor_scene_rl).performLongClick();
        sheet(scenes.getString(R.string.delete));
        until(() -> rules.getAdapter().getItemCount() == 1);
        assertEquals(HUB, world.account(ACCOUNT).rules.get(0).getString("sn"));

        // Eleven copies bring the account to twelve rules, and one more add then shows
        // most_twelve_scene.
        for (int i = 0; i < 11; i++) {
            world.account(ACCOUNT).rules.add(new JSONObject(hot.toString()).put("id", i));
        }
        listScreen.pause().resume();
        until(() -> rules.getAdapter().getItemCount() == 12);
        click(scenes, R.id.sensor_scene_add_scene_rl);
        dialog(scenes.getString(R.string.most_twelve_scene));

        // Opening a rule whose week is empty makes its time screen refuse to save, showing
        // choose_week.
        world.account(ACCOUNT).rules.get(0).put("week", new JSONArray());
        listScreen.pause().resume();
        until(() -> scenes.findViewById(R.id.sensor_scene_add_scene_rl).isClickable());
        row(rules, 0, R.id.item_sensor_scene_rl).performClick();
        scene = openFor(scenes, AddNewSensorSceneActivity.class);
        click(scene, R.id.add_new_scene_condition_data_time);
        time = openFor(scene, AddNewSceneTimeActivity.class);
        click(time, R.id.llRight);
        dialog(time.getString(R.string.choose_week));
    }
}
