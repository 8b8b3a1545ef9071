package com.galvinix.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import world.World;

/**
 * The world with one account, and the login through LoginActivity that opens MainActivity, for the jobs' tests.
 */
abstract class WorldTest {

    static final String ACCOUNT = "ann@mail.example";
    static final String PLUG = "SWW1010110000001";
    static final String STRIP = "SWW6010110000002";
    static final String HUB = "SRW1010110000003";
    static final String LIGHT = "SPW1010110000004";
    static final String AP_STRIP = "SWW6010100000009";

    World world;
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        world = World.start();
        world.addAccount(ACCOUNT, "secret1", "Ann");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        world.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    MainActivity login() throws Exception {
        return login(false);
    }

    MainActivity login(boolean automatic) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Bundle b = new Bundle();
        b.putBoolean("isFromRegister", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtras(b)).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText(ACCOUNT);
        ((TextView) login.findViewById(R.id.login_password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.automaticLogin_cb)).setChecked(automatic);
        login.findViewById(R.id.login_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        return controller.get();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
