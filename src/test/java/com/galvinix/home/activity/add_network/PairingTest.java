/*
 * Runs each way of adding a device to Wi-Fi across the activities in the order the app chains
 * them. The entry points are QR scanning, choosing a model by hand, the device's hotspot, the
 * phone's Wi-Fi and discovery on the LAN, followed by search, binding, success or failure, and
 * firmware update. setUp starts a World with the account, a "Home" network and a logged-in
 * session. Each test then adds the devices it pairs. Every screen is built with open() from the
 * Intent the previous screen started, and next() pops that Intent and checks its target, so each
 * step follows the real chain. The phone's network state, the camera's frames and the main
 * looper's clock are driven by hand through the helpers at the end.
 */
package com.galvinix.home.activity.add_network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galvinix.home.activity.user.UserFlow.click;
import static com.galvinix.home.activity.user.UserFlow.until;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galvinix.home.R;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.plug.PowerPlugDeviceSettingActivity;
import com.galvinix.home.activity.sensor.SensorDeviceSettingActivity;
import com.galvinix.home.activity.user.UserFlow;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.bean.DeviceSnInfo;
import com.galvinix.home.dialog.CustomPopupWindow;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.view.CustomDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import world.Device;
import world.World;

/**
 * Each way of adding a device to the Wi-Fi, run through the screens as the program joins them, from the Intent
 * MainActivity starts them with, against the world's devices waiting to be paired.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    static final String ACCOUNT = "ann@mail.example";
    static final String PASSWORD = "secret1";

    World world;
    Application app;
    String regid;

    @Before
    public void setUp() throws Exception {
        world = World.start();
        app = RuntimeEnvironment.getApplication();
        // Location and camera are granted up front so no screen stops at a permission request.
        // Only the switch-screen test denies location again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The account's regid is kept, because a device whose regid equals it has been bound to
        // this account.
        regid = world.addAccount(ACCOUNT, PASSWORD, "Ann").regid;
        world.addWifi("Home", "homepass1", 3, 80);
        // Logs in before each test so the pairing screens run with a session.
        UserFlow.login(ACCOUNT, PASSWORD, false);
    }

    @After
    public void tearDown() {
        world.stop();
    }

    @Test
    public void scanningACodeOpensThePairingOfItsModelAndRefusesAnUnknownCode() throws Exception {
        // Starts with addNetType 2, so the reset to 0 checked later comes from the scan.
        Preferences.setParam(app, "addNetType", 2);
        ScannerQRCodeActivity scanner = openScanner();
        frame(scanner, "HELLO-0123456789");
        assertEquals("This is not a supported device", ShadowToast.getTextOfLatestToast());
        idle(2);
        frame(scanner, "SPW-LAMP-KIT-2");
        // The second unreadable code shows a second toast and starts nothing, so each bad scan is
        // refused on its own.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(scanner).getNextStartedActivity());

        idle(2);
        frame(scanner, "SPW1001000000051");
        AddNetWorkActivity add = open(next(scanner, AddNetWorkActivity.class));
        assertTrue(scanner.isFinishing());
        // A recognised code sets addNetType back to 0 and opens the add screen with the matching
        // model's prompt.
        assertEquals(0, Preferences.getParam(app, "addNetType", -1));
        assertEquals(app.getString(R.string.melody_add_net), add.addNetworkPrompt.getText().toString());
        click(add, R.id.bottom_add_net_bt);
        assertEquals("MelodyLight", next(add, SwitchConnectActivity.class).getStringExtra(SwitchConnectActivity.NAME_KEY));

        scanner = openScanner();
        frame(scanner, "SWW9990990000052");
        Intent refused = next(scanner, AddNetWorkActivity.class);
        // An unknown model's serial still starts AddNetWorkActivity, but that screen finishes
        // during create with a toast. That is why only create() is run.
        AddNetWorkActivity unknown = Robolectric.buildActivity(AddNetWorkActivity.class, refused).create().get();
        assertTrue(unknown.isFinishing());
        assertEquals("This is not a supported device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apStripJoinsTheHomeWifiIsBoundAndListedAndItsOldSocketIconsAreCleared() throws Exception {
        Device strip = world.addDevice("SWW6001000000011", "1.02");
        // Icon names are stored in advance under keys formed from the serial, so the test can
        // check that pairing replaces them.
        Preferences.setParam(app, strip.sn + "name", "ic_appliance2");
        Preferences.setParam(app, strip.sn + "0name", "ic_appliance3");
        Preferences.setParam(app, strip.sn + "5name", "ic_appliance4");
        ConnectWlanActivity wlan = wlanOf(strip);
        // The SSID field is filled in asynchronously with the phone's current network, so the test
        // waits for it before typing.
        until(() -> "Home".equals(wlan.mSSidEditText.getText().toString()));
        wlan.mPasswordEditText.setText("homepass1");
        click(wlan, R.id.buttom_pic_bt);

        SearchDeviceActivity search = open(next(wlan, SearchDeviceActivity.class));
        ConnectSuccessActivity success = open(next(search, ConnectSuccessActivity.class));
        // After the search the strip carries the account's regid, is joined to "Home" and is
        // online, which is what binding and listing mean here.
        assertEquals(regid, strip.regid);
        assertEquals("Home", strip.ssid);
        assertTrue(strip.online());

        click(success, R.id.bottom_pic_bt);
        Intent setting = next(success, PowerPlugDeviceSettingActivity.class);
        DeviceInfo info = (DeviceInfo) setting.getSerializableExtra("esi_Device_Info");
        assertEquals(strip.sn, info.getSn());
        assertEquals("ic_appliance0", info.getPowerPlugInfo().getIconName());
        // The main icon and all six socket icons come back as ic_appliance0, so the names stored
        // earlier were cleared.
        assertEquals(Collections.nCopies(6, "ic_appliance0"), info.getPowerPlugInfo().getpIconNameList());
    }

    @Test
    public void theWifiPasswordIsCheckedAgainstTheSecurityOfTheChosenNetwork() throws Exception {
        world.addWifi("Cafe", "", 0, 60);
        world.addWifi("Old", "abcde", 1, 40);
        ConnectWlanActivity wlan = wlanOf(world.addDevice("SWW1001000000081", "1.02"));
        until(() -> "Home".equals(wlan.mSSidEditText.getText().toString()));
        // The empty password shows please_pwd. Both the 7-character and the 64-character passwords
        // show eight_pwd.
        String[] refused = {"", "short12", "x".repeat(64)};
        int[] toast = {R.string.please_pwd, R.string.eight_pwd, R.string.eight_pwd};
        for (int i = 0; i < refused.length; i++) {
            wlan.mPasswordEditText.setText(refused[i]);
            click(wlan, R.id.buttom_pic_bt);
            assertEquals(app.getString(toast[i]), ShadowToast.getTextOfLatestToast());
        }
        // Rows follow the order the networks were added, Home, Cafe and Old, so row 2 is "Old" and
        // row 1 is "Cafe".
        pickWifi(wlan, 2);
        assertEquals("Old", wlan.mSSidEditText.getText().toString());
        // For "Old" a 4-character password shows wep_way, and no screen is started.
        wlan.mPasswordEditText.setText("abcd");
        click(wlan, R.id.buttom_pic_bt);
        assertEquals(app.getString(R.string.wep_way), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wlan).getNextStartedActivity());

        pickWifi(wlan, 1);
        // Choosing the open network clears the password field. The empty password is then
        // accepted, and the search carries security 0, the value "Cafe" was added with.
        assertEquals("", wlan.mPasswordEditText.getText().toString());
        click(wlan, R.id.buttom_pic_bt);
        Intent search = next(wlan, SearchDeviceActivity.class);
        assertEquals("Cafe", search.getStringExtra("SSId"));
        assertEquals(0, search.getIntExtra("security", -1));
    }

    @Test
    public void smartLinkHubScannedJoinsThePhonesWifiAndIsBoundOverUdp() throws Exception {
        Device hub = world.addDevice("SRW1011010000021", "5.06");
        ScannerQRCodeActivity scanner = openScanner();
        frame(scanner, hub.sn);
        AddNetWorkActivity add = open(next(scanner, AddNetWorkActivity.class));
        click(add, R.id.bottom_add_net_bt);
        ConnectWlanActivity wlan = open(next(add, ConnectWlanActivity.class));
        // Puts the phone on "Home" only after the Wi-Fi screen is open, so the SSID field is
        // filled from the connectivity change.
        phoneOn("Home");
        assertEquals("Home", wlan.mSSidEditText.getText().toString());
        wlan.mPasswordEditText.setText("homepass1");
        click(wlan, R.id.buttom_pic_bt);

        SearchDeviceActivity search = open(next(wlan, SearchDeviceActivity.class));
        ConnectSuccessActivity success = open(next(search, ConnectSuccessActivity.class));
        assertEquals(regid, hub.regid);
        assertEquals("Home", hub.ssid);
        click(success, R.id.bottom_pic_bt);
        Intent setting = next(success, SensorDeviceSettingActivity.class);
        assertEquals(hub.sn, ((DeviceInfo) setting.getSerializableExtra("esi_Device_Info")).getSn());
    }

    @Test
    public void plcPlugChosenByHandIsFoundOnTheLanBoundAndListed() throws Exception {
        Device plug = world.addDevice("SWP1010200000031", "3.05");
        ScannerQRCodeActivity scanner = openScanner();
        click(scanner, R.id.select_drive_tv);
        ChooseDevicesTypeActivity type = open(next(scanner, ChooseDevicesTypeActivity.class));
        click(type, R.id.choose_devices_type_sense_rl);
        ChooseSmartDeviceActivity sensors = open(next(type, ChooseSmartDeviceActivity.class));
        assertEquals(2, sensors.deviceList_gridView.getAdapter().getCount());
        click(sensors, R.id.other_model_tv);
        // Clicking other_model_tv in the sensor list grows it from two models to three.
        assertEquals(3, sensors.deviceList_gridView.getAdapter().getCount());
        // The type screen is still alive, so its power-plug row can be clicked after the sensor
        // list was opened.
        click(type, R.id.choose_devices_type_power_plug_rl);
        ChooseSmartDeviceActivity models = open(next(type, ChooseSmartDeviceActivity.class));
        GridView grid = models.deviceList_gridView;
        assertEquals(3, grid.getAdapter().getCount());
        int plc = 0;
        // Looks for the grid position whose mMarkSn equals the start of the plug's serial. The
        // loop assumes such an item exists.
        while (!"SWP101020".equals(((DeviceSnInfo) grid.getAdapter().getItem(plc)).mMarkSn)) {
            plc++;
        }
        grid.performItemClick(null, plc, plc);
        assertEquals(2, Preferences.getParam(app, "addNetType", -1));

        AddNetWorkActivity add = open(next(models, AddNetWorkActivity.class));
        click(add, R.id.show_me_tv);
        CustomPopupWindow howTo = (CustomPopupWindow) shadowOf(app).getLatestPopupWindow();
        assertTrue(howTo.isShowing());
        // While the how-to popup shows, the add screen's window alpha is 0.5, and closing it puts
        // the alpha back to 1.
        assertEquals(0.5f, add.getWindow().getAttributes().alpha, 0f);
        howTo.mOkGoItTv.performClick();
        assertFalse(howTo.isShowing());
        assertEquals(1f, add.getWindow().getAttributes().alpha, 0f);

        click(add, R.id.bottom_add_net_bt);
        Intent found = next(add, SearchDeviceActivity.class);
        // Continuing goes straight to the search with the plug's LAN address as the device URL,
        // without the Wi-Fi screen.
        assertEquals(plug.ip, found.getStringExtra(SearchDeviceActivity.DEVICE_URL_KEY));
        SearchDeviceActivity search = open(found);
        ConnectSuccessActivity success = open(next(search, ConnectSuccessActivity.class));
        assertEquals(regid, plug.regid);
        click(success, R.id.bottom_pic_bt);
        next(success, PowerPlugDeviceSettingActivity.class);
    }

    @Test
    public void noDeviceOnlineWithinTheCountdownEndsOnTheFailureScreen() throws Exception {
        Device plug = world.addDevice("SWW1001000000061", "1.02");
        ConnectWlanActivity wlan = wlanOf(plug);
        until(() -> "Home".equals(wlan.mSSidEditText.getText().toString()));
        wlan.mPasswordEditText.setText("wrongpass");
        click(wlan, R.id.buttom_pic_bt);
        SearchDeviceActivity search = open(next(wlan, SearchDeviceActivity.class));
        // A wrong password still lets the device be bound, but it never comes online.
        until(() -> regid.equals(plug.regid));
        // After 170 seconds no screen has started yet; by 180 seconds the failure screen has
        // started.
        idle(170);
        assertNull(shadowOf(search).getNextStartedActivity());
        idle(10);
        Intent failed = next(search, ConnectFailureActivity.class);
        assertFalse(plug.online());

        ConnectFailureActivity failure = open(failed);
        click(failure, R.id.bt_pic_two_right);
        Intent retry = next(failure, ConnectWlanActivity.class);
        // Retry reopens the Wi-Fi screen with CLEAR_TOP and SINGLE_TOP set, so the existing one is
        // brought back, and the failure screen finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, retry.getFlags());
        assertTrue(failure.isFinishing());
        // The same failure Intent is opened again to test the other button, which returns to
        // MainActivity with the same flags.
        ConnectFailureActivity again = open(failed);
        click(again, R.id.bt_pic_two_left);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next(again, MainActivity.class).getFlags());
    }

    @Test
    public void anAccountNoServerHoldsEndsPlcPairingOnTheFailureScreenWhoseRetryShowsTheHowTo() throws Exception {
        Device plug = world.addDevice("SWP1010200000071", "3.05");
        Preferences.setParam(app, "addNetType", 2);
        // The extras are the ones a LAN search starts with: the plug's address, serial and
        // version.
        Bundle extras = new Bundle();
        extras.putString(SearchDeviceActivity.DEVICE_URL_KEY, plug.ip);
        extras.putString(SearchDeviceActivity.DEVICE_SN_KEY, plug.sn);
        extras.putString(SearchDeviceActivity.DEVICE_VER_KEY, "3.05");
        // The account is removed from the world only after login, so the session exists but the
        // server no longer holds the account.
        world.removeAccount(ACCOUNT);
        SearchDeviceActivity search = open(new Intent(app, SearchDeviceActivity.class).putExtras(extras));
        ConnectFailureActivity failure = open(next(search, ConnectFailureActivity.class));
        // The plug took the regid even though the search ended in failure.
        assertEquals(regid, plug.regid);
        click(failure, R.id.bt_pic_two_right);
        // With addNetType 2, retry goes back to the add screen that offers the how-to.
        next(failure, AddNetWorkActivity.class);
    }

    @Test
    public void apPlugWithOldFirmwareIsUpdatedFirstThenAskedToJoinItsHotspotAgain() throws Exception {
        Device plug = world.addDevice("SWW1001000000091", "0.95");
        SwitchConnectActivity switchConnect = searched(plug);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof CustomDialog);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.update_message), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK button posted before reading the started update screen.
        pump();
        Intent started = next(switchConnect, UpdateDeviceActivity.class);
        UpdateDeviceActivity update = open(started);
        assertEquals(app.getString(R.string.cancel), update.updateDeviceNextBtn.getText().toString());
        until(() -> app.getString(R.string.done).equals(update.updateDeviceNextBtn.getText().toString()));
        // progressbar fields are read by reflection, since they have no getters. The finished
        // update reads update_success with progress 3.
        assertEquals(app.getString(R.string.update_success), ReflectionHelpers.getField(update.roundProgressbar, "state"));
        assertEquals(3, (int) ReflectionHelpers.getField(update.roundProgressbar, "progress"));
        // The device received exactly the bundled switch1 image.
        assertArrayEquals(raw(R.raw.switch1), plug.firmware);
        click(update, R.id.updateDevice_next_btn);
        assertTrue(update.isFinishing());
        // The update screen's result is handed back to the switch screen. The switch screen then
        // asks for the hotspot again, naming GALVINIX.
        shadowOf(switchConnect).receiveResult(started, shadowOf(update).getResultCode(), null);
        assertEquals(String.format(app.getString(R.string.switch_again_plug2), "GALVINIX"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void firmwareUpdateThatFailsIsRepeatedAndAnOddSizedImageEndsThenThePlcPlugRestarts() throws Exception {
        // This plug is added already bound to the account, and the update is started from a plain
        // Activity through the static starter.
        Device plug = world.addDevice("SWP1010200000101", "3.01", ACCOUNT);
        // The corrupt value set on the plug makes the first transfer fail, which leaves no
        // firmware on the device.
        plug.corrupt = 6;
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDeviceActivity.updateDeviceStartActivity(main, plug.name, plug.sn, plug.ip);
        UpdateDeviceActivity update = open(next(main, UpdateDeviceActivity.class));
        assertEquals(plug.name, update.deviceNameTv.getText().toString());
        until(() -> app.getString(R.string.repeat).equals(update.updateDeviceNextBtn.getText().toString()));
        assertEquals(app.getString(R.string.update_Failure), ReflectionHelpers.getField(update.roundProgressbar, "state"));
        assertNull(plug.firmware);

        click(update, R.id.updateDevice_next_btn);
        assertEquals(app.getString(R.string.cancel), update.updateDeviceNextBtn.getText().toString());
        until(() -> app.getString(R.string.done).equals(update.updateDeviceNextBtn.getText().toString()));
        byte[] image = raw(R.raw.plc_switch1);
        // The bundled image is 1021 bytes past a multiple of 1024. The device holds it padded with
        // 3 zero bytes to the next multiple.
        assertEquals(1021, image.length % 1024);
        assertArrayEquals(Arrays.copyOf(image, image.length + 3), plug.firmware);
        // A finished update makes the plug restart once.
        until(() -> plug.restarts == 1);
    }

    @Test
    public void anUpdateForAModelWithNoBundledFirmwareEndsAtOnceAsFailed() throws Exception {
        // Old firmware on this model, which has no bundled image, still brings up the update
        // prompt. The update screen shows failure with done at once.
        SwitchConnectActivity switchConnect = searched(world.addDevice("SWW2001000000111", "0.95"));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof CustomDialog);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UpdateDeviceActivity update = open(next(switchConnect, UpdateDeviceActivity.class));
        assertEquals(app.getString(R.string.update_Failure), ReflectionHelpers.getField(update.roundProgressbar, "state"));
        assertEquals(app.getString(R.string.done), update.updateDeviceNextBtn.getText().toString());
    }

    @Test
    public void aMelodyLightBelowItsApVersionIsAskedToUpdate() throws Exception {
        SwitchConnectActivity switchConnect = searched(world.addDevice("SPW1001000000131", "3.20"));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof CustomDialog);
        // For this light at version 3.20 the update prompt appears, and no next screen has been
        // started.
        assertNull(shadowOf(switchConnect).getNextStartedActivity());
    }

    @Test
    public void theSwitchScreenLeftBeforeTheLocationPermissionIsAnsweredCloses() {
        // Location is denied, so the switch screen is left while its permission question is open.
        // Running it down to destroyed must not throw.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(app, SwitchConnectActivity.class).putExtra(SwitchConnectActivity.NAME_KEY, "GALVINIX");
        ActivityController<SwitchConnectActivity> switchConnect = Robolectric.buildActivity(SwitchConnectActivity.class, intent).setup();
        assertTrue(switchConnect.pause().stop().destroy().get().isDestroyed());
    }

    @Test
    public void backDuringTheSearchAsksAndItsOkLeavesWithTheCountdownStopped() throws Exception {
        ConnectWlanActivity wlan = wlanOf(world.addDevice("SWW1001000000121", "1.02"));
        until(() -> "Home".equals(wlan.mSSidEditText.getText().toString()));
        wlan.mPasswordEditText.setText("wrongpass");
        click(wlan, R.id.buttom_pic_bt);
        ActivityController<SearchDeviceActivity> controller = Robolectric.buildActivity(SearchDeviceActivity.class, next(wlan, SearchDeviceActivity.class)).setup();
        SearchDeviceActivity search = controller.get();
        // Back is sent as a down and an up event. The screen asks with search_prompt instead of
        // finishing at once.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.search_prompt), shadowOf(prompt).getMessage().toString());
        assertFalse(search.isFinishing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump();
        assertTrue(search.isFinishing());
        controller.pause().stop().destroy();
        // Idles 190 seconds, past the failure time seen in the countdown test, and nothing starts,
        // so the countdown stopped with the screen.
        idle(190);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** The phone on the device's hotspot, SwitchConnectActivity as MainActivity opens it, its search started. */
    SwitchConnectActivity searched(Device device) throws Exception {
        // addNetType 0 is the value the hotspot route is entered with. The switch screen's button
        // reads next until the phone joins the device's hotspot, and connect_ok after.
        Preferences.setParam(app, "addNetType", 0);
        Bundle extras = new Bundle();
        extras.putString(SwitchConnectActivity.NAME_KEY, "GALVINIX");
        SwitchConnectActivity switchConnect = open(new Intent(app, SwitchConnectActivity.class).putExtras(extras));
        assertEquals(app.getString(R.string.next), switchConnect.bottomConnectBt.getText().toString());
        phoneOn(device.hotspot);
        assertEquals(app.getString(R.string.connect_ok), switchConnect.bottomConnectBt.getText().toString());
        click(switchConnect, R.id.bottom_switch_connect_bt);
        return switchConnect;
    }

    ConnectWlanActivity wlanOf(Device device) throws Exception {
        return open(next(searched(device), ConnectWlanActivity.class));
    }

    /**
     * Returns all bytes of a raw resource, closing the stream.
     */
    byte[] raw(int id) throws IOException {
        try (InputStream in = app.getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    void pickWifi(ConnectWlanActivity wlan, int row) {
        click(wlan, R.id.wifi_name_rl);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.wifi_list_lv);
        // A real row view from the adapter is passed to the click, so a listener that reads the
        // clicked view gets one. pump then delivers the work the click posts.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        pump();
    }

    /**
     * Tells the world the phone is on that network, then makes the shadow WifiManager and
     * ConnectivityManager report a connected Wi-Fi with that SSID. The CONNECTIVITY_ACTION
     * broadcast makes registered receivers read the new state, and pump delivers it.
     */
    void phoneOn(String ssid) {
        world.phoneOn(ssid);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pump();
    }

    /** MainActivity's find-device row with no hotspot seen: the scanner, its preview surface created. */
    ScannerQRCodeActivity openScanner() throws Exception {
        ScannerQRCodeActivity scanner = open(new Intent(app, ScannerQRCodeActivity.class));
        SurfaceHolder holder = scanner.surfaceView.getHolder();
        // Robolectric never creates the preview surface. Every registered callback is told the
        // surface was created so the scanner starts its camera preview.
        for (SurfaceHolder.Callback callback : shadowOf(scanner.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    /** The camera's next preview frame (NV21) shows a QR code holding the text. */
    static void frame(ScannerQRCodeActivity scanner, String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn in the top-left square as wide as the shorter preview side. For a
        // 640x480 preview that is 480x480 in a 460800-byte buffer: 307200 luma bytes plus half as
        // many for chroma.
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xff);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only the luma plane is written: dark modules are 0 and every other byte stays
                // 0xff.
                nv21[y * size.width + x] = code.get(x, y) ? 0 : (byte) 0xff;
            }
        }
        // The frame goes to the camera's preview callback as if the camera produced it, and pump
        // runs the decode's follow-up work.
        shadowOf(camera).invokePreviewCallback(nv21);
        pump();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The activity class is taken from the Intent's component name, so callers receive the
        // screen the previous one started.
        T activity = UserFlow.open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        pump();
        return activity;
    }

    static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        // Pops the next Intent the screen started through UserFlow and fails unless it targets the
        // expected class.
        Intent next = UserFlow.next(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static void pump() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by whole seconds, running every task that becomes due, so
     * countdowns pass without waiting.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
