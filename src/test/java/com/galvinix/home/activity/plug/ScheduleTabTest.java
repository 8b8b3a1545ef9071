/*
 * Tests the schedule tab's rules against the cloud record. The first test adds, edits, toggles and
 * deletes a weekly rule on the strip. The second tests a dated one-off rule on the single plug,
 * the missing-time check, the twelve-rule limit and saving while offline. The third checks that a
 * rule added after visiting the details screen still opens as weekly. rules reads the stored rules
 * through the request client, and refresh pauses and resumes the screen so it reloads the list,
 * then waits for the swipe spinner to stop.
 */
package com.galvinix.home.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvinix.home.R;
import com.galvinix.home.api.CloudSession;
import com.galvinix.home.api.RequestClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTabTest extends PlugTest {

    /**
     * The rules come back as a JSON string inside data, so they are parsed a second time.
     */
    private JSONArray rules(String sn) throws Exception {
        return new JSONObject(CloudSession.call(cb -> RequestClient.getPlugRule(activity, sn, 0, cb)).getString("data"))
                .getJSONArray("rule");
    }

    private static void save(EditPowerPlugRuleActivity edit) {
        click(edit.findViewById(R.id.llRight));
    }

    private static void refresh(ActivityController<PowerPlugMainActivity> controller) throws Exception {
        controller.pause().resume();
        loaded(controller.get());
    }

    /**
     * Waits 700 ms for the reload to begin, then until the refresh spinner stops.
     */
    private static void loaded(Activity main) throws Exception {
        pass(Duration.ofMillis(700));
        SwipeRefreshLayout swipe = main.findViewById(R.id.plug_schedule_SwipeRefresh);
        until(() -> !swipe.isRefreshing());
    }

    /**
     * Returns the enable toggle of the first row, found again each time because rows can be
     * rebound.
     */
    private static ToggleButton enable(Activity main) throws Exception {
        return item(main, R.id.plug_schedule_recyclerView, 0).findViewById(R.id.schedule_item_enable_switch);
    }

    @Test
    public void stripRulesAddEditEnableAndDelete() throws Exception {
        ActivityController<PowerPlugMainActivity> controller = open(STRIP);
        PowerPlugMainActivity main = controller.get();
        tab(main, R.id.plug_schedule_fragment_rb);
        loaded(main);
        // With no rules, the empty-list prompt is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.prompt_add_schedule_tv).getVisibility());

        click(main.findViewById(R.id.plug_schedule_title_right));
        EditPowerPlugRuleActivity add = next(main, EditPowerPlugRuleActivity.class);
        click(add.findViewById(R.id.edit_rules_time));
        ((NumberPicker) add.findViewById(R.id.hour)).setValue(7);
        ((NumberPicker) add.findViewById(R.id.min)).setValue(30);
        click(add.findViewById(R.id.btnSubmit));
        click(item(add, R.id.week_recyclerView, 1).findViewById(R.id.item_edit_week_tv));
        click(item(add, R.id.week_recyclerView, 3).findViewById(R.id.item_edit_week_tv));
        // Choosing weekdays hides the date field, making this a repeating rule.
        assertEquals(View.INVISIBLE, add.findViewById(R.id.edit_rules_date).getVisibility());
        click(item(add, R.id.six_port_RecyclerView, 0).findViewById(R.id.radio_group_edit_rules_one));
        click(item(add, R.id.six_port_RecyclerView, 1).findViewById(R.id.radio_group_edit_rules_three));
        save(add);
        until(add::isFinishing);
        JSONObject rule = rules(STRIP).getJSONObject(0);
        // Socket 1 is set to one option and socket 2 to another, and the four untouched sockets
        // keep the default 2.
        assertEquals("[1,0,2,2,2,2]", rule.getJSONArray("port").toString());
        // Week positions 1 and 3 were tapped, so those entries are 1.
        assertEquals("[0,1,0,1,0,0,0]", rule.getJSONArray("week").toString());
        // The time is stored as minutes since midnight: 7 * 60 + 30 = 450.
        assertEquals(450, rule.getInt("time"));

        refresh(controller);
        View row = item(main, R.id.plug_schedule_recyclerView, 0);
        assertEquals("07:30", text(row, R.id.schedule_item_time));
        assertEquals(List.of("on", "off", "3"), List.of(text(row, R.id.schedule_item_port_1), text(row, R.id.schedule_item_port_2),
                text(row, R.id.schedule_item_port_3)));
        click(row.findViewById(R.id.schedule_item_ly));
        EditPowerPlugRuleActivity edit = next(main, EditPowerPlugRuleActivity.class);
        assertEquals("07:30", text(edit, R.id.edit_rules_time));
        click(item(edit, R.id.six_port_RecyclerView, 2).findViewById(R.id.radio_group_edit_rules_one));
        save(edit);
        until(edit::isFinishing);
        // Editing keeps one rule with the same id instead of adding a second, and only socket 3's
        // entry changes to 1.
        assertEquals(1, rules(STRIP).length());
        assertEquals(rule.getInt("id"), rules(STRIP).getJSONObject(0).getInt("id"));
        assertEquals("[1,0,1,2,2,2]", rules(STRIP).getJSONObject(0).getJSONArray("port").toString());

        refresh(controller);
        assertTrue(enable(main).isChecked());
        click(enable(main));
        // Toggling must change the stored en flag and the toggle's state together before the next
        // click.
        until(() -> rules(STRIP).optJSONObject(0).optInt("en") == 0 && !enable(main).isChecked());
        click(enable(main));
        until(() -> rules(STRIP).optJSONObject(0).optInt("en") == 1 && enable(main).isChecked());

        item(main, R.id.plug_schedule_recyclerView, 0).findViewById(R.id.schedule_item_ly).performLongClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
        // The long-press action sheet's second item is Delete, and using it must empty both the
        // list and the cloud record.
        assertEquals("Delete", ((TextView) sheet.getChildAt(1)).getText().toString());
        click(sheet.getChildAt(1));
        RecyclerView list = main.findViewById(R.id.plug_schedule_recyclerView);
        until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, rules(STRIP).length());
    }

    @Test
    public void plugOneOffRuleTimeCheckTwelveRulesAndOffline() throws Exception {
        ActivityController<PowerPlugMainActivity> controller = open(PLUG);
        PowerPlugMainActivity main = controller.get();
        tab(main, R.id.plug_schedule_fragment_rb);
        loaded(main);
        click(main.findViewById(R.id.plug_schedule_title_right));
        EditPowerPlugRuleActivity add = next(main, EditPowerPlugRuleActivity.class);
        assertTrue(((RadioButton) add.findViewById(R.id.edit_rules_one_port_on_rb)).isChecked());
        save(add);
        // Saving without a time shows the time error, keeps the editor open and stores nothing.
        assertEquals(add.getString(R.string.time_error), dialogMessage());
        assertFalse(add.isFinishing());
        assertEquals(0, rules(PLUG).length());

        click(add.findViewById(R.id.edit_rules_date));
        NumberPicker year = add.findViewById(R.id.year);
        // Setting the date a year ahead makes this a one-off rule with time 0 and a day more than
        // 300 days from now.
        year.setValue(year.getValue() + 1);
        click(add.findViewById(R.id.btnSubmit));
        click(add.findViewById(R.id.edit_rules_one_port_off_rb));
        save(add);
        until(add::isFinishing);
        JSONObject rule = rules(PLUG).getJSONObject(0);
        assertEquals("[0]", rule.getJSONArray("port").toString());
        assertEquals(0, rule.getInt("time"));
        assertTrue(rule.getLong("day") > System.currentTimeMillis() / 1000 + 300 * 86400L);
        refresh(controller);
        View row = item(main, R.id.plug_schedule_recyclerView, 0);
        assertEquals("off", text(row, R.id.schedule_item_status));
        assertTrue(text(row, R.id.schedule_item_time).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1)));

        // Adds eleven more rules through the request client, with ids 1 to 11 and times 60 * id,
        // bringing the total to twelve.
        for (int i = 1; i < 12; i++) {
            final int id = i;
            CloudSession.call(cb -> RequestClient.setPowerPlugSchedule(activity, PLUG, 0, id, 1, List.of(1), 0, 60 * id,
                    List.of(1, 1, 1, 1, 1, 1, 1), cb));
        }
        refresh(controller);
        assertEquals(12, ((RecyclerView) main.findViewById(R.id.plug_schedule_recyclerView)).getAdapter().getItemCount());
        click(main.findViewById(R.id.plug_schedule_title_right));
        // At twelve rules, the add button starts no editor and shows the limit message instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.add_twelve_rule), dialogMessage());

        // With the plug unplugged, saving an existing rule shows the offline message and the
        // editor stays open.
        plug.unplugged = true;
        click(item(main, R.id.plug_schedule_recyclerView, 0).findViewById(R.id.schedule_item_ly));
        EditPowerPlugRuleActivity edit = next(main, EditPowerPlugRuleActivity.class);
        save(edit);
        until(() -> edit.getString(R.string.device_off_line).equals(dialogMessage()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void ruleAddedAfterTheDetailsScreenOpensInTheEditor() throws Exception {
        ActivityController<PowerPlugMainActivity> controller = open(STRIP);
        PowerPlugMainActivity main = controller.get();
        tab(main, R.id.plug_schedule_fragment_rb);
        loaded(main);
        // Opens the details screen from the power tab and returns its result through back before
        // adding a rule.
        click(main.findViewById(R.id.plug_power_fragment_rb));
        click(main.findViewById(R.id.power_details));
        PowerDetailsActivity details = next(main, PowerDetailsActivity.class);
        click(details.findViewById(R.id.llLeftGoBack));
        back(main, details);
        click(main.findViewById(R.id.plug_schedule_fragment_rb));
        loaded(main);
        click(main.findViewById(R.id.plug_schedule_title_right));
        EditPowerPlugRuleActivity add = next(main, EditPowerPlugRuleActivity.class);
        // Picking weekday 0 makes the new rule weekly, so the editor that reopens it must keep the
        // date field hidden.
        click(item(add, R.id.week_recyclerView, 0).findViewById(R.id.item_edit_week_tv));
        save(add);
        until(add::isFinishing);
        refresh(controller);
        click(item(main, R.id.plug_schedule_recyclerView, 0).findViewById(R.id.schedule_item_ly));
        EditPowerPlugRuleActivity edit = next(main, EditPowerPlugRuleActivity.class);
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.edit_rules_date).getVisibility());
    }
}
