/*
 * Tests what the launcher entry does at start. With no saved account, or on back, the splash
 * either opens HomeActivity or closes. A saved account with automatic login is logged in against
 * the world and opens MainActivity with the login's values stored in Preferences. A login that
 * fails falls back to HomeActivity. Each test starts its own World in setUp and stops it in
 * tearDown, and saves accounts straight into the application's database so WelcomeActivity finds
 * them as if stored earlier.
 */
package com.galvinix.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.activity.user.HomeActivity;
import com.galvinix.home.activity.user.UserFlow;
import com.galvinix.home.bean.UserInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.tool.Preferences;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import world.World;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private World world;
    /**
     * The Robolectric application, used as the Context for reading and writing Preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        world = World.start();
    }

    @After
    public void tearDown() {
        world.stop();
    }

    /**
     * Builds WelcomeActivity with the launcher's MAIN/LAUNCHER Intent and runs it through setup.
     */
    private static WelcomeActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    /**
     * Stores a UserInfo row with automatic login on in MyApplication.dbUtils; WelcomeActivity
     * looks for rows like this when it starts.
     */
    private static void saveAccount(String account, String password) throws Exception {
        UserInfo user = new UserInfo();
        user.setUserAccount(account);
        user.setPassWord(password);
        user.setAutomaticLogin(true);
        MyApplication.dbUtils.save(user);
    }

    @Test
    public void withNoSavedAccountTheSplashOpensHome() {
        WelcomeActivity welcome = launch();
        // Advances the main looper by five seconds of virtual time, so any delayed splash step has
        // run before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(((TextView) home.findViewById(R.id.ver)).getText().toString().startsWith("Ver:"));

        // Sets isFirstEnter to true, and a launch with no saved account still goes to
        // HomeActivity.
        Preferences.setParam(app, "isFirstEnter", true);
        WelcomeActivity first = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(HomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashLeavesWithoutOpeningAScreen() {
        WelcomeActivity welcome = launch();
        // Back is pressed before the five seconds pass; the splash finishes and no screen is
        // started afterwards.
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aSavedAutoLoginAccountLogsInAndOpensMain() throws Exception {
        // The world account's avatar URL is expected to reach MainActivity unchanged as the
        // "avatar" extra.
        world.addAccount("ann@mail.test", "secret1", "Ann").avatar = "http://server.example/avatar/ann.tmp";
        saveAccount("ann@mail.test", "secret1");
        Preferences.setParam(app, "accountFlag", 0);

        WelcomeActivity welcome = launch();
        Intent next = UserFlow.next(welcome);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://server.example/avatar/ann.tmp", next.getStringExtra("avatar"));
        assertTrue(welcome.isFinishing());
        // A successful login stores the server URL under the account name, the automatic_login
        // flag, the account info and a non-empty Cookie.
        assertEquals(Config.SERVER_URL, Preferences.getParam(app, "ann@mail.test", ""));
        assertEquals(true, Preferences.getParam(app, "automatic_login", false));
        assertTrue(((String) Preferences.getParam(app, "accountInfo", "")).contains("ann@mail.test"));
        assertTrue(!"".equals(Preferences.getParam(app, "Cookie", "")));
    }

    @Test
    public void aFailedAutoLoginStepOpensHome() throws Exception {
        world.addAccount("ann@mail.test", "secret1", "Ann");
        // The first saved row is bob, who has no account in the world. The second is ann with a
        // password the world does not hold.
        saveAccount("bob@mail.test", "secret2");
        saveAccount("ann@mail.test", "old");

        Preferences.setParam(app, "accountFlag", 0);
        WelcomeActivity unknown = launch();
        assertEquals(HomeActivity.class.getName(), UserFlow.next(unknown).getComponent().getClassName());

        // The two launches differ only in accountFlag. Both end on HomeActivity, and no cookie is
        // left behind.
        Preferences.setParam(app, "accountFlag", 1);
        WelcomeActivity wrongPassword = launch();
        assertEquals(HomeActivity.class.getName(), UserFlow.next(wrongPassword).getComponent().getClassName());
        assertEquals("", Preferences.getParam(app, "Cookie", ""));
    }
}
