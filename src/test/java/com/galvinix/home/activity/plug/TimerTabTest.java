package com.galvinix.home.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galvinix.home.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerTabTest {

    private PlugWorld w;

    @Before
    public void setUp() throws Exception {
        w = new PlugWorld();
    }

    @After
    public void tearDown() {
        w.stop();
    }

    private static String clock(View screen, int hour, int min, int sec) {
        return ((TextView) screen.findViewById(hour)).getText() + ":" + ((TextView) screen.findViewById(min)).getText()
                + ":" + ((TextView) screen.findViewById(sec)).getText();
    }

    private static String plugClock(PowerPlugMainActivity main) {
        return clock(main.getWindow().getDecorView(), R.id.six_port_one_port_timer_hour, R.id.six_port_one_port_timer_min,
                R.id.six_port_one_port_timer_sec);
    }

    private static int seconds(String clock) {
        String[] hms = clock.split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void plugCountdownSetPresetStoppedAndReadBack() throws Exception {
        PowerPlugMainActivity main = w.open(PlugWorld.PLUG).get();
        PlugWorld.tab(main, R.id.plug_timer_fragment_rb);
        CheckBox turnOn = main.findViewById(R.id.six_port_one_port_timer_turn_on_cb);
        PlugWorld.until(() -> turnOn.isChecked());
        ((NumberPicker) main.findViewById(R.id.six_port_one_port_timer_hour_np)).setValue(1);
        ((NumberPicker) main.findViewById(R.id.six_port_one_port_timer_min_np)).setValue(2);
        PlugWorld.click(main.findViewById(R.id.six_port_one_port_timer_status_start));
        View stop = main.findViewById(R.id.six_port_one_port_timer_status_stop);
        PlugWorld.until(() -> stop.getVisibility() == View.VISIBLE);
        assertEquals("Turn on", ((TextView) main.findViewById(R.id.six_port_one_port_timer_status_tv)).getText().toString());
        PlugWorld.pass(Duration.ofSeconds(3));
        assertEquals("01:01:57", plugClock(main));

        PowerPlugMainActivity again = w.open(PlugWorld.PLUG).get();
        PlugWorld.tab(again, R.id.plug_timer_fragment_rb);
        View stopAgain = again.findViewById(R.id.six_port_one_port_timer_status_stop);
        PlugWorld.until(() -> stopAgain.getVisibility() == View.VISIBLE);
        assertTrue(seconds(plugClock(again)) > 3700 && seconds(plugClock(again)) <= 3720);
        PlugWorld.click(stopAgain);
        PlugWorld.until(() -> stopAgain.getVisibility() == View.GONE);
        PlugWorld.click(again.findViewById(R.id.six_port_one_port_timer_5m));
        PlugWorld.until(() -> stopAgain.getVisibility() == View.VISIBLE);
        PlugWorld.pass(Duration.ofSeconds(2));
        assertEquals("00:04:58", plugClock(again));

        PowerPlugMainActivity third = w.open(PlugWorld.PLUG).get();
        PlugWorld.tab(third, R.id.plug_timer_fragment_rb);
        PlugWorld.until(() -> third.findViewById(R.id.six_port_one_port_timer_status_stop).getVisibility() == View.VISIBLE);
        assertTrue(seconds(plugClock(third)) > 280 && seconds(plugClock(third)) <= 300);
    }

    @Test
    public void stripSocketTimersOpenTimerActivity() throws Exception {
        ActivityController<PowerPlugMainActivity> controller = w.open(PlugWorld.STRIP);
        PowerPlugMainActivity main = controller.get();
        PlugWorld.tab(main, R.id.plug_timer_fragment_rb);
        RecyclerView list = main.findViewById(R.id.time_six_recyclerView);
        PlugWorld.pass(Duration.ofMillis(700));
        PlugWorld.until(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(6, list.getAdapter().getItemCount());
        View third = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Socket 3", ((TextView) third.findViewById(R.id.timer_port_name)).getText().toString());
        assertEquals(View.INVISIBLE, third.findViewById(R.id.timer_port_time).getVisibility());

        PlugWorld.click(third.findViewById(R.id.item_timer_ly));
        TimerActivity timer = PlugWorld.next(main, TimerActivity.class);
        assertTrue(((CheckBox) timer.findViewById(R.id.timer_turn_on_cb)).isChecked());
        PlugWorld.click(timer.findViewById(R.id.timer_1m));
        PlugWorld.until(() -> timer.findViewById(R.id.timer_status_stop).getVisibility() == View.VISIBLE);
        PlugWorld.pass(Duration.ofSeconds(2));
        assertEquals("00:00:58", clock(timer.getWindow().getDecorView(), R.id.timer_hour, R.id.timer_min, R.id.timer_sec));

        controller.pause().resume();
        PlugWorld.pass(Duration.ofMillis(700));
        PlugWorld.until(() -> ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.timer_port_time))
                .getVisibility() == View.VISIBLE);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("On", ((TextView) row.findViewById(R.id.timer_port_status)).getText().toString());
        int before = seconds(((TextView) row.findViewById(R.id.timer_port_time)).getText().toString());
        assertTrue(before > 40 && before <= 60);
        PlugWorld.pass(Duration.ofSeconds(2));
        assertEquals(before - 2, seconds(((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.timer_port_time)).getText().toString()));
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.timer_port_time).getVisibility());
    }
}
