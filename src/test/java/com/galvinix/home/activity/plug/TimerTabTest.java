/*
 * Checks the countdown timer tab of the power screen. The single-plug test starts a timer from the
 * hour and minute wheels and watches it count. It then reopens the screen to read the remaining
 * time back from the device, stops the timer and starts a five-minute preset. The strip test opens
 * one socket's timer from the six-row list, then checks that socket's row once main resumes.
 * Remaining times are read as HH:mm:ss from three text views and converted to seconds for range
 * checks, because a fresh screen's reading depends on how long the device has run.
 */
package com.galvinix.home.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.galvinix.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTabTest extends PlugTest {

    /**
     * Joins the hour, minute and second views into one HH:mm:ss string, for example "01:01:57".
     */
    private static String clock(Activity screen, int hour, int min, int sec) {
        return text(screen, hour) + ":" + text(screen, min) + ":" + text(screen, sec);
    }

    private static String plugClock(PowerPlugMainActivity main) {
        return clock(main, R.id.six_port_one_port_timer_hour, R.id.six_port_one_port_timer_min, R.id.six_port_one_port_timer_sec);
    }

    /**
     * Parses HH:mm:ss into seconds: "01:01:57" gives 3600 + 60 + 57 = 3717.
     */
    private static int seconds(String clock) {
        String[] hms = clock.split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void plugCountdownSetPresetStoppedAndReadBack() throws Exception {
        PowerPlugMainActivity main = open(PLUG).get();
        tab(main, R.id.plug_timer_fragment_rb);
        CheckBox turnOn = main.findViewById(R.id.six_port_one_port_timer_turn_on_cb);
        until(() -> turnOn.isChecked());
        ((NumberPicker) main.findViewById(R.id.six_port_one_port_timer_hour_np)).setValue(1);
        ((NumberPicker) main.findViewById(R.id.six_port_one_port_timer_min_np)).setValue(2);
        click(main.findViewById(R.id.six_port_one_port_timer_status_start));
        View stop = main.findViewById(R.id.six_port_one_port_timer_status_stop);
        until(() -> stop.getVisibility() == View.VISIBLE);
        assertEquals("Turn on", text(main, R.id.six_port_one_port_timer_status_tv));
        pass(Duration.ofSeconds(3));
        // Set to 1 h 2 min, which is 3720 s; after 3 s the timer must show 3717 s, that is
        // 01:01:57.
        assertEquals("01:01:57", plugClock(main));

        PowerPlugMainActivity again = open(PLUG).get();
        tab(again, R.id.plug_timer_fragment_rb);
        View stopAgain = again.findViewById(R.id.six_port_one_port_timer_status_stop);
        until(() -> stopAgain.getVisibility() == View.VISIBLE);
        // A new screen reads the running timer back from the device, so only a range is checked.
        // Started at 3720 s, it must have counted at least one second and fewer than 20.
        assertTrue(seconds(plugClock(again)) > 3700 && seconds(plugClock(again)) <= 3720);
        click(stopAgain);
        until(() -> stopAgain.getVisibility() == View.GONE);
        click(again.findViewById(R.id.six_port_one_port_timer_5m));
        until(() -> stopAgain.getVisibility() == View.VISIBLE);
        pass(Duration.ofSeconds(2));
        // The 5-minute preset starts at 300 s, so 2 s later it shows 298 s, that is 00:04:58.
        assertEquals("00:04:58", plugClock(again));

        PowerPlugMainActivity third = open(PLUG).get();
        tab(third, R.id.plug_timer_fragment_rb);
        until(() -> third.findViewById(R.id.six_port_one_port_timer_status_stop).getVisibility() == View.VISIBLE);
        assertTrue(seconds(plugClock(third)) > 280 && seconds(plugClock(third)) <= 300);
    }

    @Test
    public void stripSocketTimersOpenTimerActivity() throws Exception {
        ActivityController<PowerPlugMainActivity> controller = open(STRIP);
        PowerPlugMainActivity main = controller.get();
        tab(main, R.id.plug_timer_fragment_rb);
        RecyclerView list = main.findViewById(R.id.time_six_recyclerView);
        // Gives the socket list time to load before any row is read.
        pass(Duration.ofMillis(700));
        View third = item(main, R.id.time_six_recyclerView, 2);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Socket 3", text(third, R.id.timer_port_name));
        // A socket with no running timer keeps its time view invisible.
        assertEquals(View.INVISIBLE, third.findViewById(R.id.timer_port_time).getVisibility());

        click(third.findViewById(R.id.item_timer_ly));
        TimerActivity timer = next(main, TimerActivity.class);
        assertTrue(((CheckBox) timer.findViewById(R.id.timer_turn_on_cb)).isChecked());
        click(timer.findViewById(R.id.timer_1m));
        until(() -> timer.findViewById(R.id.timer_status_stop).getVisibility() == View.VISIBLE);
        pass(Duration.ofSeconds(2));
        // The one-minute preset counts down from 60 s, so 2 s later it shows 58.
        assertEquals("00:00:58", clock(timer, R.id.timer_hour, R.id.timer_min, R.id.timer_sec));

        // Pausing and resuming main makes the list reload, after which socket 3's row shows the
        // timer started on TimerActivity.
        controller.pause().resume();
        pass(Duration.ofMillis(700));
        until(() -> item(main, R.id.time_six_recyclerView, 2).findViewById(R.id.timer_port_time).getVisibility() == View.VISIBLE);
        View row = item(main, R.id.time_six_recyclerView, 2);
        assertEquals("On", text(row, R.id.timer_port_status));
        int before = seconds(text(row, R.id.timer_port_time));
        assertTrue(before > 40 && before <= 60);
        pass(Duration.ofSeconds(2));
        // The row keeps counting on its own, exactly 2 s lower after 2 s, while socket 2, which
        // has no timer, stays hidden.
        assertEquals(before - 2, seconds(text(item(main, R.id.time_six_recyclerView, 2), R.id.timer_port_time)));
        assertEquals(View.INVISIBLE, item(main, R.id.time_six_recyclerView, 1).findViewById(R.id.timer_port_time).getVisibility());
    }
}
