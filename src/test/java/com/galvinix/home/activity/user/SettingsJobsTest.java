/*
 * Runs the screens reached from settings under Robolectric against the simulated world: About with
 * its website, mail and phone actions, the language choice, the show-the-app and loading screens,
 * help and feedback, quiet re-login after the world ends a session, and the push registration kept
 * by the application. Screens are reached from AppSettingActivity by tapping their label and are
 * then opened from the intent it starts. External apps and runtime permission answers are faked
 * through Robolectric's package manager and activity shadows.
 */
package com.galvinix.home.activity.user;

import static com.galvinix.home.activity.user.UserFlow.click;
import static com.galvinix.home.activity.user.UserFlow.dialog;
import static com.galvinix.home.activity.user.UserFlow.next;
import static com.galvinix.home.activity.user.UserFlow.open;
import static com.galvinix.home.activity.user.UserFlow.tap;
import static com.galvinix.home.activity.user.UserFlow.text;
import static com.galvinix.home.activity.user.UserFlow.type;
import static com.galvinix.home.activity.user.UserFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.AppSettingActivity;
import com.galvinix.home.activity.LoadingActivity;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.WorldTest;
import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.lib.Config;
import com.galvinix.home.service.PushService;
import com.galvinix.home.service.SessionTokenService;
import com.galvinix.home.tool.Preferences;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends WorldTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String string(int id) {
        return app.getString(id);
    }

    /**
     * Opens settings, taps the control that shows the label, checks that the started intent
     * targets the wanted screen class, and opens that screen from the intent.
     */
    private <T extends Activity> T fromSettings(Class<T> screen, int label) throws Exception {
        AppSettingActivity settings = open(AppSettingActivity.class, new Intent(app, AppSettingActivity.class));
        tap(settings, string(label));
        Intent intent = next(settings);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /**
     * Registers a made-up external activity for the intent so the package manager resolves it to a
     * handler. Until this is done, the About actions report that no app can open them.
     */
    private static void handle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.other";
        info.activityInfo.name = "org.other.Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * In Robolectric the permission request shows up as a started activity with the
     * request-permissions action. This takes it, returns the given CALL_PHONE result in the extras
     * the system screen uses, and idles the main looper so the activity's callback runs.
     */
    private void answer(AppAboutActivity about, int result) {
        Intent ask = shadowOf(about).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(about).receiveResult(ask, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a fresh feedback screen, fills title and content, and taps the Submit label; the
     * screen is returned so callers can wait for it to finish or check that it stays open.
     */
    private HelpAndFeedBackActivity feedback(String title, String content) {
        HelpAndFeedBackActivity help = open(HelpAndFeedBackActivity.class, new Intent(app, HelpAndFeedBackActivity.class));
        type(help, R.id.help_title, title);
        type(help, R.id.help_content, content);
        tap(help, string(R.string.submit));
        return help;
    }

    @Test
    public void aReplyWithCode401LogsInAgainSilently() throws Exception {
        UserFlow.login(ACCOUNT, "secret1", false);
        // The cookie from this login is kept so a new one can be told apart later.
        String cookie = (String) Preferences.getParam(app, "Cookie", "");
        // Once the world has ended the session, sending feedback shows help_hint5 and the app
        // starts SessionTokenService.
        world.endSessions();
        feedback("Lamp", "It blinks");
        assertEquals(string(R.string.help_hint5), dialog());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SessionTokenService.class.getName(), service.getComponent().getClassName());

        // The service is created and started by hand from its captured intent. The wait ends only
        // when Cookie is non-empty and differs from the first one; a second submission then
        // reaches the cloud, and its feedback list holds exactly one entry.
        Robolectric.buildService(SessionTokenService.class, service).create().startCommand(0, 1);
        until(() -> !"".equals(Preferences.getParam(app, "Cookie", "")) && !cookie.equals(Preferences.getParam(app, "Cookie", "")));
        HelpAndFeedBackActivity again = feedback("Lamp", "It blinks");
        until(again::isFinishing);
        assertEquals(1, world.cloud.feedback.size());
    }

    @Test
    public void aboutShowsTheVersionAndStartsWebsiteCallAndMail() throws Exception {
        AppAboutActivity about = fromSettings(AppAboutActivity.class, R.string.setting_about);
        assertEquals("Ver: 1.0", text(about, R.id.about_version));
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + string(R.string.website_msg)));
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + string(R.string.email_support_msg)));
        // With no handler for the website or mailto intents, the screen shows the no_ie and
        // no_email dialogs. After handle registers both, each click starts an intent that matches
        // the expected one under filterEquals, which compares action, data, type, class and
        // categories but not extras.
        click(about, R.id.about_website_rl);
        assertEquals(string(R.string.no_ie), dialog());
        click(about, R.id.about_email_rl);
        assertEquals(string(R.string.no_email), dialog());
        handle(web);
        handle(mail);
        click(about, R.id.about_website_rl);
        assertTrue(web.filterEquals(next(about)));
        click(about, R.id.about_email_rl);
        assertTrue(mail.filterEquals(next(about)));

        // A denied CALL_PHONE answer shows permission_rationale and starts nothing. A granted one
        // starts ACTION_DIAL with a tel: URI built from the support number.
        click(about, R.id.about_call_rl);
        answer(about, PackageManager.PERMISSION_DENIED);
        assertEquals(string(R.string.permission_rationale), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(about).peekNextStartedActivity());
        click(about, R.id.about_call_rl);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(about, PackageManager.PERMISSION_GRANTED);
        Intent dial = next(about);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + string(R.string.call_support_msg), dial.getDataString());
        // With the phone type set to none, the call action shows about_hint1 and does not dial.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        click(about, R.id.about_call_rl);
        assertEquals(string(R.string.about_hint1), dialog());
    }

    @Test
    public void theChosenLanguageIsSavedAndMainComesBackInIt() throws Exception {
        // Main is opened from a login whose account has an avatar, so the test can check that the
        // restart intent carries it.
        world.account(ACCOUNT).avatar = "http://server.example/avatar/ann.tmp";
        MainActivity main = open(MainActivity.class, UserFlow.login(ACCOUNT, "secret1", false));
        LanguageActivity language = fromSettings(LanguageActivity.class, R.string.language);
        ListView list = language.findViewById(R.id.language_lv);
        // Row 0 starts ticked; clicking row 3 moves the tick to the Deutsch row and clears it from
        // row 0.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_language_tick_iv).getVisibility());
        list.performItemClick(null, 3, 3);
        View german = list.getAdapter().getView(3, null, list);
        assertEquals("Deutsch", ((TextView) german.findViewById(R.id.item_language_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, german.findViewById(R.id.item_language_tick_iv).getVisibility());
        assertNotEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_language_tick_iv).getVisibility());

        // OK saves index 3 under languages, finishes the screen and starts MainActivity again with
        // the avatar extra. The running main screen then finishes, and the new one comes up in the
        // German locale.
        tap(language, string(R.string.ok));
        assertEquals(3, Preferences.getParam(app, "languages", 2));
        assertTrue(language.isFinishing());
        Intent back = next(language);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("http://server.example/avatar/ann.tmp", back.getStringExtra("avatar"));
        until(main::isFinishing);
        MainActivity again = open(MainActivity.class, back);
        assertEquals(Locale.GERMANY, again.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void showTheAppAndHelpAndFeedbackAsFarAsTheScreensGo() throws Exception {
        // Back finishes the show screen. The loading screen's content root must hold a ProgressBar
        // as the first child of its first child.
        ShowBuddyTheAppActivity show = fromSettings(ShowBuddyTheAppActivity.class, R.string.show_buddy_the_app);
        assertEquals(string(R.string.show_buddy_the_app), text(show, R.id.tvCenterTitle));
        click(show, R.id.llLeftGoBack);
        assertTrue(show.isFinishing());
        ViewGroup loading = open(LoadingActivity.class, new Intent(app, LoadingActivity.class)).findViewById(android.R.id.content);
        assertTrue(((ViewGroup) loading.getChildAt(0)).getChildAt(0) instanceof ProgressBar);

        // These checks run before any login: an empty title gives help_hint2 and keeps the screen
        // open, and a title with empty content gives help_hint3.
        assertFalse(feedback("", "").isFinishing());
        assertEquals(string(R.string.help_hint2), dialog());
        feedback("Lamp", "");
        assertEquals(string(R.string.help_hint3), dialog());
        // After a login, a full submission finishes the screen. The cloud receives the title, the
        // content, the device model, the OS release and an app version that ends in 1.0.
        UserFlow.login(ACCOUNT, "secret1", false);
        HelpAndFeedBackActivity help = feedback("Lamp", "It blinks");
        until(help::isFinishing);
        assertEquals(string(R.string.help_hint4), ShadowToast.getTextOfLatestToast());
        JSONObject sent = world.cloud.feedback.get(0);
        assertEquals("Lamp", sent.getString("title"));
        assertEquals("It blinks", sent.getString("content"));
        assertEquals(Build.MODEL, sent.getString("model"));
        assertEquals(Build.VERSION.RELEASE, sent.getString("osver"));
        assertTrue(sent.getString("appver").endsWith("1.0"));
    }

    @Test
    public void pushRegistrationIsKeptAndPushServiceDeclared() throws Exception {
        // Element 2 of getUserIdAndChannelId must be non-empty and equal to the value stored under
        // Config.JPUSH_CHANNEL_ID, and the package manager must list PushService as a declared
        // service.
        String id = MyApplication.getInstance().getUserIdAndChannelId()[2];
        assertFalse(id.isEmpty());
        assertEquals(id, Preferences.getParam(app, Config.JPUSH_CHANNEL_ID, ""));
        assertEquals(PushService.class.getName(),
                app.getPackageManager().getServiceInfo(new ComponentName(app, PushService.class), 0).name);
    }
}
