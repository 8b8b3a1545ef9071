/*
 * Helpers shared by the account and settings tests. click and tap idle the main looper after
 * pressing, and every wait goes through until, so later checks of screens, dialogs and intents see
 * the effects. next and dialog block on until, so a missing intent or dialog fails the test with a
 * timeout instead of returning null.
 */
package com.galvinix.home.activity.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.view.CustomDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the account screens as a user does: opens them from their intents, types, taps, and waits with a bounded
 * poll while the world answers.
 */
public class UserFlow {

    /**
     * Runs at most 500 rounds. Each round advances the main looper's clock by 100 ms, then sleeps
     * 10 ms of real time so background threads can post back. A wait is capped at 50 s of looper
     * time and about 5 s of real sleep before it fails with timed out.
     */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup creates, starts and resumes the activity before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits until the activity has started another one, then removes that intent from the queue,
     * so each start is returned only once.
     */
    public static Intent next(Activity activity) throws InterruptedException {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the latest dialog only if it is a CustomDialog that is still showing, otherwise
     * null.
     */
    private static CustomDialog shown() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof CustomDialog && latest.isShowing() ? (CustomDialog) latest : null;
    }

    /** The message of the dialog the screen shows now; closes it as the user's tap on its button would. */
    public static String dialog() throws InterruptedException {
        until(() -> shown() != null);
        CustomDialog dialog = shown();
        // The message is read before dismissing; once dismissed, shown() returns null, so the next
        // call waits for a new dialog.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events; only text watchers on the field see the change.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        // Fails when the view has no click listener, since performClick then returns false; idling
        // afterwards runs the work the click posted.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the control that shows the label, as a finger on its text would. */
    public static void tap(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        // Climbs from the matching text to the nearest ancestor that has a click listener, which
        // is the control a finger on that text would press.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String label) {
        // Depth-first search in child order. The first TextView whose text equals the label wins,
        // and buttons count because they are TextViews.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A login screen with isFromRegister false: the normal entry, not the one opened after
     * registration.
     */
    public static LoginActivity loginScreen() {
        Bundle extras = new Bundle();
        extras.putBoolean("isFromRegister", false);
        return open(LoginActivity.class, new Intent().putExtras(extras));
    }

    /** Logs in through the login screen and returns the intent that opens MainActivity. */
    public static Intent login(String account, String password, boolean automatic) throws InterruptedException {
        LoginActivity login = loginScreen();
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        ((CheckBox) login.findViewById(R.id.automaticLogin_cb)).setChecked(automatic);
        click(login, R.id.login_login);
        Intent main = next(login);
        assertTrue(main.getComponent().getClassName().equals(MainActivity.class.getName()));
        return main;
    }
}
