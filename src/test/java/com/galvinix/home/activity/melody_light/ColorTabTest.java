/*
 * Drives the light's colour tab with touches and clicks, then waits until the simulated light
 * holds the expected red, green, blue, brightness and switch values. The light starts blue at
 * brightness 150 and switched on. The wheel, bar, lighting button and saved-colour popup are then
 * used in a fixed order, because each step starts from the state the previous one left.
 */
package com.galvinix.home.activity.melody_light;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.galvinix.home.R;
import com.galvinix.home.tool.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorTabTest extends LightWorld {

    @Test
    public void theColourTabShowsTheLightAndEachControlSetsIt() throws Exception {
        synchronized (world) {
            light.light.put("r", 0).put("g", 0).put("b", 255).put("br", 150);
            light.sw[0] = 1;
        }
        MelodyLightMainActivity screen = open(true);
        SeekBar bar = screen.findViewById(R.id.bright_seek_bar);
        View wheel = screen.findViewById(R.id.color_view);
        assertEquals(150, bar.getProgress());

        // A tap 40% of the wheel's width to the right of centre, on the horizontal axis, is
        // expected to pick pure red (255, 0, 0) and switch the light on; a tap at the exact centre
        // below switches it off and drops the bar to 0.
        tap(wheel, wheel.getWidth() / 2f + wheel.getWidth() * 0.4f, wheel.getHeight() / 2f);
        until(() -> state("r") == 255 && state("g") == 0 && state("b") == 0 && state("switch") == 1);

        tap(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        until(() -> state("switch") == 0);
        assertEquals(0, bar.getProgress());

        // The middle of the bar is checked against a window, brightness strictly between 80 and
        // 120, not one value, and must also switch the light back on.
        tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        until(() -> state("switch") == 1 && state("br") > 80 && state("br") < 120);

        screen.findViewById(R.id.lighting_iv).performClick();
        until(() -> state("r") == 255 && state("g") == 255 && state("b") == 255 && state("br") == 200);
        until(() -> bar.getProgress() == 200);

        screen.findViewById(R.id.color_collect_iv).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        RecyclerView colours = popup.getContentView().findViewById(R.id.color_recyclerView);
        // Clicking row 3 saves white into the light_color preference, row 1 sends green to the
        // light, and the delete control on row 3 empties the saved list while the popup still
        // shows four rows.
        click(row(colours, 3).findViewById(R.id.item_light_color_tv));
        assertEquals("[" + Color.WHITE + "]", Preferences.getParam(screen, "light_color", ""));
        click(row(colours, 1).findViewById(R.id.item_light_color_tv));
        until(() -> state("r") == 0 && state("g") == 255 && state("b") == 0);
        click(row(colours, 3).findViewById(R.id.item_light_color_delete_tv));
        assertEquals("[]", Preferences.getParam(screen, "light_color", ""));
        assertEquals(4, colours.getAdapter().getItemCount());
    }

    /**
     * "switch" maps to the first entry of sw and any other key to the light's JSON field, where
     * optInt gives 0 for a missing key; the read takes the same world lock the setup writes use.
     */
    int state(String key) {
        synchronized (world) {
            return key.equals("switch") ? light.sw[0] : light.light.optInt(key);
        }
    }
}
