/*
 * Signs in email accounts. It checks the typed account and password, finds the server address for
 * the account, fetches a login key, then posts the credentials and opens the main screen. The
 * address lookup, key request and login request chain through callbacks, with Config.SERVER_URL
 * and a preference keyed by the account name carrying the address between them. A 401 on the key
 * request clears the stored address and repeats the lookup once, guarded by mRelookedUp. Saved
 * users fill a drop-down, and picking one sets mFlag, whose row id is copied into the user that is
 * saved after a successful login.
 */
package com.galvinix.home.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvinix.home.R;
import com.galvinix.home.activity.MainActivity;
import com.galvinix.home.activity.base.BaseActivity;
import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.adapter.AccountListAdapter;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.bean.SlaveServerInfo;
import com.galvinix.home.bean.UserInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.net.JoinJson;
import com.galvinix.home.tool.CustomAnimation;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.Tip;
import com.galvinix.home.tool.logger.ILogger;
import com.common.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.login_account)
    EditText mAccountEt;
    @BindView(R.id.login_account_clean)
    Button loginAccountClean;
    @BindView(R.id.login_account_select)
    ImageButton loginAccountSelect;
    @BindView(R.id.login_password)
    EditText mPwdEt;
    @BindView(R.id.login_password_clean)
    Button loginPasswordClean;
    @BindView(R.id.automaticLogin_cb)
    CheckBox automaticLoginCb;
    @BindView(R.id.login_line)
    View lineVw;
    /**
     * Runs the delayed automatic login posted by init. Message what 1 carries the just-registered
     * UserInfo, which goes straight to queryLoginKey with whatever Config.SERVER_URL already
     * holds, skipping the address lookup. Returning false lets the Handler's own handleMessage run
     * afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                UserInfo userInfo = (UserInfo) msg.obj;
                queryLoginKey(mContext, userInfo, true);
            }
            return false;
        }
    });

    /**
     * Saved users loaded once in init. Indexes picked in the drop-down refer into this list, and
     * LoginStartMainActivity uses its size as the flag for a newly saved account.
     */
    List<UserInfo> mUserInfoList;

    /**
     * It is not reset when the account text is edited by hand, so a later login still carries the
     * id of the row picked earlier.
     */
    int mFlag = -1; //判断用户选择更换哪一个用户登录的标示(-1表示未选择用户)
    /**
     * Reset to false only when querySlaveServerAddress starts a user-started login with the load
     * dialog shown.
     */
    private boolean mRelookedUp; // set once a 401 has cleared the cached address and looked it up again

    @Override
    protected void getLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTint(this, R.color.line);
        init();
    }

    // 界面控件初始化
    private void init() {
        // The watcher shows a clear button whenever its field has text, and the focus listener
        // hides it when focus leaves, so the two together decide the button's visibility.
        mAccountEt.addTextChangedListener(new MyTextWatcher(mAccountEt));
        mPwdEt.addTextChangedListener(new MyTextWatcher(mPwdEt));
        mAccountEt.setOnFocusChangeListener(this);
        mPwdEt.setOnFocusChangeListener(this);

        // 取得已保存的用户列表
        mUserInfoList = StaticUtils.getUserList(LoginActivity.this);
        ILogger.d("非第三方登录用户信息==" + mUserInfoList.toString());
        // The drop-down arrow appears only when at least one saved user exists; INVISIBLE keeps
        // its space in the layout.
        loginAccountSelect.setVisibility(mUserInfoList.size() > 0 ? View.VISIBLE : View.INVISIBLE);

        //从注册过来不让选择用户
        boolean isFromRegister = getIntent().getExtras().getBoolean("isFromRegister", false);
        // After registration the stored user fills both fields, and a login is posted 350 ms later
        // through mHandler with the load dialog already open. The picker stays hidden, so mFlag
        // stays -1.
        if (isFromRegister) {
            loginAccountSelect.setVisibility(View.INVISIBLE);
            UserInfo mLoginUserInfo = RevogiData.getInstance().getUser(mContext);
            mAccountEt.setText(mLoginUserInfo.getUserAccount());
            mAccountEt.setSelection(mLoginUserInfo.getUserAccount().length());
            mPwdEt.setText(mLoginUserInfo.getPassWord());
            Message msg = Message.obtain();
            msg.obj = mLoginUserInfo;
            msg.what = 1;
            Tip.showLoadDialog(mContext);
            mHandler.sendMessageDelayed(msg, 350);
        }
    }

    /**
     * Handles the five views wired in the generated binding. Clearing a field fires MyTextWatcher,
     * which then hides that field's clear button.
     */
    @OnClick({R.id.login_account_clean, R.id.login_account_select, R.id.login_password_clean, R.id.login_login, R.id.login_forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_account_clean:  // 用户编辑框清空EditText事件
                mAccountEt.setText("");
                break;
            case R.id.login_account_select:  // 用户编辑框下拉按钮事件
                // Rotates the arrow now; the popup's dismiss listener rotates it back.
                CustomAnimation.rotateAnimation(loginAccountSelect);
                eventAccountSelect(mUserInfoList);
                break;
            case R.id.login_password_clean:  // 密码编辑框清空EditText事件
                mPwdEt.setText("");
                break;
            case R.id.login_login:  // 登录按钮事件
                eventLogin();
                break;
            case R.id.login_forget_password: // 忘记密码按钮事件
                startActivity(ForgetUserPwdActivity.class);
                break;
        }
    }

    /**
     * <pre>
     * 描        述：EditText焦点改变的监听事件
     * </pre>
     */
    @SuppressLint("NewApi")
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.login_account:
                if (hasFocus && !mAccountEt.getText().toString().isEmpty()) {
                    loginAccountClean.setVisibility(View.VISIBLE);
                } else {
                    loginAccountClean.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.login_password:
                if (hasFocus && !mPwdEt.getText().toString().isEmpty()) {
                    loginPasswordClean.setVisibility(View.VISIBLE);
                } else {
                    loginPasswordClean.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * <pre>
     * 描        述：EditText编辑框监听事件
     * </pre>
     */
    public class MyTextWatcher implements TextWatcher {

        /**
         * The field this watcher serves. afterTextChanged compares it by reference with the two
         * bound EditTexts to choose which clear button to toggle.
         */
        private EditText editId;

        public MyTextWatcher(EditText editId) {
            this.editId = editId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editId == mAccountEt) {
                if (s.length() == 0) {
                    loginAccountClean.setVisibility(View.INVISIBLE);
                } else {
                    loginAccountClean.setVisibility(View.VISIBLE);
                }
            } else if (editId == mPwdEt) {
                if (s.length() == 0) {
                    loginPasswordClean.setVisibility(View.INVISIBLE);
                } else {
                    loginPasswordClean.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Empty override with no call to the base implementation, so this screen does no title-bar
     * setup.
     */
    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 100 for request 100 reloads the current user from RevogiData into the fields
        // and logs in again through queryLoginKey. This skips both the email check in eventLogin
        // and the address lookup.
        if (requestCode == 100 && resultCode == 100) {
            UserInfo mLoginUserInfo = RevogiData.getInstance().getUser(mContext);
            mAccountEt.setText(mLoginUserInfo.getUserAccount());
            mAccountEt.setSelection(mLoginUserInfo.getUserAccount().length());
            mPwdEt.setText(mLoginUserInfo.getPassWord());
            queryLoginKey(mContext, mLoginUserInfo, true);
        }
    }

    /**
     * <pre>
     * 描        述：登录按钮事件
     * </pre>
     */
    private void eventLogin() {
        // Builds a fresh UserInfo from the form. Only the database id comes from the picked row,
        // so LoginStartMainActivity can match the stored record.
        final UserInfo userInfo = new UserInfo();
        if (mFlag >= 0 && mUserInfoList != null && mUserInfoList.size() > 0) {
            userInfo.setId(mUserInfoList.get(mFlag).getId());
        }
        userInfo.setUserAccount(mAccountEt.getText().toString());
        userInfo.setPassWord(mPwdEt.getText().toString());
        userInfo.setAutomaticLogin(automaticLoginCb.isChecked());
        userInfo.setThirdLogin(false);
        userInfo.setUserIcon("");
        // Checks run in this order: an empty or non-email account shows the email dialog first,
        // and only a valid email with an empty password shows the password dialog. Example: an
        // empty account never reaches the password check.
        if (!TextUtils.isEmpty(userInfo.getUserAccount()) && StaticUtils.matchEmail(userInfo.getUserAccount())) {
            if (userInfo.getPassWord().isEmpty()) {
                StaticUtils.showCustomDialog(this, R.string.signup_password_empty);
            } else {
                querySlaveServerAddress(mContext, userInfo, true);
            }
        } else {
            StaticUtils.showCustomDialog(this, R.string.please_email_right);
        }
    }

    /**
     * Resolves which server this account uses. A non-empty address cached under the account name
     * is used as is, and otherwise the lookup request fetches one and caches it. Either way
     * Config.SERVER_URL is set before queryLoginKey runs. isShowLoadDialog is true for a
     * user-started login and false for the 401 retry, which is why only the former resets
     * mRelookedUp.
     */
    private void querySlaveServerAddress(final Activity context, final UserInfo userInfo, boolean isShowLoadDialog) {
        if (isShowLoadDialog) {
            mRelookedUp = false;
            Tip.showLoadDialog(context);
        }
        // Publishes the user in RevogiData before any request is made, even if the login later
        // fails.
        RevogiData.getInstance().setUserInfo(userInfo);
        String slave_server = (String) Preferences.getParam(context, userInfo.getUserAccount(), "");
        if (!"".equals(slave_server)) {
            Config.SERVER_URL = slave_server;
            queryLoginKey(context, userInfo, true);
        } else {
            RequestClient.querySlaveServerAddress(context, 100, userInfo.getUserAccount(), new RequestCallback<JSONObject>(false, true) {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int code = response.getInt("code");
                        if (code == 200) {
                            JSONObject json = response.optJSONObject("data");
                            // The response data is mapped to SlaveServerInfo and only its url is
                            // kept, both globally and in the per-account preference.
                            Config.SERVER_URL = new Gson().fromJson(json.toString(), SlaveServerInfo.class).getUrl();
                            Preferences.setParam(LoginActivity.this, userInfo.getUserAccount(), Config.SERVER_URL);
                            queryLoginKey(context, userInfo, true);
                        } else {
                            Tip.closeLoadDialog();
                            // Any code other than 200 closes the dialog. Code 402 shows the
                            // account/password dialog, and every other code shows the time-out
                            // dialog.
                            if (code == 402) {
                                StaticUtils.showCustomDialog(context, R.string.account_password_error);
                            } else {
                                StaticUtils.showCustomDialog(context, R.string.time_out);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response only closes the dialog and shows no message.
                        e.printStackTrace();
                        Tip.closeLoadDialog();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Tip.closeLoadDialog();
                }
            });
        }
    }

    /**
     * Asks the current server for a login key and passes it to LoginServer, with loginType 1 for a
     * third-party user and 0 otherwise. Config.isQueryLoginKey is set to true on every call and is
     * not cleared in this class.
     */
    private void queryLoginKey(final Activity context, final UserInfo userInfo, boolean isShowLoadDialog) {
        Config.isQueryLoginKey = true;
        String account = userInfo.getUserAccount();
        RequestClient.queryLoginKey(context, account, new RequestCallback<JSONObject>(false, isShowLoadDialog) {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 200) {
                        JSONObject data = JSONParseUtils.getJSONObject(response, "data");
                        String loginKey = JSONParseUtils.getString(data, "key");
                        LoginServer(context, userInfo, loginKey, userInfo.isThirdLogin() ? 1 : 0);
                    } else if (code == 401 && !mRelookedUp){
                        mRelookedUp = true;
                        Preferences.setParam(context, userInfo.getUserAccount(), "");
                        querySlaveServerAddress(context, userInfo, false);
                    } else {
                        // Other codes close the dialog, and only 402 adds a message.
                        Tip.closeLoadDialog();
                        if (code == 402) {
                            StaticUtils.showCustomDialog(context, R.string.account_password_error);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StaticUtils.showCustomDialog(context, R.string.account_password_error);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A network error drops the cached address for this account, so the next attempt
                // looks it up again.
                Preferences.removeParam(context, userInfo.getUserAccount());
                Tip.closeLoadDialog();
            }
        });
    }

    /**
     * Posts the account, password, login key and the two ids from getUserIdAndChannelId. On
     * success the server's UserInfo is overlaid with the typed account and password, the
     * auto-login choice, the third-party flag and the database id, and then handed to
     * LoginStartMainActivity. The load dialog is closed in onFinish rather than in each branch.
     */
    private void LoginServer(final Activity context, final UserInfo userInfo, String loginKey, int loginType) {
        String unifyAccount = userInfo.getUserAccount();
        String pwd = userInfo.getPassWord();
        String[] userId = MyApplication.getInstance().getUserIdAndChannelId();
        RequestClient.loginServer(context, unifyAccount, pwd, loginKey, userId, loginType, new RequestCallback<JSONObject>(false, true) {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                    JSONObject data = response.optJSONObject("data");
                    UserInfo info = new Gson().fromJson(data.toString(), UserInfo.class);
                    info.setUserAccount(userInfo.getUserAccount());
                    info.setPassWord(userInfo.getPassWord());
                    info.setAutomaticLogin(userInfo.isAutomaticLogin());
                    info.setThirdLogin(userInfo.isThirdLogin());
                    info.setId(userInfo.getId());
                    if (info.isThirdLogin()) {
                        info.setUserIcon(userInfo.getUserIcon());
                        info.setShowName(userInfo.getShowName());
                    } else if ("".equals(info.getShowName())) {
                        info.setShowName(info.getUserAccount().substring(0, info.getUserAccount().indexOf("@")));
                    }
                    LoginStartMainActivity(info);
                } else if (JSONParseUtils.getInt(response, "code") == 402) {
                    StaticUtils.showCustomDialog(context, R.string.account_password_error);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // As in queryLoginKey, an error clears the cached address so the next login looks
                // it up again.
                Preferences.removeParam(context, userInfo.getUserAccount());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Tip.closeLoadDialog();
            }
        });
    }

    /**
     * Saves the logged-in user locally, then opens MainActivity with the avatar and finishes. A
     * database row with the same account is updated and keeps its id; otherwise a new row is
     * saved. mCurUserFlag, stored as accountFlag, is id - 1 for a known auto-login user, the old
     * list size for a new non-third-party user, and -1 in every other case. Example: a new user
     * with two users already saved gets 2. A DbException skips all the preference writes, but
     * MainActivity still opens.
     */
    private void LoginStartMainActivity(UserInfo dUserInfo) {
        // The raw icon value is kept for user_avatar and the Intent, while the parsed url goes
        // into the saved record.
        String mUserIcon = dUserInfo.getUserIcon();
        try {
            int mCurUserFlag = -1;
            if (!"".equals(mUserIcon)) {
                dUserInfo.setUserIcon(StaticUtils.parseUrl(mUserIcon));
            }
            UserInfo mSelectUser = MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class).where("userAccount", "=", dUserInfo.getUserAccount()));
            if (mSelectUser != null) {
                dUserInfo.setId(mSelectUser.getId());
                MyApplication.dbUtils.update(dUserInfo);
                if (dUserInfo.isAutomaticLogin()) {
                    mCurUserFlag = dUserInfo.getId() - 1;
                }
            } else {
                MyApplication.dbUtils.save(dUserInfo);
                if (!dUserInfo.isThirdLogin()) {
                    mCurUserFlag = mUserInfoList.size();
                }
            }
            ILogger.d(dUserInfo.toString());
            Preferences.setParam(mContext, "ThirdPartyName", ""); //注销掉第三方登录
            Preferences.setParam(mContext, "accountFlag", mCurUserFlag);
            // automatic_login is written false on every login here, separately from the auto-login
            // flag stored on the user.
            Preferences.setParam(mContext, "automatic_login", false);
            // Caches the server address used for this account, so the next login skips the lookup.
            Preferences.setParam(mContext, dUserInfo.getUserAccount(), Config.SERVER_URL);
            Preferences.setParam(mContext, "user_avatar", mUserIcon);
            RevogiData.getInstance().setUserInfo(dUserInfo);
            Preferences.setParam(this, "accountInfo", JoinJson.joinUserInfoJson(dUserInfo));

        } catch (DbException e) {
            ILogger.d("数据库错误");
            e.printStackTrace();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("avatar", mUserIcon);
        intent.setClass(mContext, MainActivity.class);
        intent.putExtras(bundle);
        // Request code 100 matches the check in onActivityResult.
        startActivityForResult(intent, 100);
        StaticUtils.enterAnimation(this);
        finish();
    }

    /**
     * PopupWindow点击用户弹出列表事件
     */
    private void eventAccountSelect(final List<UserInfo> accountUserInfos) {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_window_energy, new LinearLayout(this), false);
        ListView listView = (ListView) view.findViewById(R.id.energy_listView);
        AccountListAdapter accountListAdapter = new AccountListAdapter(this, accountUserInfos, mFlag);
        listView.setAdapter(accountListAdapter);
        final PopupWindow mPopupWindow = new PopupWindow(mAccountEt);
        mPopupWindow.setWidth(mAccountEt.getWidth());
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set, outside touches and the back key dismiss the popup, and dismissal
        // runs the listener that rotates the arrow back.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(view);
        mPopupWindow.showAsDropDown(lineVw, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                mFlag = position;
                String accountName = mUserInfoList.get(position).getUserAccount();
                mAccountEt.setText(accountName);
                mAccountEt.setSelection(accountName.length());
                automaticLoginCb.setChecked(mUserInfoList.get(position).isAutomaticLogin());
                mPwdEt.setText("");
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                CustomAnimation.rotateBackAnimation(loginAccountSelect);
            }
        });
    }

}
