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
import android.widget.TextView;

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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private PlugWorld w;

    @Before
    public void setUp() throws Exception {
        w = new PlugWorld();
    }

    @After
    public void tearDown() {
        w.stop();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private JSONObject query(int cmd) throws Exception {
        return new JSONObject(CloudSession.call(cb -> {
            if (cmd == 512) {
                RequestClient.queryMasterSlaveData(w.activity, PlugWorld.STRIP, cb);
            } else {
                RequestClient.queryRebootData(w.activity, PlugWorld.STRIP, cb);
            }
        }).getString("data"));
    }

    private static ChooseIconActivity pickIcon(android.app.Activity from, int icon) throws Exception {
        ChooseIconActivity choose = PlugWorld.next(from, ChooseIconActivity.class);
        PlugWorld.until(() -> ((ViewGroup) choose.findViewById(R.id.choose_icon_viewpager)).getChildCount() > 0);
        GridView grid = (GridView) ((ViewGroup) choose.findViewById(R.id.choose_icon_viewpager)).getChildAt(0);
        assertEquals(12, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(icon);
        PlugWorld.click(choose.findViewById(R.id.llLeftGoBack));
        return choose;
    }

    @Test
    public void stripSettingsIconNameSocketsRolesAndReboot() throws Exception {
        ActivityController<PowerPlugMainActivity> controller = w.open(PlugWorld.STRIP);
        PowerPlugMainActivity main = controller.get();
        PlugWorld.tab(main, R.id.plug_power_fragment_rb);
        PlugWorld.click(main.findViewById(R.id.power_title_right));
        controller.pause();
        PowerPlugDeviceSettingActivity settings = PlugWorld.next(main, PowerPlugDeviceSettingActivity.class);
        View screen = settings.getWindow().getDecorView();

        PlugWorld.click(settings.findViewById(R.id.device_setting_icon_rl));
        PlugWorld.back(settings, pickIcon(settings, 3));
        assertEquals("ic_appliance3", Preferences.getParam(settings, PlugWorld.STRIP + "name", ""));
        assertEquals(R.drawable.ic_appliance3, shadowOf(((ImageView) settings.findViewById(R.id.device_setting_icon)).getDrawable())
                .getCreatedFromResId());

        PlugWorld.click(settings.findViewById(R.id.device_setting_name_rl));
        PlugWorld.rename("Desk strip");
        PlugWorld.until(() -> "Desk strip".equals(w.strip.name));
        assertEquals("Desk strip", text(screen, R.id.device_setting_name));

        PlugWorld.click(settings.findViewById(R.id.device_setting_edit_sockets_rl));
        EditSocketsActivity sockets = PlugWorld.next(settings, EditSocketsActivity.class);
        ListView socketList = sockets.findViewById(R.id.edit_socket_listView);
        PlugWorld.click(socketList.getChildAt(0).findViewById(R.id.edit_sockets_icon));
        PlugWorld.back(sockets, pickIcon(sockets, 5));
        assertEquals("ic_appliance5", Preferences.getParam(sockets, PlugWorld.STRIP + "0name", ""));
        PlugWorld.click(socketList.getChildAt(1).findViewById(R.id.edit_sockets_name_rl));
        PlugWorld.rename("Lamp");
        PlugWorld.until(() -> "Lamp".equals(text(socketList.getChildAt(1), R.id.edit_sockets_name_tv)));
        assertEquals("Lamp", w.strip.pname.get(1));
        PlugWorld.click(sockets.findViewById(R.id.llLeftGoBack));
        PlugWorld.back(settings, sockets);

        PlugWorld.click(settings.findViewById(R.id.device_setting_master_slave_rl));
        RoleSettingActivity roles = PlugWorld.next(settings, RoleSettingActivity.class);
        RecyclerView roleList = roles.findViewById(R.id.role_setting_RecyclerView);
        PlugWorld.until(() -> roleList.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Lamp", text(roleList.findViewHolderForAdapterPosition(1).itemView, R.id.radio_group_edit_rules_name));
        PlugWorld.click(roleList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radio_group_edit_rules_one));
        PlugWorld.click(roleList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radio_group_edit_rules_one));
        PlugWorld.click(roles.findViewById(R.id.role_setting_save));
        assertEquals(roles.getString(R.string.only_one_master_port), dialogMessage());
        assertFalse(roles.isFinishing());
        PlugWorld.click(roleList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radio_group_edit_rules_three));
        PlugWorld.click(roles.findViewById(R.id.role_setting_limit));
        LimitActivity limit = PlugWorld.next(roles, LimitActivity.class);
        PlugWorld.click(limit.findViewById(R.id.limit_high_rl));
        PlugWorld.click(limit.findViewById(R.id.llRight));
        PlugWorld.back(roles, limit);
        assertEquals("High", text(roles.getWindow().getDecorView(), R.id.role_setting_limit));
        PlugWorld.click(roles.findViewById(R.id.role_setting_save));
        PlugWorld.until(roles::isFinishing);
        assertEquals("{\"limit\":2,\"master\":[1,0,2,2,2,2]}", query(512).toString());
        PlugWorld.back(settings, roles);
        assertEquals("Socket 1", text(screen, R.id.device_setting_master_slave));

        PlugWorld.click(settings.findViewById(R.id.device_setting_reboot_rl));
        RebootActivity reboot = PlugWorld.next(settings, RebootActivity.class);
        PlugWorld.click(reboot.findViewById(R.id.device_reboot_switch));
        PlugWorld.click(reboot.findViewById(R.id.device_reboot_save));
        assertEquals(reboot.getString(R.string.socket_reboot), dialogMessage());
        assertEquals(0, query(516).getInt("en"));
        ListView rebootList = reboot.findViewById(R.id.device_reboot_lv);
        shadowOf(rebootList).performItemClick(2);
        PlugWorld.click(reboot.findViewById(R.id.device_reboot_save));
        PlugWorld.until(reboot::isFinishing);
        assertEquals("{\"en\":1,\"port\":[0,0,1,0,0,0]}", query(516).toString());
        PlugWorld.back(settings, reboot);
        assertEquals("Socket 3", text(screen, R.id.device_setting_reboot));

        PlugWorld.click(settings.findViewById(R.id.llLeftGoBack));
        PlugWorld.back(main, settings);
        controller.resume();
        assertEquals("Desk strip", text(main.getWindow().getDecorView(), R.id.power_title_name));
    }

    @Test
    public void plugSettingsAboutUpdateAndReset() throws Exception {
        DeviceInfo info = w.row(PlugWorld.PLUG);
        info.setRound(true);
        info.setLocalIp(w.plug.ip);
        PowerPlugDeviceSettingActivity settings = Robolectric.buildActivity(PowerPlugDeviceSettingActivity.class,
                PlugWorld.handedOver(PlugWorld.intent(info).setClass(w.activity, PowerPlugDeviceSettingActivity.class))).setup().get();
        View screen = settings.getWindow().getDecorView();
        assertEquals(View.GONE, settings.findViewById(R.id.device_setting_edit_sockets_rl).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.device_setting_master_slave_rl).getVisibility());
        assertEquals("3.40", text(screen, R.id.device_setting_version_tv));

        PlugWorld.click(settings.findViewById(R.id.device_setting_about_rl));
        DevicesAboutActivity about = PlugWorld.next(settings, DevicesAboutActivity.class);
        View aboutScreen = about.getWindow().getDecorView();
        assertEquals(List.of(PlugWorld.PLUG, w.plug.sak, w.plug.mac, w.plug.ip), List.of(text(aboutScreen, R.id.about_sn_msg_tv),
                text(aboutScreen, R.id.about_sak_msg_tv), text(aboutScreen, R.id.about_mac_msg_tv), text(aboutScreen, R.id.about_ip_msg_tv)));

        assertEquals(View.VISIBLE, settings.findViewById(R.id.device_setting_update).getVisibility());
        PlugWorld.click(settings.findViewById(R.id.device_setting_update));
        Intent update = shadowOf(settings).getNextStartedActivity();
        assertEquals(UpdateDeviceActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(List.of("Smart Plug", PlugWorld.PLUG, w.plug.ip), List.of(update.getStringExtra(UpdateDeviceActivity.DEVICE_NAME_KEY),
                update.getStringExtra(UpdateDeviceActivity.DEVICE_SN_KEY), update.getStringExtra(UpdateDeviceActivity.DEVICE_IP_KEY)));

        PlugWorld.click(settings.findViewById(R.id.device_setting_reset));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.factory_reset_hint), dialogMessage());
        PlugWorld.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        PlugWorld.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", w.plug.regid);
        assertTrue(JSONParseUtils.parseDeviceLists(CloudSession.call(cb -> RequestClient.queryDeviceList(w.activity, "all", cb)))
                .stream().noneMatch(d -> d.getSn().equals(PlugWorld.PLUG)));
    }
}
