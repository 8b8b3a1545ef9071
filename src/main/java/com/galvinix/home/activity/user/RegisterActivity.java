/*
 * Runs the sign-up screen: it checks the email, password and confirmation fields and, if they
 * pass, sends a registration request and saves the new account locally. The generated binding
 * fills the view fields and routes the button clicks to onClick. onFocusChange shows each field's
 * clear button and hides the shared error hint. registerServer handles the server's reply: an
 * "account exists" code opens a dialog, and success stores the user and closes the screen with
 * result 100.
 */
package com.galvinix.home.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.bean.UserInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.net.JoinJson;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.view.MyTitleBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * Every bound view field is assigned by RegisterActivity_ViewBinding and set back to null when
     * unbind runs.
     */
    @BindView(R.id.signUp_name)
    EditText signUpName;
    @BindView(R.id.signUp_email)
    EditText signUpEmail;
    @BindView(R.id.signUp_email_clean)
    Button signUpEmailClean;
    @BindView(R.id.signUp_password)
    EditText signUpPassword;
    @BindView(R.id.signUp_password_clean)
    Button signUpPasswordClean;
    @BindView(R.id.signUp_confirm_password)
    EditText signUpConfirmPassword;
    @BindView(R.id.signUp_confirm_password_clean)
    Button signUpConfirmPasswordClean;
    @BindView(R.id.signUp_error_hint)
    TextView signUpErrorHint;

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.register_titleBar);
        // The six flags are passed to MyTitleBar as they stand; the left button it shows is the
        // back arrow set below.
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setLeftIcon(R.drawable.signup_arrow_select);
        titleBar.setAppTitleTextColor(getResources().getColor(R.color.black));
        titleBar.setAppBackgroundColor(R.color.background);
        titleBar.setAppTitle(getString(R.string.new_account));
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The back arrow closes the screen without a result, so a caller can tell this
                // apart from a successful registration, which sets 100.
                finish();
                StaticUtils.exitAnimation(RegisterActivity.this);
            }
        });
        titleBar.setOnRightButtonClickListener(new MyTitleBar.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher("a@yahou.com");
        System.out.println(matcher.matches());
        // The name field gets a listener too, but onFocusChange has no case for it, so focusing
        // the name field changes nothing.
        signUpName.setOnFocusChangeListener(this);
        signUpEmail.setOnFocusChangeListener(this);
        signUpPassword.setOnFocusChangeListener(this);
        signUpConfirmPassword.setOnFocusChangeListener(this);

    }

    @OnClick({R.id.signUp_email_clean, R.id.signUp_password_clean, R.id.signUp_confirm_password_clean, R.id.signUp_signUp, R.id.signUp_have_account})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signUp_email_clean:
                signUpEmail.setText("");
                break;
            case R.id.signUp_password_clean:
                signUpPassword.setText("");
                break;
            case R.id.signUp_confirm_password_clean:
                signUpConfirmPassword.setText("");
                break;
            // The checks run in order (email format, then empty password, then mismatched
            // confirmation), and only the first failure is reported. The request is sent only if
            // all three pass.
            case R.id.signUp_signUp:
                String account = getText(signUpEmail);
                Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$");
                Matcher matcher = pattern.matcher(account);
                if (!matcher.matches()) {
                    // Focus moves before the hint is set. If the focus listener clears the hint
                    // for a non-empty field, the new message is still the one left showing.
                    signUpEmail.requestFocus();
                    signUpErrorHint.setVisibility(View.VISIBLE);
                    signUpErrorHint.setText(R.string.please_email_right);
                    return;
                }
                String passWord = getText(signUpPassword);
                String passWordConfirm = getText(signUpConfirmPassword);
                // Only an empty password is rejected here; no length or content rule is applied.
                if ("".equals(passWord)) {
                    signUpPassword.requestFocus();
                    signUpErrorHint.setVisibility(View.VISIBLE);
                    signUpErrorHint.setText(R.string.old_password_empty);
                    return;
                }
                if (!passWord.equals(passWordConfirm)) {
                    signUpConfirmPassword.requestFocus();
                    signUpErrorHint.setVisibility(View.VISIBLE);
                    signUpErrorHint.setText(R.string.register_password_different);
                    return;
                }
                // The display name is sent exactly as typed and may be empty.
                registerServer(this, account, passWord, signUpName.getText().toString(), Config.REGISTER_OEM);
                break;
            case R.id.signUp_have_account:
                this.finish();
                StaticUtils.exitAnimation(this);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.signUp_email:
                // A field's clear button appears only while that field is focused and already
                // holds text. It is not updated as the user types, only when focus changes.
                // Focusing a non-empty field also clears the shared error hint.
                if (hasFocus && !getText(signUpEmail).equals("")) {
                    signUpEmailClean.setVisibility(View.VISIBLE);
                    signUpErrorHint.setText("");
                    signUpErrorHint.setVisibility(View.INVISIBLE);
                } else
                    signUpEmailClean.setVisibility(View.INVISIBLE);
                break;
            case R.id.signUp_password:
                if (hasFocus && !getText(signUpPassword).equals("")) {
                    signUpPasswordClean.setVisibility(View.VISIBLE);
                    signUpErrorHint.setText("");
                    signUpErrorHint.setVisibility(View.INVISIBLE);
                } else
                    signUpPasswordClean.setVisibility(View.INVISIBLE);
                break;
            case R.id.signUp_confirm_password:
                if (hasFocus && !getText(signUpConfirmPassword).equals("")) {
                    signUpConfirmPasswordClean.setVisibility(View.VISIBLE);
                    signUpErrorHint.setText("");
                    signUpErrorHint.setVisibility(View.INVISIBLE);
                } else
                    signUpConfirmPasswordClean.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 服务器注册账号
     */
    private void registerServer(final Activity context, final String account, final String passWord, final String name, int oem) {
        // onResponse runs when the request completes. Nothing here handles a failed request, so
        // the screen simply stays open.
        RequestClient.registerServer(context, account, passWord, name, oem, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Codes 400, 402 and 430 are all shown as "account exists". They are checked
                    // before the generic success test, so these replies never reach
                    // isSuccessRequest.
                    if (code == 402 || code == 430 || 400 == code) {
                        StaticUtils.showCustomDialog(context, R.string.account_exist);
                        return;
                    }
                    if (JSONParseUtils.isSuccessRequest(context,response)) {
                        Tip.showToast(context, R.string.register_success);
                        // The locally kept user holds the name, account and password exactly as
                        // submitted.
                        UserInfo userInfo=new UserInfo();
                        userInfo.setShowName(name);
                        userInfo.setUserAccount(account);
                        userInfo.setPassWord(passWord);
                        Config.SERVER_URL = "http://server.example:80/services/ajax.html";
                        Preferences.setParam(mContext,account, "");
                        // The new user is set in the shared RevogiData instance and also saved as
                        // JSON under "accountInfo", so later reads from memory or from preferences
                        // see the same account.
                        RevogiData.getInstance().setUserInfo(userInfo);
                        String info = JoinJson.joinUserInfoJson(userInfo);
                        Preferences.setParam(mContext, "accountInfo", info);
                        // Result code 100 tells the calling screen that registration succeeded.
                        RegisterActivity.this.setResult(100);
                        StaticUtils.exitAnimation(mContext);
                        defaultFinish();
                    }
                } catch (JSONException e) {
                    // If the reply has no integer "code", the exception is printed and the screen
                    // stays open with no message to the user.
                    e.printStackTrace();
                }
            }
        });
    }
}
