/*
 * Password change screen with three fields, each paired with a clear button that is visible only
 * while its field has text. Focus changes go to onFocusChange and edits to one MyTextWatcher per
 * field; both toggle the clear buttons, and any edit hides error_hint. The OK button checks, in
 * order, that the old password is filled, the new one is filled and the confirmation matches,
 * showing only the first failure. When all pass, changeUserPwd sends the request, and a success
 * response updates the stored user, broadcasts exit_account_action, sets accountFlag to -1, opens
 * HomeActivity and finishes.
 */
package com.galvinix.home.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.activity.base.MyApplication;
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
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnFocusChangeListener{

    @BindView(R.id.change_password_current_password)
    EditText mCurrentPwdTv;
    @BindView(R.id.change_password_current_password_clean)
    Button mdCurrentPwdCleanTv;
    @BindView(R.id.change_password_new_password)
    EditText mNewPwdTv;
    @BindView(R.id.change_password_new_password_clean)
    Button mNewPwdCleanTv;
    @BindView(R.id.change_password_confirm_new_password)
    EditText mConfirmNewPwdTv;
    @BindView(R.id.change_password_confirm_new_password_clean)
    Button mConfirmNewPwdCleanTv;
    /**
     * Shared by all three validation failures; hidden again as soon as any field is edited.
     */
    @BindView(R.id.error_hint)
    TextView error_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(mContext,R.color.line);
        // The activity itself is the focus listener; onFocusChange picks the field and its clear
        // button by view id.
        mCurrentPwdTv.setOnFocusChangeListener(this);
        mNewPwdTv.setOnFocusChangeListener(this);
        mConfirmNewPwdTv.setOnFocusChangeListener(this);
        mCurrentPwdTv.addTextChangedListener(new MyTextWatcher(mCurrentPwdTv));
        mNewPwdTv.addTextChangedListener(new MyTextWatcher(mNewPwdTv));
        mConfirmNewPwdTv.addTextChangedListener(new MyTextWatcher(mConfirmNewPwdTv));
    }

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_change_pwd);
    }

    @Override
    protected void setTitleBar() {
        MyTitleBar titleBar = findViewById(R.id.change_pwd_titleBar);
        titleBar.initViewsVisible(true, true, false, false, false, false);
        titleBar.setAppTitle(getString(R.string.change_password));
        titleBar.setLeftIcon(R.drawable.signup_arrow_select);
        titleBar.setOnLeftButtonClickListener(new MyTitleBar.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The clear button shows only while its field is focused and not empty.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.change_password_current_password:
                visibility(hasFocus, mCurrentPwdTv, mdCurrentPwdCleanTv);
                break;
            case R.id.change_password_new_password:
                visibility(hasFocus, mNewPwdTv, mNewPwdCleanTv);
                break;
            case R.id.change_password_confirm_new_password:
                visibility(hasFocus, mConfirmNewPwdTv, mConfirmNewPwdCleanTv);
                break;

        }
    }

    /**
     * One instance per field; editId tells afterTextChanged which clear button to toggle.
     */
    public class MyTextWatcher implements TextWatcher {
        private EditText editId;

        public MyTextWatcher(EditText editId){
            this.editId = editId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit hides the previous validation message before the text changes.
            error_hint.setVisibility(View.INVISIBLE);
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Unlike visibility, this goes by text length alone and ignores focus; typing one
            // character shows the button, deleting it hides it.
            if (editId == mCurrentPwdTv){
                if(s.length() == 0){
                    mdCurrentPwdCleanTv.setVisibility(View.INVISIBLE);
                }else{
                    mdCurrentPwdCleanTv.setVisibility(View.VISIBLE);
                }
            }else if (editId == mNewPwdTv){
                if(s.length() == 0){
                    mNewPwdCleanTv.setVisibility(View.INVISIBLE);
                }else{
                    mNewPwdCleanTv.setVisibility(View.VISIBLE);
                }
            }else if (editId == mConfirmNewPwdTv){
                if(s.length() == 0){
                    mConfirmNewPwdCleanTv.setVisibility(View.INVISIBLE);
                }else{
                    mConfirmNewPwdCleanTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick({R.id.change_password_current_password_clean,R.id.change_password_new_password_clean,
            R.id.change_password_confirm_new_password_clean,R.id.change_password_ok})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.change_password_current_password_clean:
                mCurrentPwdTv.setText("");
                break;
            case R.id.change_password_new_password_clean:
                mNewPwdTv.setText("");
                break;
            case R.id.change_password_confirm_new_password_clean:
                mConfirmNewPwdTv.setText("");
                break;
            case R.id.change_password_ok:
                // Checks run in order, so only the first failing one is shown and focused; with
                // every field empty only old_password_empty appears.
                String oldPwd = getText(mCurrentPwdTv);
                if ("".equals(oldPwd)){
                    mCurrentPwdTv.requestFocus();
                    error_hint.setVisibility(View.VISIBLE);
                    error_hint.setText(R.string.old_password_empty);
                }else if("".equals(getText(mNewPwdTv))){
                    mNewPwdTv.requestFocus();
                    error_hint.setVisibility(View.VISIBLE);
                    error_hint.setText(R.string.new_password_empty);
                }
                else if (!getText(mNewPwdTv).equals(getText(mConfirmNewPwdTv))) {
                    mConfirmNewPwdTv.requestFocus();
                    error_hint.setVisibility(View.VISIBLE);
                    error_hint.setText(R.string.register_password_different);
                }else {
                    // The confirmation is read here because it already matched the new password in
                    // the check above.
                    String pwd       = mConfirmNewPwdTv.getText().toString();
                    String account   = RevogiData.getInstance().getAccount(this);
                    changeUserPwd(this, account, oldPwd, pwd);

                }
                break;
        }
    }


    /*
     * 设置 显示、隐藏
     * */
    public void visibility(boolean hasFocus, EditText editText, Button button) {
        // Visible only when hasFocus is true and the text is non-empty; every other combination
        // gives INVISIBLE, which keeps the button's space in the layout.
        int visibility = View.VISIBLE;
        if (!(hasFocus && !TextUtils.isEmpty(editText.getText().toString())))
            visibility = View.INVISIBLE;
        button.setVisibility(visibility);
    }

    //修改密码
    private void changeUserPwd(final Activity context, String account, String pwd, final String newPwd) {
        // Only the old password goes through StaticUtils.getMD5Str; newPwd is passed as typed.
        RequestClient.setEditUserPwd(context, account, StaticUtils.getMD5Str(pwd), newPwd, new RequestCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject dataJson) {
                if (JSONParseUtils.isSuccessRequest(context, false, dataJson)) {
                    UserInfo user = RevogiData.getInstance().getUser(context);
                    try {
                        Tip.showToast(mContext, R.string.amend_succeed);
                        // Finds the local row by userAccount, updates just its passWord column,
                        // then refreshes the in-memory user and the saved accountInfo preference
                        // from it.
                        UserInfo info = MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class).where("userAccount", "=", user.getUserAccount()));
                        info.setPassWord(newPwd);

                        MyApplication.dbUtils.update(info, "passWord");
                        RevogiData.getInstance().setUserInfo(info);
                        Preferences.setParam(ChangePwdActivity.this, "accountInfo", JoinJson.joinUserInfoJson(info));
                    }catch (DbException e) {
                        e.printStackTrace();
                    } finally {
                        //退出
                        Intent loginOutIntent = new Intent("exit_account_action");
                        // Runs after every success response, even when the database update threw,
                        // so the account is signed out and the app returns to HomeActivity either
                        // way.
                        sendBroadcast(loginOutIntent);
                        Preferences.setParam(mContext, "accountFlag", -1);
                        startActivity(HomeActivity.class);
                        finish();
                    }

                } else {
                    // A failed response leaves the user on this screen with the fields unchanged,
                    // showing amend_failed.
                    StaticUtils.showCustomDialog(context, R.string.amend_failed);
                }
            }
        });
    }

}
