package com.galvinix.home.activity.plug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.fragment.power_plug.EnergyFragment;
import com.galvinix.home.fragment.power_plug.PowerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PowerTabTest {

    private PlugWorld w;

    @Before
    public void setUp() throws Exception {
        w = new PlugWorld();
    }

    @After
    public void tearDown() {
        w.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void stripPowerTabSwitchesAllAndEachSocket() throws Exception {
        w.strip.setLoad(0, 25000);
        w.strip.setLoad(1, 40000);
        PowerPlugMainActivity main = w.open(PlugWorld.STRIP).get();
        View on = main.findViewById(R.id.power_status_on);
        View off = main.findViewById(R.id.power_status_off);
        assertEquals("Power Strip", text(main, R.id.power_title_name));

        PlugWorld.click(off);
        PlugWorld.until(() -> text(main, R.id.power_value).equals("65.0"));
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1}, w.strip.sw);
        assertEquals(View.VISIBLE, on.getVisibility());
        PlugWorld.aSecond();
        PlugWorld.click(on);
        PlugWorld.until(() -> w.strip.sw[5] == 0);
        assertArrayEquals(new int[6], w.strip.sw);
        assertEquals("0.0", text(main, R.id.power_value));
        assertEquals(View.VISIBLE, off.getVisibility());

        PlugWorld.click(main.findViewById(R.id.power_details));
        PowerDetailsActivity details = PlugWorld.next(main, PowerDetailsActivity.class);
        RecyclerView grid = details.findViewById(R.id.power_details_RecyclerView);
        PlugWorld.until(() -> grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals(6, grid.getAdapter().getItemCount());
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Socket 2", ((TextView) second.findViewById(R.id.power_details_name)).getText().toString());
        PlugWorld.click(second.findViewById(R.id.power_details_status_off));
        PlugWorld.until(() -> w.strip.sw[1] == 1);
        PlugWorld.pass(Duration.ofSeconds(4));
        PlugWorld.until(() -> ((TextView) grid.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.power_details_value)).getText().toString().equals("40.0"));

        PlugWorld.click(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.power_details_rl));
        PowerDetailsDialogActivity dialog = PlugWorld.next(details, PowerDetailsDialogActivity.class);
        assertEquals("Socket 2", text(dialog, R.id.dialog_power_name));
        PlugWorld.until(() -> text(dialog, R.id.dialog_power_value).equals("40.0"));
        View dialogOn = dialog.findViewById(R.id.dialog_power_status_on);
        assertEquals(dialog.getColor(R.color.socket_dialog_on_2), ((ColorDrawable) dialogOn.getBackground()).getColor());
        assertEquals(dialog.getColor(R.color.socket_dialog_off_2),
                ((ColorDrawable) dialog.findViewById(R.id.dialog_power_status_off).getBackground()).getColor());
        PlugWorld.aSecond();
        PlugWorld.click(dialogOn);
        PlugWorld.until(() -> w.strip.sw[1] == 0);

        PlugWorld.click(main.findViewById(R.id.power_title_right));
        PowerPlugDeviceSettingActivity settings = PlugWorld.next(main, PowerPlugDeviceSettingActivity.class);
        assertNotNull(settings);
    }

    @Test
    public void offlineOpensOnlyTheEnergyTab() throws Exception {
        w.plug.unplugged = true;
        PowerPlugMainActivity main = w.open(PlugWorld.PLUG).get();
        PlugWorld.until(() -> !text(main, R.id.energy_date).isEmpty());
        assertTrue(main.findViewById(R.id.plug_energy_fragment_rb).isEnabled());
        assertFalse(main.findViewById(R.id.plug_power_fragment_rb).isEnabled());
        assertFalse(main.findViewById(R.id.plug_timer_fragment_rb).isEnabled());
        assertFalse(main.findViewById(R.id.plug_schedule_fragment_rb).isEnabled());
        assertNull(main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PowerFragment).findAny().orElse(null));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof EnergyFragment);
    }
}
