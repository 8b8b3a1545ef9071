/*
 * Exercises the schedule tab: a rule is added through the edit screen and its alarm-sound screen,
 * reopened to change days and switch, toggled and deleted from the list. Each result is read back
 * from the light through a schedule query. A second test fills the light with twelve rules through
 * the request client and expects the add button to refuse a thirteenth while rows still open for
 * editing. It also expects a delete on a light off the LAN to show the offline message and keep
 * all twelve. Child activities are built from the intents the screen started, so results are
 * passed back explicitly.
 */
package com.galvinix.home.activity.melody_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.api.CloudSession;
import com.galvinix.home.api.RequestClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTabTest extends LightWorld {

    MelodyLightMainActivity screen;

    @Test
    public void rulesAreAddedEditedSwitchedAndDeleted() throws Exception {
        screen = open(true);
        click(screen.findViewById(R.id.light_schedule_fragment_rb));
        settle();
        // An empty schedule shows the add prompt.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.light_prompt_add_schedule_tv).getVisibility());

        click(screen.findViewById(R.id.light_title_right_tv));
        EditMelodyLightRuleActivity edit = Robolectric.buildActivity(EditMelodyLightRuleActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        click(edit.findViewById(R.id.light_edit_rules_date));
        ((NumberPicker) edit.findViewById(R.id.year)).setValue(9);
        // Year picker value 9 is expected to give a date that saving rejects with the time error
        // and no rule; value 11 below is accepted.
        click(edit.findViewById(R.id.btnSubmit));
        click(edit.findViewById(R.id.llRight));
        assertEquals(edit.getString(R.string.time_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        settle();
        assertEquals(0, rules().length());

        click(edit.findViewById(R.id.light_edit_rules_date));
        ((NumberPicker) edit.findViewById(R.id.year)).setValue(11);
        click(edit.findViewById(R.id.btnSubmit));
        click(edit.findViewById(R.id.light_edit_rules_time));
        ((NumberPicker) edit.findViewById(R.id.hour)).setValue(7);
        ((NumberPicker) edit.findViewById(R.id.min)).setValue(30);
        click(edit.findViewById(R.id.btnSubmit));
        // A tap at the left end of the colour bar is expected to give red 255 and green 0, as the
        // saved rule shows.
        tap(edit.findViewById(R.id.light_edit_rule_colorBar), 0, 5);
        SeekBar bright = edit.findViewById(R.id.bright_seek_bar);
        tap(bright, bright.getWidth() / 2f, bright.getHeight() / 2f);
        ((SeekBar) edit.findViewById(R.id.light_dar_seek_bar)).setProgress(10);
        // A delay of 10 moves the completion time from the 07:30 start to 07:40.
        assertEquals("07:40", ((TextView) edit.findViewById(R.id.light_dark_complete_time_tv)).getText().toString());

        click(edit.findViewById(R.id.light_alarm_rl));
        Intent alertIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        MelodyLightSettingAlertActivity alert = Robolectric.buildActivity(MelodyLightSettingAlertActivity.class, alertIntent).setup().get();
        android.widget.ListView sounds = alert.findViewById(R.id.alert_sound_lv);
        // Picking position 2 sets the light's spk to 2, which the saved rule also holds.
        sounds.performItemClick(null, 2, 2);
        until(() -> spk() == 2);
        click(alert.findViewById(R.id.llLeftGoBack));
        // The alert screen was built apart from the edit screen, so its result is handed over
        // here.
        shadowOf(edit).receiveResult(alertIntent, shadowOf(alert).getResultCode(), shadowOf(alert).getResultIntent());
        click(edit.findViewById(R.id.llRight));
        until(edit::isFinishing);

        JSONObject rule = rules().getJSONObject(0);
        assertEquals(1, rule.getInt("en"));
        assertEquals(255, rule.getInt("r"));
        assertEquals(0, rule.getInt("g"));
        assertEquals(10, rule.getInt("delay"));
        assertEquals(2, rule.getInt("spk"));
        // A dated rule saves time 0; once switched to a weekday below, time becomes minutes of the
        // day, 7 * 60 + 30 = 450.
        assertEquals(0, rule.getInt("time"));
        assertTrue(rule.getInt("br") > 80 && rule.getInt("br") < 120);
        // The id's top byte is expected to hold the hour and the next byte the minute: 7 and 30
        // give 0x071E0000, and the low 16 bits are not checked.
        assertEquals(7 << 24 | 30 << 16, rule.getInt("id") & 0xffff0000);

        // Pausing and resuming the screen is expected to reload the list from the light.
        controller.pause().resume();
        settle();
        RecyclerView list = screen.findViewById(R.id.light_schedule_recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.light_prompt_add_schedule_tv).getVisibility());
        View row = row(list, 0);

        click(row.findViewById(R.id.schedule_item_ly));
        edit = Robolectric.buildActivity(EditMelodyLightRuleActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("07:30", ((TextView) edit.findViewById(R.id.light_edit_rules_time)).getText().toString());
        RecyclerView week = edit.findViewById(R.id.light_week_recyclerView);
        // Choosing row 1 of the week hides the date; the saved rule then has week [0,1,0,0,0,0,0]
        // and day 0.
        click(row(week, 1).findViewById(R.id.item_edit_week_tv));
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.light_edit_rules_date).getVisibility());
        // Clicking this box hides the alarm row and leads to switch 0 in the saved rule.
        click(edit.findViewById(R.id.light_edit_rues_cb));
        assertEquals(View.GONE, edit.findViewById(R.id.light_alarm_rl).getVisibility());
        click(edit.findViewById(R.id.llRight));
        until(edit::isFinishing);
        rule = rules().getJSONObject(0);
        assertEquals(1, rules().length());
        assertEquals(0, rule.getInt("switch"));
        assertEquals(7 * 60 + 30, rule.getInt("time"));
        assertEquals(0, rule.getInt("day"));
        assertEquals("[0,1,0,0,0,0,0]", rule.getJSONArray("week").toString());

        controller.pause().resume();
        settle();
        row = row(list, 0);
        // The row's switch changes en, not switch: en falls to 0.
        click(row.findViewById(R.id.schedule_item_enable_switch));
        until(() -> rules().optJSONObject(0).optInt("en") == 0);

        // A long press opens an action sheet whose second item deletes the rule.
        row(list, 0).findViewById(R.id.schedule_item_ly).performLongClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
        click(sheet.getChildAt(1));
        until(() -> rules().length() == 0);
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.light_prompt_add_schedule_tv).getVisibility());
    }

    @Test
    public void twelveRulesAtMostAndARuleOfAnUnreachableLightStays() throws Exception {
        info.setRound(false);
        screen = open(true);
        // Twelve rules go straight to the light, each with id 0 to 11 and time 480 + id, that is
        // 08:00 plus id minutes.
        for (int i = 0; i < 12; i++) {
            int id = i;
            CloudSession.call(cb -> RequestClient.editMelodyRule(screen, false, "", light.sn, 0, id, 1, 255, 0, 0, 100, 0, 1, 0, 0,
                    0, 480 + id, java.util.Arrays.asList(1, 1, 1, 1, 1, 1, 1), cb));
        }
        click(screen.findViewById(R.id.light_schedule_fragment_rb));
        settle();
        RecyclerView list = screen.findViewById(R.id.light_schedule_recyclerView);
        assertEquals(12, list.getAdapter().getItemCount());

        click(screen.findViewById(R.id.light_title_right_tv));
        // At twelve rules the add button shows the limit dialog and starts nothing, while a row
        // click still opens the editor.
        assertEquals(screen.getString(R.string.add_twelve_rule), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        click(row(list, 0).findViewById(R.id.schedule_item_ly));
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditMelodyLightRuleActivity.class.getName(), edit == null ? null : edit.getComponent().getClassName());

        synchronized (world) {
            // With the light off the LAN, the delete is expected to fail with the offline dialog
            // and keep all twelve rows.
            light.onLan = false;
        }
        row(list, 0).findViewById(R.id.schedule_item_ly).performLongClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
        click(sheet.getChildAt(1));
        settle();
        assertEquals(screen.getString(R.string.device_off_line), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /**
     * Queries the light at its LAN address; any failure, including a missing data or rule field,
     * becomes an unchecked exception so lambdas passed to until() can call this.
     */
    JSONArray rules() {
        try {
            return CloudSession.call(cb -> RequestClient.queryLightSchedule(screen, true, light.ip, light.sn, cb)).getJSONObject("data").getJSONArray("rule");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The light's current alarm sound, read under the world's lock.
     */
    int spk() {
        synchronized (world) {
            return light.light.optInt("spk");
        }
    }
}
