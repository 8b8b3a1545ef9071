/*
 * Robolectric tests of the main device list against the simulated world. They cover rows per
 * device type, polled state, switch commands over the LAN or the cloud, the long-press sheet,
 * firmware update, finding new devices, scenes, quitting and the avatar. Rows are read by forcing
 * a layout of the RecyclerView, and commands are checked through the world's request log. Waits
 * use until, because the list fills and refreshes off the main thread.
 */
package com.galvinix.home.activity;

import static com.galvinix.home.activity.user.UserFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galvinix.home.R;
import com.galvinix.home.activity.add_network.ScannerQRCodeActivity;
import com.galvinix.home.activity.add_network.SwitchConnectActivity;
import com.galvinix.home.activity.add_network.UpdateDeviceActivity;
import com.galvinix.home.activity.melody_light.MelodyLightDeviceSettingActivity;
import com.galvinix.home.activity.melody_light.MelodyLightMainActivity;
import com.galvinix.home.activity.plug.PowerPlugDeviceSettingActivity;
import com.galvinix.home.activity.plug.PowerPlugMainActivity;
import com.galvinix.home.activity.sensor.SensorDeviceSettingActivity;
import com.galvinix.home.activity.sensor.SensorSceneListActivity;
import com.galvinix.home.activity.sensor.SmartSensorMainActivity;
import com.galvinix.home.activity.user.UserFlow;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.tool.FileUtil;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.view.CheckableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import world.Device;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WorldTest {

    /**
     * Measures and lays the list out at 1080x1920, because without a layout pass no view holders
     * are bound. A position outside that area has no holder, and the call then fails with a null
     * pointer.
     */
    static View row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int icon(View row) {
        // Returns the resource id that the row's icon drawable was created from, so tests can
        // compare it with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.device_icon_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theListShowsEachDeviceAndThePollUpdatesIt() throws Exception {
        Device plug = world.addDevice(PLUG, "3.40", ACCOUNT);
        world.addDevice(STRIP, "3.31", ACCOUNT).unplugged = true;
        Device hub = world.addDevice(HUB, "2.95", ACCOUNT);
        // Sensor readings are given in tenths, as the assertions show: 1253 becomes 25.3℃, 556
        // becomes 55.6% and 10132 becomes 1013.2mbar.
        hub.addSensor("01000001", "Temp", 1253, 90);
        hub.addSensor("02000001", "Damp", 556, 90);
        hub.addSensor("06000001", "Air", 10132, 90);
        world.addDevice(LIGHT, "3.34", ACCOUNT);
        // The activity is brought through resume but not made visible until the list holds all
        // four devices.
        controller = Robolectric.buildActivity(MainActivity.class, UserFlow.login(ACCOUNT, "secret1", false)).create().start().postCreate(null).resume();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 4);
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.main_SwipeRefresh)).isRefreshing());
        until(() -> main.findViewById(R.id.main_temperature).getVisibility() == View.VISIBLE);
        assertEquals("25.3℃", text(main.getWindow().getDecorView(), R.id.main_temperature));
        assertEquals("55.6%", text(main.getWindow().getDecorView(), R.id.main_humidity));
        assertEquals("1013.2mbar", text(main.getWindow().getDecorView(), R.id.main_pressure));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_goout).getVisibility());

        assertEquals("Smart Plug", text(row(main, 0), R.id.device_name_tv));
        // Icons depend on the type: plug, strip, sensor hub and light.
        assertEquals(R.drawable.ic_plug, icon(row(main, 0)));
        assertEquals(R.drawable.ic_strip, icon(row(main, 1)));
        assertEquals(R.drawable.sense_icon, icon(row(main, 2)));
        assertEquals(R.drawable.melody_light, icon(row(main, 3)));
        CheckableImageView plugSwitch = row(main, 0).findViewById(R.id.device_switch_iv);
        assertTrue(plugSwitch.isEnabled());
        assertFalse(plugSwitch.isChecked());
        // The unplugged strip's switch is disabled, and the hub row has no visible switch.
        assertFalse(row(main, 1).findViewById(R.id.device_switch_iv).isEnabled());
        assertEquals(View.INVISIBLE, row(main, 2).findViewById(R.id.device_switch_iv).getVisibility());

        synchronized (world) {
            // Device state is changed under the world's lock, and a load of 23500 shows after the
            // next poll as 23.5W.
            plug.sw[0] = 1;
        }
        plug.setLoad(0, 23500);
        until(() -> ((CheckableImageView) row(main, 0).findViewById(R.id.device_switch_iv)).isChecked());
        assertEquals("23.5W", text(row(main, 0), R.id.device_temp_tv));

        // A device added later appears only after the manual refresh.
        world.addDevice("SWW1010110000005", "3.40", ACCOUNT);
        main.onRefresh();
        until(() -> list.getAdapter().getItemCount() == 5);
    }

    static boolean checked(MainActivity main, int position) {
        return ((CheckableImageView) row(main, position).findViewById(R.id.device_switch_iv)).isChecked();
    }

    static int visibility(MainActivity main, int position, int id) {
        return row(main, position).findViewById(id).getVisibility();
    }

    static int count(MainActivity main) {
        return ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void aRowSwitchGoesToTheLanAddressWhenFoundThereElseToTheCloud() throws Exception {
        Device plug = world.addDevice(PLUG, "3.40", ACCOUNT);
        MainActivity main = login();
        // A visible update button means the plug was found on the LAN, so the first switch command
        // goes to its own address.
        until(() -> count(main) == 1 && visibility(main, 0, R.id.device_update_btn) == View.VISIBLE);
        row(main, 0).findViewById(R.id.device_switch_iv).performClick();
        until(() -> checked(main, 0));
        assertEquals(1, plug.sw[0]);
        assertEquals(List.of(plug.ip + " 200"), sent(200));

        // Joining the AP strip's hotspot leaves the plug unreachable on the LAN: the update button
        // hides, and the next command goes to the server host instead.
        world.phoneOn(world.addDevice(AP_STRIP, "1.0").hotspotName());
        main.onRefresh();
        until(() -> visibility(main, 0, R.id.device_update_btn) == View.GONE);
        // Clears the log so only requests from the second click are counted.
        world.requests.clear();
        row(main, 0).findViewById(R.id.device_switch_iv).performClick();
        until(() -> !checked(main, 0));
        assertEquals(0, plug.sw[0]);
        assertEquals(List.of(URI.create(Config.SERVER_URL).getHost() + "/services/ajax.html 200"), sent(200));
    }

    List<String> sent(int cmd) {
        // Filters a copy of the request log for entries ending in a space and the command, such as
        // plug.ip + " 200".
        return new ArrayList<>(world.requests).stream().filter(r -> r.endsWith(" " + cmd)).collect(Collectors.toList());
    }

    static void assertOpens(Intent intent, Class<?> screen, String sn) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(sn, ((DeviceInfo) intent.getSerializableExtra("esi_Device_Info")).getSn());
    }

    static void sheet(View row, int item) {
        // Long-presses the row to open its sheet, then picks the given item with the inherited
        // sheet helper.
        row.performLongClick();
        sheet(item);
    }

    @Test
    public void aRowOpensTheScreenOfItsTypeAndItsLongPressOffersSettingsAndDelete() throws Exception {
        world.addDevice(PLUG, "3.40", ACCOUNT);
        Device strip = world.addDevice(STRIP, "3.31", ACCOUNT);
        world.addDevice(HUB, "2.95", ACCOUNT);
        world.addDevice(LIGHT, "3.34", ACCOUNT);
        // The fifth row is an unplugged hub; clicking it and its settings item both only show the
        // offline message.
        world.addDevice("SRW1010110000006", "2.95", ACCOUNT).unplugged = true;
        MainActivity main = login();
        until(() -> count(main) == 5);
        Class<?>[] screens = {PowerPlugMainActivity.class, PowerPlugMainActivity.class, SmartSensorMainActivity.class,
                MelodyLightMainActivity.class};
        Class<?>[] settings = {PowerPlugDeviceSettingActivity.class, PowerPlugDeviceSettingActivity.class,
                SensorDeviceSettingActivity.class, MelodyLightDeviceSettingActivity.class};
        String[] sns = {PLUG, STRIP, HUB, LIGHT};
        for (int i = 0; i < 4; i++) {
            row(main, i).performClick();
            assertOpens(next(main), screens[i], sns[i]);
            sheet(row(main, i), 0);
            assertOpens(next(main), settings[i], sns[i]);
        }
        row(main, 4).performClick();
        assertNull(next(main));
        assertEquals(main.getString(R.string.device_off_line), latestMessage());
        sheet(row(main, 4), 0);
        assertNull(next(main));
        assertEquals(main.getString(R.string.device_off_line), latestMessage());

        // Stores icon names for the strip and its socket 5 so the delete can be checked to clear
        // them.
        Preferences.setParam(main, STRIP + "name", "ic_appliance3");
        Preferences.setParam(main, STRIP + "5name", "ic_appliance4");
        sheet(row(main, 1), 1);
        assertEquals(main.getString(R.string.factory_reset_hint), latestMessage());
        // Confirming the factory reset empties the strip's regid and removes its row, which moves
        // the hub up to row 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> count(main) == 4);
        assertEquals("", strip.regid);
        assertEquals("Sensor Hub", text(row(main, 1), R.id.device_name_tv));
        assertEquals("", Preferences.getParam(main, STRIP + "name", ""));
        assertEquals("", Preferences.getParam(main, STRIP + "5name", ""));
    }

    @Test
    public void theUpdateButtonOfANewerFirmwareFoundOnTheLanOpensTheUpdate() throws Exception {
        Device plug = world.addDevice(PLUG, "3.40", ACCOUNT);
        world.addDevice(STRIP, "3.31", ACCOUNT);
        MainActivity main = login();
        until(() -> count(main) == 2);
        // The update button starts hidden, then appears for the plug alone once it is found on the
        // LAN.
        assertEquals(View.GONE, visibility(main, 0, R.id.device_update_btn));
        until(() -> visibility(main, 0, R.id.device_update_btn) == View.VISIBLE);
        assertEquals(View.GONE, visibility(main, 1, R.id.device_update_btn));
        row(main, 0).findViewById(R.id.device_update_btn).performClick();
        Intent update = next(main);
        assertEquals(UpdateDeviceActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(PLUG, update.getStringExtra(UpdateDeviceActivity.DEVICE_SN_KEY));
        assertEquals(plug.ip, update.getStringExtra(UpdateDeviceActivity.DEVICE_IP_KEY));
        // Result 888 from the update screen hides the button again.
        shadowOf(main).receiveResult(update, 888, null);
        assertEquals(View.GONE, visibility(main, 0, R.id.device_update_btn));
    }

    static PopupWindow popup(MainActivity main, PopupWindow old) throws InterruptedException {
        // Sleeps five real seconds, then waits until the latest popup differs from old, so an
        // earlier popup is not returned again.
        Thread.sleep(5000);
        until(() -> shadowOf(main.getApplication()).getLatestPopupWindow() != old);
        return shadowOf(main.getApplication()).getLatestPopupWindow();
    }

    static void assertConnects(Intent connect) {
        assertEquals(SwitchConnectActivity.class.getName(), connect.getComponent().getClassName());
        assertEquals("GALVINIX-Strip", connect.getStringExtra(SwitchConnectActivity.NAME_KEY));
    }

    @Test
    public void findDeviceAsksForTheCameraOrOffersTheHotspotSeen() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.main_find_device_rl).performClick();
        // Without the permission, the first click only requests the camera; next discards any
        // intent it started.
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(ask.requestedPermissions));
        next(main);
        // A denial shows the rationale toast; once the permission is granted, the click opens the
        // QR scanner.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.permission_rationale), ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_find_device_rl).performClick();
        assertEquals(ScannerQRCodeActivity.class.getName(), next(main).getComponent().getClassName());

        // A scan result with the hotspot's name plus window focus produces a popup naming it. OK
        // opens the connect screen for GALVINIX-Strip and closes the popup.
        String hotspot = world.addDevice(AP_STRIP, "1.0").hotspotName();
        ScanResult seen = new ScanResult();
        seen.SSID = hotspot;
        WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(List.of(seen));
        controller.windowFocusChanged(true);
        PopupWindow popup = popup(main, null);
        assertEquals(main.getString(R.string.find_new_dervie, hotspot), text(popup.getContentView(), R.id.quick_links_message));
        popup.getContentView().findViewById(R.id.quick_links_ok).performClick();
        assertConnects(next(main));
        assertFalse(popup.isShowing());

        // Pausing and resuming shows the popup again. Cancel leaves the red dot, after which the
        // find button goes straight to connecting and stores addNetType 0.
        controller.pause().resume();
        popup(main, popup).getContentView().findViewById(R.id.quick_links_cancel).performClick();
        assertNotNull(((ImageView) main.findViewById(R.id.red_dot_iv)).getDrawable());
        main.findViewById(R.id.main_find_device_rl).performClick();
        assertConnects(next(main));
        assertEquals(0, Preferences.getParam(main, "addNetType", -1));
    }

    @Test
    public void scenesAndSettingsOpenTheirScreensAndBackAsksBeforeLeaving() throws Exception {
        world.addDevice(PLUG, "3.40", ACCOUNT);
        world.addDevice(STRIP, "3.31", ACCOUNT);
        world.addDevice(HUB, "2.95", ACCOUNT);
        world.addDevice(LIGHT, "3.34", ACCOUNT);
        MainActivity main = login();
        until(() -> main.findViewById(R.id.main_goout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.main_goout).performClick();
        Intent scenes = next(main);
        assertEquals(SensorSceneListActivity.class.getName(), scenes.getComponent().getClassName());
        List<String> sns = new ArrayList<>();
        // The scene screen receives a list of DeviceInfo; the hub is left out, leaving plug, strip
        // and light in list order.
        for (DeviceInfo info : (List<DeviceInfo>) scenes.getSerializableExtra("esi_Device_Info")) {
            sns.add(info.getSn());
        }
        assertEquals(List.of(PLUG, STRIP, LIGHT), sns);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.systemSetting_iv).performClick();
        assertEquals(AppSettingActivity.class.getName(), next(main).getComponent().getClassName());

        // Back only asks to quit, and only the dialog's positive button finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.quit_app), latestMessage());
        assertFalse(main.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theLoginsAvatarIsDownloadedOnceKeptAndShownElseTheLauncherIcon() throws Exception {
        MainActivity main = login();
        ImageView head = main.findViewById(R.id.head_portrait_iv);
        // With no avatar on the account, the head shows the launcher icon.
        assertEquals(R.drawable.ic_launcher, shadowOf(head.getDrawable()).getCreatedFromResId());
        controller.pause().stop().destroy();

        // A 20x10 image is set as the account's avatar, so a width of 20 proves that the
        // downloaded image is shown.
        world.setAvatar(ACCOUNT, "http://server.example:80/avatar/face.tmp", png(20, 10));
        MainActivity second = login();
        until(() -> headWidth(second, R.id.head_portrait_iv) == 20);
        assertTrue(new File(FileUtil.createFolder(), "face").isFile());
        controller.pause().stop().destroy();
        // A third login shows the avatar from the stored face file, and the log holds a single
        // download of its path.
        assertEquals(20, headWidth(login(), R.id.head_portrait_iv));
        assertEquals(1, new ArrayList<>(world.requests).stream().filter(r -> r.endsWith("/avatar/face.tmp ")).count());
    }
}
