/*
 * Robolectric tests of the settings screen reached from the main screen's settings icon. One test
 * covers the price picker dialog, the currency sign and where the price is stored. The other
 * covers the rows that open other screens or a support mail. Each test logs in through the
 * inherited WorldTest helpers and builds the settings activity from the intent that the click
 * started.
 */
package com.galvinix.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.galvinix.home.R;
import com.galvinix.home.activity.user.AppAboutActivity;
import com.galvinix.home.activity.user.LanguageActivity;
import com.galvinix.home.activity.user.ShowBuddyTheAppActivity;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.tool.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest extends WorldTest {

    AppSettingActivity open() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.systemSetting_iv).performClick();
        Intent intent = next(main);
        assertEquals(AppSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppSettingActivity.class, intent).setup().get();
    }

    static void click(AppSettingActivity settings, int id) {
        // Runs work posted to the main looper first, so the screen is settled before the click.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(id).performClick();
    }

    /**
     * Opens the picker by clicking the price row, sets units and cents directly on the two
     * pickers, then presses the given dialog button.
     */
    static void pick(AppSettingActivity settings, int units, int cents, int button) {
        click(settings, R.id.settings_price_rl);
        ((NumberPicker) settings.findViewById(R.id.price_units)).setValue(units);
        ((NumberPicker) settings.findViewById(R.id.price_cents)).setValue(cents);
        settings.findViewById(button).performClick();
    }

    @Test
    public void thePricePickerStoresThePriceWithTheCurrencySignOfTheLanguage() throws Exception {
        // Language index 3 is stored before the screen opens, which the assertions show as Deutsch
        // with a euro sign and a default price of 0.15.
        Preferences.setParam(RuntimeEnvironment.getApplication(), "languages", 3);
        AppSettingActivity settings = open();
        View screen = settings.getWindow().getDecorView();
        assertEquals("Deutsch", text(screen, R.id.activity_settings_language));
        assertEquals("€0.15", text(screen, R.id.settings_price));

        pick(settings, 2, 50, R.id.btnSubmit);
        assertEquals("€2.50", text(screen, R.id.settings_price));
        assertEquals("2.50", RevogiData.getInstance().getPrice(settings));
        assertEquals("2.50", Preferences.getParam(settings, "price", ""));
        // Once the dialog closes, its picker views can no longer be found from the activity.
        assertNull(settings.findViewById(R.id.price_units));

        // A picked price of 0.00 is stored and shown as 0.01, and a later Cancel leaves that value
        // untouched.
        pick(settings, 0, 0, R.id.btnSubmit);
        assertEquals("€0.01", text(screen, R.id.settings_price));
        pick(settings, 7, 0, R.id.btnCancel);
        assertEquals("€0.01", text(screen, R.id.settings_price));
        assertEquals("0.01", Preferences.getParam(settings, "price", ""));
        click(settings, R.id.settings_price_rl);
        // Reopening the picker starts it at the stored price: 0.01 becomes units 0 and cents 1.
        assertEquals(0, ((NumberPicker) settings.findViewById(R.id.price_units)).getValue());
        assertEquals(1, ((NumberPicker) settings.findViewById(R.id.price_cents)).getValue());
        // Back closes only the dialog; the activity keeps running.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(settings.findViewById(R.id.price_units));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void theRowsOpenLanguageAboutShowAndHelpMailsSupportOrSaysNoEmail() throws Exception {
        AppSettingActivity settings = open();
        int[] rows = {R.id.settings_language_rl, R.id.setting_about_rl, R.id.settings_show_rl};
        Class<?>[] screens = {LanguageActivity.class, AppAboutActivity.class, ShowBuddyTheAppActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(screens[i].getName(), next(settings).getComponent().getClassName());
        }

        // With no app able to handle the mail, no activity starts and the no_email message is
        // shown.
        click(settings, R.id.setting_help_rl);
        assertNull(next(settings));
        assertEquals(settings.getString(R.string.no_email), latestMessage());

        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + settings.getString(R.string.email_support_msg)));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "mail.example";
        app.activityInfo.name = "mail.example.Compose";
        // Registering a resolver for the same mailto intent lets the next click start it, with the
        // support address taken from the string resource.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(mail, app);
        click(settings, R.id.setting_help_rl);
        Intent sent = next(settings);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:support@example.com", sent.getDataString());
    }
}
