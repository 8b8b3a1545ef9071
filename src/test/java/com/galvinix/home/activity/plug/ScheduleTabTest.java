package com.galvinix.home.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTabTest {

    private PlugWorld w;

    @Before
    public void setUp() throws Exception {
        w = new PlugWorld();
    }

    @After
    public void tearDown() {
        w.stop();
    }

    private JSONArray rules(String sn) throws Exception {
        return new JSONObject(CloudSession.call(cb -> RequestClient.getPlugRule(w.activity, sn, 0, cb)).getString("data"))
                .getJSONArray("rule");
    }

    private static View item(Activity a, int list, int position) throws Exception {
        RecyclerView r = a.findViewById(list);
        PlugWorld.until(() -> r.findViewHolderForAdapterPosition(position) != null);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static void save(EditPowerPlugRuleActivity edit) {
        PlugWorld.click(edit.findViewById(R.id.llRight));
    }

    private static void refresh(ActivityController<PowerPlugMainActivity> controller) throws Exception {
        controller.pause().resume();
        loaded(controller.get());
    }

    private static void loaded(Activity main) throws Exception {
        PlugWorld.pass(Duration.ofMillis(700));
        SwipeRefreshLayout swipe = main.findViewById(R.id.plug_schedule_SwipeRefresh);
        PlugWorld.until(() -> !swipe.isRefreshing());
    }

    private static ToggleButton enable(Activity main) throws Exception {
        return item(main, R.id.plug_schedule_recyclerView, 0).findViewById(R.id.schedule_item_enable_switch);
    }

    @Test
    public void stripRulesAddEditEnableAndDelete() throws Exception {
        ActivityController<PowerPlugMainActivity> controller = w.open(PlugWorld.STRIP);
        PowerPlugMainActivity main = controller.get();
        PlugWorld.tab(main, R.id.plug_schedule_fragment_rb);
        loaded(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.prompt_add_schedule_tv).getVisibility());

        PlugWorld.click(main.findViewById(R.id.plug_schedule_title_right));
        EditPowerPlugRuleActivity add = PlugWorld.next(main, EditPowerPlugRuleActivity.class);
        PlugWorld.click(add.findViewById(R.id.edit_rules_time));
        ((NumberPicker) add.findViewById(R.id.hour)).setValue(7);
        ((NumberPicker) add.findViewById(R.id.min)).setValue(30);
        PlugWorld.click(add.findViewById(R.id.btnSubmit));
        PlugWorld.click(item(add, R.id.week_recyclerView, 1).findViewById(R.id.item_edit_week_tv));
        PlugWorld.click(item(add, R.id.week_recyclerView, 3).findViewById(R.id.item_edit_week_tv));
        assertEquals(View.INVISIBLE, add.findViewById(R.id.edit_rules_date).getVisibility());
        PlugWorld.click(item(add, R.id.six_port_RecyclerView, 0).findViewById(R.id.radio_group_edit_rules_one));
        PlugWorld.click(item(add, R.id.six_port_RecyclerView, 1).findViewById(R.id.radio_group_edit_rules_three));
        save(add);
        PlugWorld.until(add::isFinishing);
        JSONObject rule = rules(PlugWorld.STRIP).getJSONObject(0);
        assertEquals("[1,0,2,2,2,2]", rule.getJSONArray("port").toString());
        assertEquals("[0,1,0,1,0,0,0]", rule.getJSONArray("week").toString());
        assertEquals(450, rule.getInt("time"));

        refresh(controller);
        View row = item(main, R.id.plug_schedule_recyclerView, 0);
        assertEquals("07:30", text(row, R.id.schedule_item_time));
        assertEquals(List.of("on", "off", "3"), List.of(text(row, R.id.schedule_item_port_1), text(row, R.id.schedule_item_port_2),
                text(row, R.id.schedule_item_port_3)));
        PlugWorld.click(row.findViewById(R.id.schedule_item_ly));
        EditPowerPlugRuleActivity edit = PlugWorld.next(main, EditPowerPlugRuleActivity.class);
        assertEquals("07:30", text(edit.getWindow().getDecorView(), R.id.edit_rules_time));
        PlugWorld.click(item(edit, R.id.six_port_RecyclerView, 2).findViewById(R.id.radio_group_edit_rules_one));
        save(edit);
        PlugWorld.until(edit::isFinishing);
        assertEquals(1, rules(PlugWorld.STRIP).length());
        assertEquals(rule.getInt("id"), rules(PlugWorld.STRIP).getJSONObject(0).getInt("id"));
        assertEquals("[1,0,1,2,2,2]", rules(PlugWorld.STRIP).getJSONObject(0).getJSONArray("port").toString());

        refresh(controller);
        assertTrue(enable(main).isChecked());
        PlugWorld.click(enable(main));
        PlugWorld.until(() -> rules(PlugWorld.STRIP).optJSONObject(0).optInt("en") == 0 && !enable(main).isChecked());
        PlugWorld.click(enable(main));
        PlugWorld.until(() -> rules(PlugWorld.STRIP).optJSONObject(0).optInt("en") == 1 && enable(main).isChecked());

        item(main, R.id.plug_schedule_recyclerView, 0).findViewById(R.id.schedule_item_ly).performLongClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
        assertEquals("Delete", ((TextView) sheet.getChildAt(1)).getText().toString());
        PlugWorld.click(sheet.getChildAt(1));
        RecyclerView list = main.findViewById(R.id.plug_schedule_recyclerView);
        PlugWorld.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, rules(PlugWorld.STRIP).length());
    }

    @Test
    public void plugOneOffRuleTimeCheckTwelveRulesAndOffline() throws Exception {
        ActivityController<PowerPlugMainActivity> controller = w.open(PlugWorld.PLUG);
        PowerPlugMainActivity main = controller.get();
        PlugWorld.tab(main, R.id.plug_schedule_fragment_rb);
        loaded(main);
        PlugWorld.click(main.findViewById(R.id.plug_schedule_title_right));
        EditPowerPlugRuleActivity add = PlugWorld.next(main, EditPowerPlugRuleActivity.class);
        assertTrue(((RadioButton) add.findViewById(R.id.edit_rules_one_port_on_rb)).isChecked());
        save(add);
        assertEquals(add.getString(R.string.time_error), dialogMessage());
        assertFalse(add.isFinishing());
        assertEquals(0, rules(PlugWorld.PLUG).length());

        PlugWorld.click(add.findViewById(R.id.edit_rules_date));
        NumberPicker year = add.findViewById(R.id.year);
        year.setValue(year.getValue() + 1);
        PlugWorld.click(add.findViewById(R.id.btnSubmit));
        PlugWorld.click(add.findViewById(R.id.edit_rules_one_port_off_rb));
        save(add);
        PlugWorld.until(add::isFinishing);
        JSONObject rule = rules(PlugWorld.PLUG).getJSONObject(0);
        assertEquals("[0]", rule.getJSONArray("port").toString());
        assertEquals(0, rule.getInt("time"));
        assertTrue(rule.getLong("day") > System.currentTimeMillis() / 1000 + 300 * 86400L);
        refresh(controller);
        View row = item(main, R.id.plug_schedule_recyclerView, 0);
        assertEquals("off", text(row, R.id.schedule_item_status));
        assertTrue(text(row, R.id.schedule_item_time).contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1)));

        for (int i = 1; i < 12; i++) {
            final int id = i;
            CloudSession.call(cb -> RequestClient.setPowerPlugSchedule(w.activity, PlugWorld.PLUG, 0, id, 1, List.of(1), 0, 60 * id,
                    List.of(1, 1, 1, 1, 1, 1, 1), cb));
        }
        refresh(controller);
        assertEquals(12, ((RecyclerView) main.findViewById(R.id.plug_schedule_recyclerView)).getAdapter().getItemCount());
        PlugWorld.click(main.findViewById(R.id.plug_schedule_title_right));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.add_twelve_rule), dialogMessage());

        w.plug.unplugged = true;
        PlugWorld.click(item(main, R.id.plug_schedule_recyclerView, 0).findViewById(R.id.schedule_item_ly));
        EditPowerPlugRuleActivity edit = PlugWorld.next(main, EditPowerPlugRuleActivity.class);
        save(edit);
        PlugWorld.until(() -> edit.getString(R.string.device_off_line).equals(dialogMessage()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void ruleAddedAfterTheDetailsScreenOpensInTheEditor() throws Exception {
        ActivityController<PowerPlugMainActivity> controller = w.open(PlugWorld.STRIP);
        PowerPlugMainActivity main = controller.get();
        PlugWorld.tab(main, R.id.plug_schedule_fragment_rb);
        loaded(main);
        PlugWorld.click(main.findViewById(R.id.plug_power_fragment_rb));
        PlugWorld.click(main.findViewById(R.id.power_details));
        PowerDetailsActivity details = PlugWorld.next(main, PowerDetailsActivity.class);
        PlugWorld.click(details.findViewById(R.id.llLeftGoBack));
        PlugWorld.back(main, details);
        PlugWorld.click(main.findViewById(R.id.plug_schedule_fragment_rb));
        loaded(main);
        PlugWorld.click(main.findViewById(R.id.plug_schedule_title_right));
        EditPowerPlugRuleActivity add = PlugWorld.next(main, EditPowerPlugRuleActivity.class);
        PlugWorld.click(item(add, R.id.week_recyclerView, 0).findViewById(R.id.item_edit_week_tv));
        save(add);
        PlugWorld.until(add::isFinishing);
        refresh(controller);
        PlugWorld.click(item(main, R.id.plug_schedule_recyclerView, 0).findViewById(R.id.schedule_item_ly));
        EditPowerPlugRuleActivity edit = PlugWorld.next(main, EditPowerPlugRuleActivity.class);
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.edit_rules_date).getVisibility());
    }
}
