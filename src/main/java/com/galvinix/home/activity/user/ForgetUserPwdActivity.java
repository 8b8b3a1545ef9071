/*
 * Resets an account password by email in two steps. The user first asks the server to send a
 * verification code to an address, then submits that code with a new password typed twice.
 * Validation failures write to one shared error label, and any edit to the email or either
 * password field hides it again. Each of those three fields has a clear button whose visibility
 * follows its text and its focus. After a successful change, the locally saved credentials are
 * updated when the address matches the stored account, and then the screen closes.
 */
package com.galvinix.home.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.net.JoinJson;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.view.MyTitleBar;

import org.json.JSONObject;

/**
 * The activity is its own focus listener, so one onFocusChange serves all three clearable fields
 * and tells them apart by view id.
 */
public class ForgetUserPwdActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.email_btn)
    EditText emailEt;
    @BindView(R.id.email_clean_btn)
    Button emailCleanBtn;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.password_clean_btn)
    Button passwordCleanBtn;
    @BindView(R.id.confirm_password_btn)
    EditText confirmPasswordEt;
    @BindView(R.id.confirm_password_clean_btn)
    Button confirmPasswordCleanBtn;
    /**
     * Shared by both validation paths, so only the most recent message is visible at any time.
     */
    @BindView(R.id.error_hint_tv)
    TextView errorHintTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(this, R.color.line);
        // Each watcher keeps its own field so afterTextChanged knows which clear button to toggle.
        // codeEt gets no watcher and no focus listener, so typing a code never hides the error
        // label and that field has no clear button.
        emailEt.addTextChangedListener(new MyTextWatcher(emailEt));
        passwordEt.addTextChangedListener(new MyTextWatcher(passwordEt));
        confirmPasswordEt.addTextChangedListener(new MyTextWatcher(confirmPasswordEt));
        emailEt.setOnFocusChangeListener(this);
        passwordEt.setOnFocusChangeListener(this);
        confirmPasswordEt.setOnFocusChangeListener(this);
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_forget_user_pwd);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.forget_pwd_titleBar);
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setAppTitle(getString(R.string.forget_password));
        titleBar.setLeftIcon(R.drawable.signup_arrow_select);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * One handler for all five clickable views. Clearing a field with setText("") fires that
     * field's watcher, which hides the error label and, because the text is now empty, that
     * field's clear button.
     */
    @OnClick({R.id.email_clean_btn, R.id.password_clean_btn, R.id.confirm_password_clean_btn, R.id.getCodePwd_btn, R.id.sendPwd_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.email_clean_btn:
                emailEt.setText("");
                break;
            case R.id.password_clean_btn:
                passwordEt.setText("");
                break;
            case R.id.confirm_password_clean_btn:
                confirmPasswordEt.setText("");
                break;
            // Requesting a code checks only the email; the code and password fields are ignored
            // here.
            case R.id.getCodePwd_btn:
                verifyRegisterInfo();
                break;
            case R.id.sendPwd_btn:
                String email = emailEt.getText().toString();
                String code = codeEt.getText().toString();
                String pwd = passwordEt.getText().toString();
                String confirmPwd = confirmPasswordEt.getText().toString();
                // Checks run in a fixed order and stop at the first failure, so only one message
                // shows. Example: a valid email, code "1234", password "abc" and confirmation
                // "abd" pass the first three checks and stop at register_password_different. An
                // empty confirmation with a non-empty password also lands on the mismatch message.
                if (email.isEmpty() || !StaticUtils.matchEmail(email)) {
                    errorHintTv.setVisibility(View.VISIBLE);
                    errorHintTv.setText(R.string.please_email_right);
                    return;
                } else if (code.isEmpty()) {
                    errorHintTv.setVisibility(View.VISIBLE);
                    errorHintTv.setText(R.string.please_input_code);
                    return;
                } else if (pwd.isEmpty()) {
                    errorHintTv.setVisibility(View.VISIBLE);
                    errorHintTv.setText(R.string.signup_password_empty);
                    return;
                } else if (!pwd.equals(confirmPwd)) {
                    errorHintTv.setVisibility(View.VISIBLE);
                    errorHintTv.setText(R.string.register_password_different);
                    return;
                } else {
                    // The code is only checked for being non-empty here; whether it is correct is
                    // decided by the server's reply in changeUserPwd.
                    changeUserPwd(this,email,code,pwd);
                }
                break;
        }
    }

    // 验证注册信息
    private void verifyRegisterInfo() {
        // Uses the same email rule as the submit path. Because the empty check comes first,
        // matchEmail is never called with an empty string.
        String email = emailEt.getText().toString();
        if(email.isEmpty() || !StaticUtils.matchEmail(email)){
            errorHintTv.setVisibility(View.VISIBLE);
            errorHintTv.setText(R.string.please_email_right);
        }else {
            sendPwdCode(this,email);
        }
    }

    /**
     * A clear button shows only while its field has focus and holds text. Losing focus always
     * hides it, even when the field still has text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.email_btn:
                if (hasFocus == true && !emailEt.getText().toString().isEmpty()) {
                    emailCleanBtn.setVisibility(View.VISIBLE);
                } else {
                    emailCleanBtn.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.password_et:
                if (hasFocus == true && !passwordEt.getText().toString().isEmpty()) {
                    passwordCleanBtn.setVisibility(View.VISIBLE);
                } else {
                    passwordCleanBtn.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.confirm_password_btn:
                if (hasFocus == true && !confirmPasswordEt.getText().toString().isEmpty()) {
                    confirmPasswordCleanBtn.setVisibility(View.VISIBLE);
                } else {
                    confirmPasswordCleanBtn.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * An inner class, so it can reach the activity's bound views and the shared error label
     * directly.
     */
    public class MyTextWatcher implements TextWatcher {
        private EditText editId;

        public MyTextWatcher(EditText editId) {
            this.editId = editId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every edit is applied, so a stale validation message disappears as soon
            // as the user starts correcting the input.
            errorHintTv.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fields are matched by reference to the bound views. Here the button follows only the
            // text length, whatever the focus, so onFocusChange is the only place where focus
            // matters.
            if (editId == emailEt) {
                if (s.length() == 0) {
                    emailCleanBtn.setVisibility(View.INVISIBLE);
                } else {
                    emailCleanBtn.setVisibility(View.VISIBLE);
                }
            } else if (editId == passwordEt) {
                if (s.length() == 0) {
                    passwordCleanBtn.setVisibility(View.INVISIBLE);
                } else {
                    passwordCleanBtn.setVisibility(View.VISIBLE);
                }
            } else if (editId == confirmPasswordEt) {
                if (s.length() == 0) {
                    confirmPasswordCleanBtn.setVisibility(View.INVISIBLE);
                } else {
                    confirmPasswordCleanBtn.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    // 发送修改用户密码验证
    private void sendPwdCode(final Activity context, String email) {
        RequestClient.setBackUserPwd(context, email, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt returns 0 when "code" is absent or not numeric, so such replies also take
                // the send_failure branch; only exactly 200 counts as sent.
                if (200 == response.optInt("code")) {
                    StaticUtils.showCustomDialog(context,R.string.send_success);
                } else {
                    StaticUtils.showCustomDialog(context,R.string.send_failure);
                }
            }
        });
    }

    // 修改用户密码
    private void changeUserPwd(final Activity context, final String email, String code, final String pwd) {

        // email and pwd are final because the callback reads them after the request completes;
        // code is needed only for the request itself.
        RequestClient.setEditUserForgetPwd(context, email, code, pwd, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) {
                // On failure the screen stays open with the amend_failed dialog, so the user can
                // correct the code or password and try again.
                if (JSONParseUtils.isSuccessRequest(context, true, response)) {
                    Tip.showToast(context, R.string.amend_succeed);
                    UserInfo user = RevogiData.getInstance().getUser(context);
                    // Only the stored account's saved password is replaced.
                    if (email.equals(user.getUserAccount())) {
                        user.setPassWord(pwd);
                        RevogiData.getInstance().setUserInfo(user);
                        // Writes the updated user, serialized by JoinJson, under the "accountInfo"
                        // key, so the stored copy matches the in-memory one held by RevogiData.
                        Preferences.setParam(ForgetUserPwdActivity.this, "accountInfo", JoinJson.joinUserInfoJson(user));
                    }
                    // The screen closes on any success, including when the email differs from the
                    // stored account and nothing local was updated.
                    ForgetUserPwdActivity.this.finish();
                } else {
                    StaticUtils.showCustomDialog(context, R.string.amend_failed);
                }
            }
        });

    }
}
