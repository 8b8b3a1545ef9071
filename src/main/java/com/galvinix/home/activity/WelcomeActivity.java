/*
 * Shows a full-screen splash screen and then either signs the last-used account in automatically
 * or falls back to HomeActivity. After onCreate, a 2000 ms delayed runnable calls intLogIn, which
 * picks the saved account and chooses a path. The auto-login path runs three chained requests:
 * server-address lookup when needed, login-key query, and login. Each success starts the next
 * step, and each failure or error posts ENTER_HOME. All delayed work runs on the one mHandler, so
 * the back key can cancel every pending step at once.
 */
package com.galvinix.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.galvinix.home.R;
import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.activity.user.HomeActivity;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.bean.SlaveServerInfo;
import com.galvinix.home.bean.UserInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.net.JoinJson;
import com.galvinix.home.tool.Preferences;
import com.galvinix.home.tool.StaticUtils;
import com.galvinix.home.tool.logger.ILogger;
import com.common.volley.VolleyError;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * Splash activity that routes either to MainActivity after a successful automatic login or to
 * HomeActivity in every other case.
 */
public class WelcomeActivity extends Activity {
    private static final int ENTER_GUIDE = 1;
    private static final int ENTER_HOME = 2;

    /**
     * Used twice on the guide/plain path: once before intLogIn runs and again before ENTER_GUIDE
     * or ENTER_HOME is sent, so HomeActivity opens about 4 seconds after onCreate.
     */
    private static final int SPLASH_DELAY_MILLIS = 2000;
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // ENTER_GUIDE and ENTER_HOME share one branch, so both open HomeActivity and finish
            // this screen.
            switch (msg.what) {
                case ENTER_GUIDE:
                case ENTER_HOME:
                    startActivity(HomeActivity.class);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        // A non-root instance started with the MAIN/LAUNCHER intent is closed at once; a non-root
        // instance started by any other intent carries on with the splash flow.
        if (!isTaskRoot()) {
            // 判断当前activity是不是所在任务栈的根，若不是则销毁，之后的操作不再执行。
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // The runnable is posted on mHandler so that removeCallbacksAndMessages in onKeyDown can
        // cancel it before it fires.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                intLogIn();
            }
        }, SPLASH_DELAY_MILLIS);
    }

    protected void intLogIn() {
        List<UserInfo> infoList = StaticUtils.getUserList(this);
        for (UserInfo info : infoList) {
            ILogger.d(info);
        }
        // accountFlag is an index into the saved user list; the default -1 means no account was
        // chosen.
        int accountFlag = (Integer) Preferences.getParam(this, "accountFlag", -1);
        UserInfo userInfo = new UserInfo();
        ILogger.d((infoList.size() - 1) + "==accountFlag==" + accountFlag);
        // The index is used only when it lies in 0..size-1. For example, with 3 saved users a flag
        // of 2 selects the third user, while 3 or -1 keeps the freshly built UserInfo.
        if (infoList.size() > 0 && accountFlag <= infoList.size() - 1 && accountFlag >= 0) {
            userInfo = infoList.get(accountFlag);
        }
        // The first-enter preference is checked before the account, so it overrides automatic
        // login.
        if ((boolean) Preferences.getParam(this, "isFirstEnter", false)) {
            mHandler.sendEmptyMessageDelayed(ENTER_GUIDE, SPLASH_DELAY_MILLIS);
        } else if (userInfo.isAutomaticLogin() && !userInfo.isThirdLogin()) {
            querySlaveServerAddress(this, userInfo);
        } else mHandler.sendEmptyMessageDelayed(ENTER_HOME, SPLASH_DELAY_MILLIS);
    }

    private void querySlaveServerAddress(Activity context, UserInfo userInfo) {
        // Looks up the server address cached under the account name, which LoginServer writes
        // after a successful login.
        String serverUrl = (String) Preferences.getParam(context, userInfo.getUserAccount(), "");
        // An empty cache, or a cache holding the fixed default address, triggers a lookup request.
        // Any other cached value is used directly.
        if ("".equals(serverUrl) || serverUrl.equals("http://server.example:80/services/ajax.html")) {
            RequestClient.querySlaveServerAddress(context, 100, userInfo.getUserAccount(),
                    new RequestCallback<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                                JSONObject object = response.optJSONObject("data");
                                SlaveServerInfo info = new Gson().fromJson(object.toString(), SlaveServerInfo.class);
                                // Config.SERVER_URL is global, so the later login-key and login
                                // requests go to the address set here.
                                Config.SERVER_URL = info.getUrl();
                                // The last argument is passed on to the RequestCallback
                                // constructor; it is false here and true on the cached path.
                                queryLoginKey(context, userInfo, false);
                            } else {
                                mHandler.sendEmptyMessage(ENTER_HOME);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            mHandler.sendEmptyMessage(ENTER_HOME);
                        }
                    });
        } else {
            Config.SERVER_URL = serverUrl;
            queryLoginKey(context, userInfo, true);
        }
    }

    private void queryLoginKey(final Activity context, final UserInfo userInfo, boolean status) {
        // Sets the shared isQueryLoginKey flag in Config before the key request is sent.
        Config.isQueryLoginKey = true;
        RequestClient.queryLoginKey(context, userInfo.getUserAccount(), new RequestCallback<JSONObject>(status) {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                    JSONObject obj = JSONParseUtils.getJSONObject(response, "data");
                    String loginKey = JSONParseUtils.getString(obj, "key");
                    // Login type 0 is used on this automatic path; the key from the response's
                    // data object goes with the password.
                    LoginServer(context, userInfo, loginKey, 0);
                } else mHandler.sendEmptyMessage(ENTER_HOME);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mHandler.sendEmptyMessage(ENTER_HOME);
            }
        });
    }

    /**
     * Final step of auto-login. On success it merges the server's user data with the locally
     * stored credentials, saves the session and opens MainActivity.
     */
    private void LoginServer(final Activity context, final UserInfo userInfo, String loginKey, int type) {
        // The push user and channel ids come from the application object and are sent with the
        // login.
        final String[] userId_channelId = MyApplication.getInstance().getUserIdAndChannelId();
        RequestClient.loginServer(context, userInfo.getUserAccount(), userInfo.getPassWord()
                , loginKey, userId_channelId, type, new RequestCallback<JSONObject>(false) {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (JSONParseUtils.isSuccessRequest(context, false, response)) {
                            ILogger.d("信息==" + userInfo);
                            UserInfo tempUserInfo = JSONParseUtils.parseUserInfo(response);
                            // The server response lacks the credentials, so account, password and
                            // auto-login setting are copied from the stored user, and third-party
                            // login is forced off.
                            tempUserInfo.setUserAccount(userInfo.getUserAccount());
                            tempUserInfo.setPassWord(userInfo.getPassWord());
                            tempUserInfo.setAutomaticLogin(userInfo.isAutomaticLogin());
                            tempUserInfo.setThirdLogin(false);
                            String avatar = tempUserInfo.getUserIcon();
                            // A non-empty avatar from the server replaces the stored icon after
                            // parsing; otherwise tempUserInfo keeps the stored icon.
                            if (!"".equals(avatar)) {
                                userInfo.setUserIcon(StaticUtils.parseUrl(avatar));
                            }
                            tempUserInfo.setUserIcon(userInfo.getUserIcon());
                            ILogger.d(tempUserInfo.toString());
                            RevogiData.getInstance().setUserInfo(tempUserInfo);
                            // Caching the server address under the account name lets the next
                            // launch skip the address lookup.
                            Preferences.setParam(WelcomeActivity.this, tempUserInfo.getUserAccount(), Config.SERVER_URL);
                            Preferences.setParam(WelcomeActivity.this, "automatic_login", true);
                            // The account JSON is built from userInfo, the stored user whose icon
                            // was just refreshed, not from the server copy.
                            String userInfoS = JoinJson.joinUserInfoJson(userInfo);
                            Preferences.setParam(WelcomeActivity.this, "accountInfo", userInfoS);
                            Bundle b = new Bundle();
                            // The raw, unparsed avatar string from the response is handed to
                            // MainActivity.
                            b.putString("avatar", avatar);
                            Intent intent = new Intent();
                            intent.setClass(WelcomeActivity.this, MainActivity.class);
                            intent.putExtras(b);
                            startActivity(intent);
                            StaticUtils.enterAnimation(context);
                            finish();
                        } else mHandler.sendEmptyMessage(ENTER_HOME);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        mHandler.sendEmptyMessage(ENTER_HOME);
                    }
                });
    }

    /**
     * Overload used by the handler: opens the given screen with the enter animation and closes the
     * splash so back does not return to it.
     */
    protected void startActivity(Class<?> mClass) {
        Intent intent = new Intent();
        intent.setClass(this, mClass);
        startActivity(intent);
        StaticUtils.enterAnimation(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the push SDK so it can track this activity's lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Passing null clears every pending runnable and message on mHandler, including the
            // delayed intLogIn call and queued ENTER_* messages. Responses from requests already
            // in flight can still post later.
            mHandler.removeCallbacksAndMessages(null);
            finish();
            StaticUtils.exitAnimation(this);
        }
        // The event is still passed to the superclass after finishing.
        return super.onKeyDown(keyCode, event);
    }
}
