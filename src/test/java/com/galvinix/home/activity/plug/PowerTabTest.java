/*
 * Exercises the plug screens' power side with the strip: switching every socket, then one socket
 * from the details grid and its dialog, and opening settings. A second test checks that an
 * unplugged plug opens with only the energy tab enabled and no power fragment. Loads are set on
 * the world's device before the screen opens, so the readings shown come from it.
 */
package com.galvinix.home.activity.plug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvinix.home.R;
import com.galvinix.home.fragment.power_plug.EnergyFragment;
import com.galvinix.home.fragment.power_plug.PowerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PowerTabTest extends PlugTest {

    @Test
    public void stripPowerTabSwitchesAllAndEachSocket() throws Exception {
        // Socket loads of 25000 and 40000 add up to 65000, which the screen shows as "65.0" once
        // both sockets are on.
        strip.setLoad(0, 25000);
        strip.setLoad(1, 40000);
        PowerPlugMainActivity main = open(STRIP).get();
        View on = main.findViewById(R.id.power_status_on);
        View off = main.findViewById(R.id.power_status_off);
        assertEquals("Power Strip", text(main, R.id.power_title_name));

        // Clicking the power_status_off view switches all six sockets on, and afterwards the
        // power_status_on view is visible.
        click(off);
        until(() -> text(main, R.id.power_value).equals("65.0"));
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1}, strip.sw);
        assertEquals(View.VISIBLE, on.getVisibility());
        // Waits out the one-second double-click guard so the next click counts.
        aSecond();
        click(on);
        // The last socket's change is awaited before checking that all six are off.
        until(() -> strip.sw[5] == 0);
        assertArrayEquals(new int[6], strip.sw);
        assertEquals("0.0", text(main, R.id.power_value));
        assertEquals(View.VISIBLE, off.getVisibility());

        click(main.findViewById(R.id.power_details));
        PowerDetailsActivity details = next(main, PowerDetailsActivity.class);
        RecyclerView grid = details.findViewById(R.id.power_details_RecyclerView);
        assertEquals(6, grid.getAdapter().getItemCount());
        View second = item(details, R.id.power_details_RecyclerView, 1);
        assertEquals("Socket 2", text(second, R.id.power_details_name));
        // Only socket 2 is switched back on here. After 4 seconds its row shows just its own 40.0
        // load.
        click(second.findViewById(R.id.power_details_status_off));
        until(() -> strip.sw[1] == 1);
        pass(Duration.ofSeconds(4));
        until(() -> text(item(details, R.id.power_details_RecyclerView, 1), R.id.power_details_value).equals("40.0"));

        click(item(details, R.id.power_details_RecyclerView, 1).findViewById(R.id.power_details_rl));
        PowerDetailsDialogActivity dialog = next(details, PowerDetailsDialogActivity.class);
        assertEquals("Socket 2", text(dialog, R.id.dialog_power_name));
        until(() -> text(dialog, R.id.dialog_power_value).equals("40.0"));
        View dialogOn = dialog.findViewById(R.id.dialog_power_status_on);
        // The dialog for socket 2 uses that socket's own on and off colours.
        assertEquals(dialog.getColor(R.color.socket_dialog_on_2), ((ColorDrawable) dialogOn.getBackground()).getColor());
        assertEquals(dialog.getColor(R.color.socket_dialog_off_2),
                ((ColorDrawable) dialog.findViewById(R.id.dialog_power_status_off).getBackground()).getColor());
        aSecond();
        click(dialogOn);
        until(() -> strip.sw[1] == 0);

        click(main.findViewById(R.id.power_title_right));
        assertEquals("Power Strip", text(next(main, PowerPlugDeviceSettingActivity.class), R.id.device_setting_name));
    }

    @Test
    public void offlineOpensOnlyTheEnergyTab() throws Exception {
        // Marked unplugged before opening, so the screen starts in its offline state.
        plug.unplugged = true;
        PowerPlugMainActivity main = open(PLUG).get();
        until(() -> !text(main, R.id.energy_date).isEmpty());
        assertTrue(main.findViewById(R.id.plug_energy_fragment_rb).isEnabled());
        assertFalse(main.findViewById(R.id.plug_power_fragment_rb).isEnabled());
        assertFalse(main.findViewById(R.id.plug_timer_fragment_rb).isEnabled());
        assertFalse(main.findViewById(R.id.plug_schedule_fragment_rb).isEnabled());
        assertNull(main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PowerFragment).findAny().orElse(null));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof EnergyFragment);
    }
}
