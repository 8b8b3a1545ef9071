/*
 * Base for the tests that need a logged-in user. Each test starts a World holding one account.
 * login() goes through UserFlow and builds MainActivity from the Intent it returns, keeping the
 * controller so tearDown can run its lifecycle down. The static helpers read text and image sizes
 * from views, pop started Intents, click action-sheet rows and make blank PNG bytes.
 */
package com.galvinix.home.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.user.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import world.World;

/**
 * The world with one account, and the login through LoginActivity that opens MainActivity, for the jobs' tests.
 */
public abstract class WorldTest {

    protected static final String ACCOUNT = "ann@mail.test";
    static final String PLUG = "SWW1010110000001";
    static final String STRIP = "SWW6010110000002";
    static final String HUB = "SRW1010110000003";
    static final String LIGHT = "SPW1010110000004";
    static final String AP_STRIP = "SWW6010100000009";

    protected World world;
    /**
     * Set by each login call and destroyed in tearDown; a test that logs in twice has to destroy
     * the first one itself.
     */
    ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        world = World.start();
        world.addAccount(ACCOUNT, "secret1", "Ann");
    }

    @After
    public void tearDown() {
        // Posted main-looper work is run before MainActivity is destroyed and the World stopped,
        // so nothing pending reaches a stopped world.
        shadowOf(Looper.getMainLooper()).idle();
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        world.stop();
    }

    MainActivity login() throws Exception {
        return login(false);
    }

    MainActivity login(boolean automatic) throws Exception {
        // Drains every start already queued on the application, so later next() calls see only
        // Intents started after this login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The automatic argument is passed through to UserFlow.login, and the Intent it returns is
        // the one MainActivity is built from.
        Intent next = UserFlow.login(ACCOUNT, "secret1", automatic);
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

    /**
     * Clicks the row at the given position in the latest action-sheet dialog, then idles the main
     * looper so the click's work runs.
     */
    static void sheet(int item) {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
        items.getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int headWidth(Activity screen, int id) {
        return ((ImageView) screen.findViewById(id)).getDrawable().getIntrinsicWidth();
    }

    /**
     * Encodes an all-black RGB image of the given size as PNG bytes, which the tests use as the
     * camera shot or the picked photo.
     */
    static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
