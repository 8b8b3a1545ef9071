/*
 * Drives the account screens end to end under Robolectric against the simulated world inherited
 * from WorldTest: sign-up from the home screen, field checks on registration and login, the
 * saved-accounts drop-down, password reset by a mailed code, and password change. Each test opens
 * screens with UserFlow.open, fills fields with type, presses controls with click or tap, and
 * follows screen changes with next, which waits for the started intent. Outcomes are checked in
 * three places: what the screen shows (error hint text, dialog message or toast), what the world's
 * cloud holds, and what the app stored locally in its database and in Preferences.
 */
package com.galvinix.home.activity.user;

import static com.galvinix.home.activity.user.UserFlow.click;
import static com.galvinix.home.activity.user.UserFlow.dialog;
import static com.galvinix.home.activity.user.UserFlow.next;
import static com.galvinix.home.activity.user.UserFlow.open;
import static com.galvinix.home.activity.user.UserFlow.text;
import static com.galvinix.home.activity.user.UserFlow.type;
import static com.galvinix.home.activity.user.UserFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvinix.home.R;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.WelcomeActivity;
import com.galvinix.home.activity.WorldTest;
import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.bean.UserInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.tool.Preferences;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends WorldTest {

    /**
     * Robolectric's application for the current test, used for resource strings, Preferences and
     * shadow lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves a string resource so assertions compare against the app's own text instead of
     * literals.
     */
    private String string(int id) {
        return app.getString(id);
    }

    /**
     * Reads every UserInfo row the app keeps in its xUtils database; the tests check the row count
     * and the first row to see what a login stored.
     */
    private static List<UserInfo> saved() throws Exception {
        return MyApplication.dbUtils.findAll(Selector.from(UserInfo.class));
    }

    /**
     * Expects a refused login: the dialog must carry the given message and the login screen must
     * stay open. Each call opens a fresh login screen, and dialog() dismisses the dialog, so
     * several calls can run one after another.
     */
    private void loginFails(String account, String password, int message) throws Exception {
        LoginActivity login = UserFlow.loginScreen();
        type(login, R.id.login_account, account);
        type(login, R.id.login_password, password);
        click(login, R.id.login_login);
        assertEquals(string(message), dialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void homeSignsUpAndTheNewAccountIsLoggedIn() throws Exception {
        // Log in starts LoginActivity with isFromRegister false; the default of true passed to
        // getBooleanExtra makes the assertion fail if the extra is missing.
        HomeActivity home = open(HomeActivity.class, new Intent());
        UserFlow.tap(home, "Log in");
        Intent login = next(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("isFromRegister", true));

        UserFlow.tap(home, "Sign up");
        // Sign up uses startActivityForResult with request code 100. That start also goes into the
        // plain started-activity queue, so it is drained here and a later next(home) returns only
        // what home starts afterwards.
        ShadowActivity.IntentForResult signUp = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(100, signUp.requestCode);
        shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), signUp.intent.getComponent().getClassName());
        RegisterActivity register = open(RegisterActivity.class, signUp.intent);
        type(register, R.id.signUp_name, "Cy");
        type(register, R.id.signUp_email, "cy@mail.test");
        type(register, R.id.signUp_password, "pass3");
        type(register, R.id.signUp_confirm_password, "pass3");
        click(register, R.id.signUp_signUp);
        // Registration is answered asynchronously, so the test polls the main looper until the
        // screen finishes before it checks the toast and the result.
        until(register::isFinishing);
        assertEquals(string(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // RegisterActivity reports success with result code 100; the test later hands that code
        // back to home as if the activity had returned it.
        assertEquals(100, shadowOf(register).getResultCode());
        assertEquals("Cy", world.account("cy@mail.test").name);
        // A successful registration also records the account in the accountInfo preference.
        assertTrue(((String) Preferences.getParam(app, "accountInfo", "")).contains("cy@mail.test"));

        // Receiving result 100 makes home open the login screen again, this time with
        // isFromRegister true.
        shadowOf(home).receiveResult(signUp.intent, 100, null);
        Intent fromRegister = next(home);
        assertTrue(fromRegister.getBooleanExtra("isFromRegister", false));
        // A login screen opened from registration prefills the new account and logs in without a
        // click, going straight to MainActivity; the account then becomes the first saved UserInfo
        // row.
        LoginActivity loginNew = open(LoginActivity.class, fromRegister);
        assertEquals("cy@mail.test", text(loginNew, R.id.login_account));
        assertEquals(MainActivity.class.getName(), next(loginNew).getComponent().getClassName());
        assertEquals("cy@mail.test", saved().get(0).getUserAccount());
    }

    @Test
    public void registerChecksEachFieldAndRefusesAnExistingAccount() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, new Intent());
        TextView title = register.findViewById(R.id.tvCenterTitle);
        // Registration opened with no extras is expected to show its title in black.
        assertEquals(app.getResources().getColor(R.color.black), title.getCurrentTextColor());

        // Each click checks the fields in order and stops at the first problem, writing its
        // message into signUp_error_hint. The first problem is an address that fails the email
        // check, then an empty password (reported with the old_password_empty string), then a
        // confirmation that differs.
        type(register, R.id.signUp_email, "ann@mail");
        click(register, R.id.signUp_signUp);
        assertEquals(string(R.string.please_email_right), text(register, R.id.signUp_error_hint));
        type(register, R.id.signUp_email, ACCOUNT);
        click(register, R.id.signUp_signUp);
        assertEquals(string(R.string.old_password_empty), text(register, R.id.signUp_error_hint));
        type(register, R.id.signUp_password, "a1");
        type(register, R.id.signUp_confirm_password, "a2");
        click(register, R.id.signUp_signUp);
        assertEquals(string(R.string.register_password_different), text(register, R.id.signUp_error_hint));
        // The hint view must be visible and not only carry the text.
        assertEquals(View.VISIBLE, register.findViewById(R.id.signUp_error_hint).getVisibility());

        // The stored password of the existing account is kept so it can be shown unchanged after
        // the refused registration.
        String password = world.account(ACCOUNT).password;
        type(register, R.id.signUp_confirm_password, "a1");
        click(register, R.id.signUp_signUp);
        // With every field valid, the cloud refuses the existing account with the account_exist
        // dialog, and the screen stays open.
        assertEquals(string(R.string.account_exist), dialog());
        assertFalse(register.isFinishing());
        assertEquals(password, world.account(ACCOUNT).password);

        // An unused address with the same password and confirmation completes registration, and
        // the world then holds that account.
        type(register, R.id.signUp_email, "cy@mail.travel");
        click(register, R.id.signUp_signUp);
        until(register::isFinishing);
        assertNotNull(world.account("cy@mail.travel"));
    }

    @Test
    public void loginSavesTheAccountAndTickedAutoLoginLogsInOnTheNextStart() throws Exception {
        // The avatar set in the world must come back as the avatar extra of the intent that opens
        // MainActivity.
        world.account(ACCOUNT).avatar = "http://server.example/avatar/ann.tmp";
        Intent main = UserFlow.login(ACCOUNT, "secret1", false);
        assertEquals("http://server.example/avatar/ann.tmp", main.getStringExtra("avatar"));
        // A plain login stores exactly one UserInfo row with auto-login off and the typed
        // password. It also stores the server URL in Preferences under the account name as key and
        // adds the account to accountInfo.
        assertEquals(1, saved().size());
        assertFalse(saved().get(0).isAutomaticLogin());
        assertEquals("secret1", saved().get(0).getPassWord());
        assertEquals(Config.SERVER_URL, Preferences.getParam(app, ACCOUNT, ""));
        assertTrue(((String) Preferences.getParam(app, "accountInfo", "")).contains(ACCOUNT));

        // A second login of the same account with auto-login ticked updates that row and does not
        // add another.
        UserFlow.login(ACCOUNT, "secret1", true);
        assertEquals(1, saved().size());
        assertTrue(saved().get(0).isAutomaticLogin());

        // A launcher start of WelcomeActivity finds the saved auto-login row, skips the login
        // screen and opens MainActivity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
    }

    @Test
    public void loginChecksTheFieldsAndRefusesAWrongPassword() throws Exception {
        // The cases come in this order: malformed account, empty password, wrong password, unknown
        // account. An unknown account gets the same message as a wrong password, and no failed
        // attempt stores a UserInfo row.
        loginFails("ann", "secret1", R.string.please_email_right);
        loginFails(ACCOUNT, "", R.string.signup_password_empty);
        loginFails(ACCOUNT, "wrong", R.string.account_password_error);
        loginFails("nobody@mail.test", "secret1", R.string.account_password_error);
        assertEquals(0, saved().size());
    }

    @Test
    public void theSavedAccountsDropDownFillsTheAccount() throws Exception {
        // Two logins leave two saved rows; the second one has auto-login ticked.
        world.addAccount("bob@mail.test", "secret2", "Bob");
        UserFlow.login(ACCOUNT, "secret1", false);
        UserFlow.login("bob@mail.test", "secret2", true);

        LoginActivity login = UserFlow.loginScreen();
        // A password is typed first so the test can show that picking an account from the list
        // clears it.
        type(login, R.id.login_password, "typed");
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_account_select).getVisibility());
        // The select control is visible once accounts are saved, and pressing it opens a popup
        // list with one row per saved account. Row 1 holds the second login.
        click(login, R.id.login_account_select);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.energy_listView);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("bob@mail.test", ((TextView) row.findViewById(R.id.item_language_name_tv)).getText().toString());

        // Choosing a row closes the popup, fills the account field, clears the password field and
        // copies that row's auto-login flag into the checkbox.
        list.performItemClick(row, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("bob@mail.test", text(login, R.id.login_account));
        assertEquals("", text(login, R.id.login_password));
        assertTrue(((CheckBox) login.findViewById(R.id.automaticLogin_cb)).isChecked());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        // Bob logs in first, so RevogiData.getPwd holds Bob's password; the reset of another
        // account below must leave that value unchanged.
        world.addAccount("bob@mail.test", "secret2", "Bob");
        UserFlow.login("bob@mail.test", "secret2", false);
        LoginActivity login = UserFlow.loginScreen();
        click(login, R.id.login_forget_password);
        ForgetUserPwdActivity forget = open(ForgetUserPwdActivity.class, next(login));
        // Get code first rejects the empty email field, then shows send_failure for an unknown
        // account, then send_success for a known one. The world keeps the code it mailed, and
        // resetCode reads it back.
        click(forget, R.id.getCodePwd_btn);
        assertEquals(string(R.string.please_email_right), text(forget, R.id.error_hint_tv));
        type(forget, R.id.email_btn, "nobody@mail.test");
        click(forget, R.id.getCodePwd_btn);
        assertEquals(string(R.string.send_failure), dialog());
        type(forget, R.id.email_btn, ACCOUNT);
        click(forget, R.id.getCodePwd_btn);
        assertEquals(string(R.string.send_success), dialog());
        String code = world.resetCode(ACCOUNT);
        assertNotNull(code);

        // Submitting checks, in order, that a code is present, that a new password is present and
        // that the confirmation matches. A code with an extra leading character passes these local
        // checks, and the cloud refuses it with amend_failed.
        click(forget, R.id.sendPwd_btn);
        assertEquals(string(R.string.please_input_code), text(forget, R.id.error_hint_tv));
        type(forget, R.id.code_et, "x" + code);
        click(forget, R.id.sendPwd_btn);
        assertEquals(string(R.string.signup_password_empty), text(forget, R.id.error_hint_tv));
        type(forget, R.id.password_et, "new1");
        type(forget, R.id.confirm_password_btn, "new2");
        click(forget, R.id.sendPwd_btn);
        assertEquals(string(R.string.register_password_different), text(forget, R.id.error_hint_tv));
        type(forget, R.id.confirm_password_btn, "new1");
        click(forget, R.id.sendPwd_btn);
        assertEquals(string(R.string.amend_failed), dialog());

        // With the right code the reset succeeds and the screen finishes. Afterwards the old
        // password is refused and the new one logs in.
        type(forget, R.id.code_et, code);
        click(forget, R.id.sendPwd_btn);
        until(forget::isFinishing);
        assertEquals(string(R.string.amend_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals("secret2", RevogiData.getInstance().getPwd(app));
        loginFails(ACCOUNT, "secret1", R.string.account_password_error);
        UserFlow.login(ACCOUNT, "new1", false);
    }

    @Test
    public void changingThePasswordLogsOutToHome() throws Exception {
        // Home is opened first so the test can see it finish once the password change logs out.
        HomeActivity home = open(HomeActivity.class, new Intent());
        UserFlow.login(ACCOUNT, "secret1", true);
        ChangePwdActivity change = open(ChangePwdActivity.class, new Intent(app, ChangePwdActivity.class));
        // Checks stop at the first problem, as in registration: empty current password, empty new
        // password, then a confirmation that differs. A wrong current password passes the local
        // checks, and the cloud refuses it.
        click(change, R.id.change_password_ok);
        assertEquals(string(R.string.old_password_empty), text(change, R.id.error_hint));
        type(change, R.id.change_password_current_password, "wrong");
        click(change, R.id.change_password_ok);
        assertEquals(string(R.string.new_password_empty), text(change, R.id.error_hint));
        type(change, R.id.change_password_new_password, "n1");
        type(change, R.id.change_password_confirm_new_password, "n2");
        click(change, R.id.change_password_ok);
        assertEquals(string(R.string.register_password_different), text(change, R.id.error_hint));
        type(change, R.id.change_password_confirm_new_password, "n1");
        click(change, R.id.change_password_ok);
        assertEquals(string(R.string.amend_failed), dialog());

        // With the right current password the screen starts HomeActivity, shows the success toast
        // and finishes, and the home screen opened earlier finishes as well.
        type(change, R.id.change_password_current_password, "secret1");
        click(change, R.id.change_password_ok);
        assertEquals(HomeActivity.class.getName(), next(change).getComponent().getClassName());
        assertEquals(string(R.string.amend_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        until(home::isFinishing);
        // The saved row takes the new password and accountFlag is set to -1. The old password is
        // then refused and the new one logs in.
        assertEquals("n1", saved().get(0).getPassWord());
        assertEquals(-1, Preferences.getParam(app, "accountFlag", 0));
        loginFails(ACCOUNT, "secret1", R.string.account_password_error);
        UserFlow.login(ACCOUNT, "n1", false);
    }
}
