/*
 * Robolectric tests of the icon chooser, reached from a plug's settings and from the sockets
 * screen of a strip. The helpers read the chooser's state straight from its views. Each page is
 * the GridView of one fragment, and the marked icon is found by building every adapter item and
 * checking its background resource. Results are delivered back by hand with receiveResult, so the
 * caller's icon update is exercised too.
 */
package com.galvinix.home.activity;

import static com.galvinix.home.activity.user.UserFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvinix.home.R;
import com.galvinix.home.activity.plug.EditSocketsActivity;
import com.galvinix.home.activity.plug.PowerPlugDeviceSettingActivity;
import com.galvinix.home.bean.DeviceInfo;
import com.galvinix.home.tool.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChooseIconActivityTest extends WorldTest {

    /**
     * Waits until the main list has more than row entries, long-presses that row, picks the first
     * sheet item, and builds the settings screen from the intent it started.
     */
    PowerPlugDeviceSettingActivity settings(MainActivity main, int row) throws InterruptedException {
        until(() -> MainActivityTest.count(main) > row);
        MainActivityTest.sheet(MainActivityTest.row(main, row), 0);
        return Robolectric.buildActivity(PowerPlugDeviceSettingActivity.class, next(main)).setup().get();
    }

    static ChooseIconActivity choose(Intent intent) {
        assertEquals(ChooseIconActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChooseIconActivity.class, intent).setup().get();
    }

    /**
     * Pages come in the order the support fragment manager returns its fragments, and each
     * fragment's view is cast to GridView.
     */
    static List<GridView> pages(ChooseIconActivity choose) {
        List<GridView> pages = new ArrayList<>();
        for (Fragment page : choose.getSupportFragmentManager().getFragments()) {
            pages.add((GridView) page.getView());
        }
        return pages;
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static List<Integer> marked(ChooseIconActivity choose) {
        List<Integer> marked = new ArrayList<>();
        for (GridView page : pages(choose)) {
            for (int i = 0; i < page.getCount(); i++) {
                // A fresh item view is built for each position, so the result reflects the
                // adapter's current data, not any views on screen.
                ImageView item = page.getAdapter().getView(i, null, page).findViewById(R.id.item_choose_icon_iv);
                // Items without a background are skipped; only the choose_icon_marked background
                // counts as marked.
                if (item.getBackground() != null && shadowOf(item.getBackground()).getCreatedFromResId() == R.drawable.choose_icon_marked) {
                    marked.add(icon(item));
                }
            }
        }
        return marked;
    }

    @Test
    public void thePlugsIconIsChosenOnTwoPagesReturnedAndSaved() throws Exception {
        world.addDevice(PLUG, "3.40", ACCOUNT);
        PowerPlugDeviceSettingActivity settings = settings(login(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.device_setting_icon_rl).performClick();
        Intent open = next(settings);
        ChooseIconActivity choose = choose(open);
        // Two pages with 12 icons on the first and 10 on the second give 22 icons, so position 2
        // on the second page is the fifteenth, ic_appliance14.
        assertEquals(2, pages(choose).size());
        assertEquals(12, pages(choose).get(0).getCount());
        assertEquals(List.of(R.drawable.ic_appliance0), marked(choose));
        ViewGroup dots = choose.findViewById(R.id.choose_icon_dot_ly);
        assertTrue(dots.getChildAt(0).isEnabled());

        ((ViewPager) choose.findViewById(R.id.choose_icon_viewpager)).setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isEnabled() && !dots.getChildAt(0).isEnabled());
        GridView second = pages(choose).get(1);
        assertEquals(10, second.getCount());
        second.performItemClick(null, 2, 2);
        assertEquals(List.of(R.drawable.ic_appliance14), marked(choose));

        choose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(choose.isFinishing());
        // Back ends the chooser with result 104 and saves the icon name under the plug's serial
        // plus name.
        assertEquals(104, shadowOf(choose).getResultCode());
        assertEquals("ic_appliance14", Preferences.getParam(choose, PLUG + "name", ""));
        // The chooser's result goes back to the settings screen, whose icon must then show the
        // chosen drawable.
        shadowOf(settings).receiveResult(open, 104, shadowOf(choose).getResultIntent());
        assertEquals(R.drawable.ic_appliance14, icon(settings.findViewById(R.id.device_setting_icon)));
    }

    @Test
    public void aSocketsIconIsChosenFromTheSocketsScreenAndSavedUnderItsPort() throws Exception {
        world.addDevice(STRIP, "3.31", ACCOUNT);
        PowerPlugDeviceSettingActivity settings = settings(login(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.device_setting_edit_sockets_rl).performClick();
        EditSocketsActivity sockets = Robolectric.buildActivity(EditSocketsActivity.class, next(settings)).setup().get();
        ListView list = sockets.findViewById(R.id.edit_socket_listView);
        // Socket list position 2 opens the chooser with port extra 3, while the saved preference
        // key uses the index 2.
        list.getAdapter().getView(2, null, list).findViewById(R.id.edit_sockets_icon).performClick();
        Intent open = next(sockets);
        ChooseIconActivity choose = choose(open);
        assertEquals(3, open.getIntExtra("port", 0));
        assertEquals(List.of(R.drawable.ic_appliance0), marked(choose));
        pages(choose).get(0).performItemClick(null, 5, 5);
        assertEquals(List.of(R.drawable.ic_appliance5), marked(choose));

        // The on-screen back arrow saves and returns in the same way as the Back key, and also
        // puts the name into the DeviceInfo extra at index 2.
        choose.findViewById(R.id.llLeftGoBack).performClick();
        assertEquals(104, shadowOf(choose).getResultCode());
        assertEquals("ic_appliance5", Preferences.getParam(choose, STRIP + "2name", ""));
        assertEquals("ic_appliance5", ((DeviceInfo) shadowOf(choose).getResultIntent().getSerializableExtra("esi_Device_Info"))
                .getPowerPlugInfo().getpIconNameList().get(2));
        shadowOf(sockets).receiveResult(open, 104, shadowOf(choose).getResultIntent());
        ImageView socket = list.getAdapter().getView(2, null, list).findViewById(R.id.edit_sockets_icon);
        // After the result, the socket list shows the white variant of the chosen icon.
        assertEquals(R.drawable.ic_appliance5_white, icon(socket));
    }
}
