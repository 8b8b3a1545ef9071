/*
 * Sets a countdown on the melody light's timer tab, then reads it back from the cloud and from the
 * screen, stops it, and runs a 30-second preset to completion. The timer helper queries the
 * device's timer through the request client and returns null when the port object is empty, which
 * the until loops use to tell when a timer exists.
 */
package com.galvinix.home.activity.melody_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.api.CloudSession;
import com.galvinix.home.api.RequestClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTabTest extends LightWorld {

    /**
     * Kept in a field so timer can pass it as the request context.
     */
    MelodyLightMainActivity screen;

    @Test
    public void aCountdownIsSetReadBackAndStopped() throws Exception {
        screen = open(true);
        screen.findViewById(R.id.light_timer_fragment_rb).performClick();
        settle();
        CheckBox turnOn = screen.findViewById(R.id.light_timer_turn_on_cb);
        assertTrue(turnOn.isChecked());
        ((NumberPicker) screen.findViewById(R.id.light_timer_hour_np)).setValue(1);
        ((NumberPicker) screen.findViewById(R.id.light_timer_min_np)).setValue(5);
        screen.findViewById(R.id.light_timer_status_start).performClick();
        until(() -> timer() != null && screen.findViewById(R.id.light_timer_tickView_rl).getVisibility() == View.VISIBLE);
        // A 1 h 5 min countdown is sent as a delay in seconds: 1 * 3600 + 5 * 60 = 3900. With
        // turn-on checked, switch is 1.
        assertEquals(3900, timer().getInt("delay"));
        assertEquals(1, timer().getInt("switch"));
        assertEquals(screen.getString(R.string.turn_on), text(screen, R.id.light_timer_status_tv));

        screen.findViewById(R.id.light_color_fragment_rb).performClick();
        settle();
        screen.findViewById(R.id.light_timer_fragment_rb).performClick();
        settle();
        // Switching tabs and back rebuilds the display from the running countdown, which has
        // dropped below 3900 s, so it reads 01:04.
        assertEquals("01", text(screen, R.id.light_timer_hour));
        assertEquals("04", text(screen, R.id.light_timer_min));

        screen.findViewById(R.id.light_timer_status_stop).performClick();
        until(() -> timer() == null && screen.findViewById(R.id.light_timer_numberPicker_rl).getVisibility() == View.VISIBLE);

        // Unchecking turn-on makes the next timer send switch 0.
        turnOn.performClick();
        screen.findViewById(R.id.light_timer_30s).performClick();
        until(() -> timer() != null);
        assertEquals(30, timer().getInt("delay"));
        assertEquals(0, timer().getInt("switch"));
        // Once 31 seconds have passed, the 30-second countdown has ended and the number pickers
        // show again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.light_timer_numberPicker_rl).getVisibility());
    }

    /**
     * The cloud reports no timer as an empty port object, which becomes null here. Failures are
     * rethrown unchecked so this can run inside polling lambdas.
     */
    JSONObject timer() {
        try {
            JSONObject port = CloudSession.call(cb -> RequestClient.QueryTimer(screen, light.sn, 0, cb)).getJSONObject("data").getJSONObject("port");
            return port.length() == 0 ? null : port;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(MelodyLightMainActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
