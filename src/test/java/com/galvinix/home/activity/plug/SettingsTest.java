/*
 * Drives the plug settings screens end to end under Robolectric. The strip test starts on the
 * power tab and goes into device settings, then through the icon, the name, per-socket edits,
 * master/slave roles with a limit, and reboot ports. It checks the screens and also what the
 * device reports back through cloud queries. The plug test opens settings straight from an Intent
 * and covers the hidden strip-only rows, the reboot list, about, update and factory reset. Helpers
 * such as open, tab, click, next, back, rename and until are inherited from PlugTest, since none
 * are declared or statically imported here.
 */
package com.galvinix.home.activity.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvinix.home.R;
import com.galvinix.home.activity.ChooseIconActivity;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.add_network.UpdateDeviceActivity;
import com.galvinix.home.api.CloudSession;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends PlugTest {

    /**
     * Runs one cloud query through CloudSession.call and parses the reply's data field, which
     * arrives as a JSON string rather than an object. A cmd of 512 selects the master/slave query
     * and any other value the reboot query, so 516 reads the reboot settings.
     */
    private JSONObject query(int cmd) throws Exception {
        return new JSONObject(CloudSession.call(cb -> {
            if (cmd == 512) {
                RequestClient.queryMasterSlaveData(activity, STRIP, cb);
            } else {
                RequestClient.queryRebootData(activity, STRIP, cb);
            }
        }).getString("data"));
    }

    /**
     * Waits until the icon pager has built its first page and checks that page holds exactly 12
     * icons. It then picks the icon at the given grid position and leaves. The chooser is returned
     * so the caller can pass it to back along with the screen that opened it.
     */
    private static ChooseIconActivity pickIcon(android.app.Activity from, int icon) throws Exception {
        ChooseIconActivity choose = next(from, ChooseIconActivity.class);
        until(() -> ((ViewGroup) choose.findViewById(R.id.choose_icon_viewpager)).getChildCount() > 0);
        GridView grid = (GridView) ((ViewGroup) choose.findViewById(R.id.choose_icon_viewpager)).getChildAt(0);
        assertEquals(12, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(icon);
        click(choose.findViewById(R.id.llLeftGoBack));
        return choose;
    }

    @Test
    public void stripSettingsIconNameSocketsRolesAndReboot() throws Exception {
        ActivityController<PowerPlugMainActivity> controller = open(STRIP);
        PowerPlugMainActivity main = controller.get();
        tab(main, R.id.plug_power_fragment_rb);
        click(main.findViewById(R.id.power_title_right));
        // Pausing main here lets the final resume reload it, which is where the renamed title is
        // checked.
        controller.pause();
        PowerPlugDeviceSettingActivity settings = next(main, PowerPlugDeviceSettingActivity.class);

        click(settings.findViewById(R.id.device_setting_icon_rl));
        back(settings, pickIcon(settings, 3));
        // The chosen icon is stored under the strip's serial plus "name"; picking position 3 gives
        // "ic_appliance3" and the matching drawable on the settings row.
        assertEquals("ic_appliance3", Preferences.getParam(settings, STRIP + "name", ""));
        assertEquals(R.drawable.ic_appliance3, shadowOf(((ImageView) settings.findViewById(R.id.device_setting_icon)).getDrawable())
                .getCreatedFromResId());

        click(settings.findViewById(R.id.device_setting_name_rl));
        rename("Desk strip");
        until(() -> "Desk strip".equals(strip.name));
        assertEquals("Desk strip", text(settings, R.id.device_setting_name));

        click(settings.findViewById(R.id.device_setting_edit_sockets_rl));
        EditSocketsActivity sockets = next(settings, EditSocketsActivity.class);
        ListView socketList = sockets.findViewById(R.id.edit_socket_listView);
        click(socketList.getChildAt(0).findViewById(R.id.edit_sockets_icon));
        back(sockets, pickIcon(sockets, 5));
        // Per-socket icons are keyed by the serial plus the socket index, so socket 0's icon lands
        // under STRIP + "0name".
        assertEquals("ic_appliance5", Preferences.getParam(sockets, STRIP + "0name", ""));
        click(socketList.getChildAt(1).findViewById(R.id.edit_sockets_name_rl));
        rename("Lamp");
        until(() -> "Lamp".equals(text(socketList.getChildAt(1), R.id.edit_sockets_name_tv)));
        // Renaming row 1 on the edit screen must change the device's own name list at index 1.
        assertEquals("Lamp", strip.pname.get(1));
        click(sockets.findViewById(R.id.llLeftGoBack));
        back(settings, sockets);

        click(settings.findViewById(R.id.device_setting_master_slave_rl));
        RoleSettingActivity roles = next(settings, RoleSettingActivity.class);
        // The socket name set on the edit screen carries into the role list, where row 1 reads
        // "Lamp".
        assertEquals("Lamp", text(item(roles, R.id.role_setting_RecyclerView, 1), R.id.radio_group_edit_rules_name));
        click(item(roles, R.id.role_setting_RecyclerView, 0).findViewById(R.id.radio_group_edit_rules_one));
        click(item(roles, R.id.role_setting_RecyclerView, 1).findViewById(R.id.radio_group_edit_rules_one));
        // Two sockets marked with the first rule must be rejected with the only-one-master dialog,
        // and the role screen must stay open.
        click(roles.findViewById(R.id.role_setting_save));
        assertEquals(roles.getString(R.string.only_one_master_port), dialogMessage());
        assertFalse(roles.isFinishing());
        click(item(roles, R.id.role_setting_RecyclerView, 1).findViewById(R.id.radio_group_edit_rules_three));
        click(roles.findViewById(R.id.role_setting_limit));
        LimitActivity limit = next(roles, LimitActivity.class);
        click(limit.findViewById(R.id.limit_high_rl));
        click(limit.findViewById(R.id.llRight));
        back(roles, limit);
        assertEquals("High", text(roles, R.id.role_setting_limit));
        click(roles.findViewById(R.id.role_setting_save));
        until(roles::isFinishing);
        // After choosing High on the limit screen, the device reports limit 2 and one role value
        // per socket in socket order.
        assertEquals("{\"limit\":2,\"master\":[1,0,2,2,2,2]}", query(512).toString());
        back(settings, roles);
        assertEquals("Socket 1", text(settings, R.id.device_setting_master_slave));

        click(settings.findViewById(R.id.device_setting_reboot_rl));
        RebootActivity reboot = next(settings, RebootActivity.class);
        click(reboot.findViewById(R.id.device_reboot_switch));
        click(reboot.findViewById(R.id.device_reboot_save));
        // The first save shows the socket_reboot dialog, and the device still reports en 0. The
        // save only goes through after a port is picked from the list.
        assertEquals(reboot.getString(R.string.socket_reboot), dialogMessage());
        assertEquals(0, query(516).getInt("en"));
        ListView rebootList = reboot.findViewById(R.id.device_reboot_lv);
        shadowOf(rebootList).performItemClick(2);
        click(reboot.findViewById(R.id.device_reboot_save));
        until(reboot::isFinishing);
        // Picking list position 2 sets the third entry of port, so the settings row then reads
        // "Socket 3".
        assertEquals("{\"en\":1,\"port\":[0,0,1,0,0,0]}", query(516).toString());
        back(settings, reboot);
        assertEquals("Socket 3", text(settings, R.id.device_setting_reboot));

        click(settings.findViewById(R.id.llLeftGoBack));
        back(main, settings);
        // Resuming main must show the name given in settings, so the title is refreshed on return.
        controller.resume();
        assertEquals("Desk strip", text(main, R.id.power_title_name));
    }

    @Test
    public void plugSettingsAboutUpdateAndReset() throws Exception {
        // The plug's list row gets round set and its local IP before the settings intent is built
        // from it.
        DeviceInfo info = row(PLUG);
        info.setRound(true);
        info.setLocalIp(plug.ip);
        Intent open = handedOver(intent(info).setClass(activity, PowerPlugDeviceSettingActivity.class));
        // A first instance is created, left through its back button and destroyed before a second
        // one is set up from the same intent after a one-second wait.
        ActivityController<PowerPlugDeviceSettingActivity> early = Robolectric.buildActivity(PowerPlugDeviceSettingActivity.class, open).create();
        early.get().findViewById(R.id.llLeftGoBack).performClick();
        early.destroy();
        aSecond();
        PowerPlugDeviceSettingActivity settings = Robolectric.buildActivity(PowerPlugDeviceSettingActivity.class, open).setup().get();
        // A single plug hides the socket-editing and master/slave rows that the strip shows, and
        // the screen shows firmware 3.40.
        assertEquals(View.GONE, settings.findViewById(R.id.device_setting_edit_sockets_rl).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.device_setting_master_slave_rl).getVisibility());
        assertEquals("3.40", text(settings, R.id.device_setting_version_tv));

        click(settings.findViewById(R.id.device_setting_reboot_rl));
        ListView rebootList = next(settings, RebootActivity.class).findViewById(R.id.device_reboot_lv);
        // A plug has one port, so its reboot list has exactly one row, drawn with the
        // ic_appliance0 icon.
        assertEquals(1, rebootList.getChildCount());
        assertEquals(R.drawable.ic_appliance0, shadowOf(((ImageView) rebootList.getChildAt(0).findViewById(R.id.item_reboot_icon))
                .getDrawable()).getCreatedFromResId());

        click(settings.findViewById(R.id.device_setting_about_rl));
        DevicesAboutActivity about = next(settings, DevicesAboutActivity.class);
        assertEquals(List.of(PLUG, plug.sak, plug.mac, plug.ip), List.of(text(about, R.id.about_sn_msg_tv),
                text(about, R.id.about_sak_msg_tv), text(about, R.id.about_mac_msg_tv), text(about, R.id.about_ip_msg_tv)));

        assertEquals(View.VISIBLE, settings.findViewById(R.id.device_setting_update).getVisibility());
        click(settings.findViewById(R.id.device_setting_update));
        Intent update = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpdateDeviceActivity.class.getName(), update.getComponent().getClassName());
        // The update screen is started with the device name, serial and IP as extras.
        assertEquals(List.of("Smart Plug", PLUG, plug.ip), List.of(update.getStringExtra(UpdateDeviceActivity.DEVICE_NAME_KEY),
                update.getStringExtra(UpdateDeviceActivity.DEVICE_SN_KEY), update.getStringExtra(UpdateDeviceActivity.DEVICE_IP_KEY)));

        click(settings.findViewById(R.id.device_setting_reset));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.factory_reset_hint), dialogMessage());
        // Confirming the reset must return to MainActivity, clear the plug's registration id and
        // drop its serial from the account's device list.
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", plug.regid);
        assertTrue(JSONParseUtils.parseDeviceLists(CloudSession.call(cb -> RequestClient.queryDeviceList(activity, "all", cb)))
                .stream().noneMatch(d -> d.getSn().equals(PLUG)));
    }
}
