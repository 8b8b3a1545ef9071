/*
 * Drives the melody light from its main screen into the settings screen and through five steps in
 * turn: rename, the about page, a firmware update, recording and playing a voice clip, and a
 * reset. Each step is checked both on screen and against the light's record in the test world.
 * Screens are entered with next, which takes the Intent the previous screen started and builds
 * that activity, so each click must have started the expected screen. The four readers at the end
 * take the world's lock before reading a field, so the polling test thread sees values written
 * under that same lock.
 */
package com.galvinix.home.activity.melody_light;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.add_network.UpdateDeviceActivity;
import com.galvinix.home.activity.plug.DevicesAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends LightWorld {

    @Test
    public void theSettingsRenameUpdateRecordAClipAndReset() throws Exception {
        MelodyLightMainActivity screen = open(true);
        startService();
        click(screen.findViewById(R.id.light_title_right_tv));
        Activity settings = next(screen, MelodyLightDeviceSettingActivity.class);
        // The settings screen shows the light's firmware version, and at this version the update
        // row is visible.
        assertEquals("3.20", ((TextView) settings.findViewById(R.id.device_setting_version_tv)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.device_setting_update).getVisibility());

        click(settings.findViewById(R.id.device_setting_name_rl));
        // The rename dialog's custom view is the EditText itself, so the shadow's getView can be
        // cast directly.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Desk lamp");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Both the light's stored name and the settings label must reach the new name before the
        // test moves on.
        until(() -> name().equals("Desk lamp"));
        until(() -> ((TextView) settings.findViewById(R.id.device_setting_name)).getText().toString().equals("Desk lamp"));

        click(settings.findViewById(R.id.device_setting_about_rl));
        Activity about = next(settings, DevicesAboutActivity.class);
        assertEquals(light.sn, ((TextView) about.findViewById(R.id.about_sn_msg_tv)).getText().toString());

        click(settings.findViewById(R.id.device_setting_update));
        next(settings, UpdateDeviceActivity.class);
        byte[] image;
        // The bundled firmware image is read here so the bytes the light receives can be compared
        // with it in full.
        try (InputStream in = app().getResources().openRawResource(R.raw.ap_musiclight_3_26)) {
            image = in.readAllBytes();
        }
        until(() -> Arrays.equals(image, firmware()));

        click(settings.findViewById(R.id.device_setting_recorder_rl));
        Activity recorder = next(settings, Mp3RecorderActivity.class);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Fills a 1500-byte clip with i * 7 cut to a byte, so the values wrap: i = 40 gives 280,
        // stored as 24. This lets any reordering or truncation show up in the comparison.
        byte[] clip = new byte[1500];
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) (i * 7);
        }
        // Listens for the broadcast sent to the music service and writes the clip into the file
        // named by its "voiceIp" extra.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Robolectric's MediaRecorder writes nothing: the microphone's clip goes where the recorder wrote
                try (FileOutputStream out = new FileOutputStream(intent.getStringExtra("voiceIp"))) {
                    out.write(clip);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }, new IntentFilter("activity.to.MusicService"));
        tap(recorder.findViewById(R.id.id_recorder_button), 5, 5);
        // The light's played bytes must match the clip exactly, and a success toast must follow.
        until(() -> played() != null);
        assertArrayEquals(clip, played());
        until(() -> screen.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));

        // The reset must be confirmed in a dialog; it clears the light's regid and then starts
        // MainActivity.
        click(settings.findViewById(R.id.device_setting_reset));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> regid().isEmpty());
        // peek leaves the Intent queued so that getNextStartedActivity can still take it for the
        // class check.
        until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Asserts that the screen started an Intent for the expected class, then builds that activity
     * from it. The controller is added to started, and settle runs before the screen is returned.
     */
    Activity next(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        settle();
        return c.get();
    }

    /**
     * Each reader returns the light field under the world's lock so the until loops can poll it.
     */
    String name() {
        synchronized (world) {
            return light.name;
        }
    }

    String regid() {
        synchronized (world) {
            return light.regid;
        }
    }

    byte[] firmware() {
        synchronized (world) {
            return light.firmware;
        }
    }

    byte[] played() {
        synchronized (world) {
            return light.played;
        }
    }
}
