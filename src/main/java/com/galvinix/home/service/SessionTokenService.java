/*
 * Renews the session in the background by choosing the server for the saved account, fetching a
 * login key from it and logging in again with the stored password. onHandleIntent picks a path
 * from the address cached in Preferences under the account name. Lookup, key and login requests
 * then chain through asynchronous callbacks, and the lookup stores its result in the shared
 * Config.SERVER_URL before the key request. A 401 on the key request discards the cached address
 * and repeats the lookup once per intent.
 */
package com.galvinix.home.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.api.RequestCallback;
import com.galvinix.home.api.RequestClient;
import com.galvinix.home.bean.RevogiData;
import com.galvinix.home.bean.SlaveServerInfo;
import com.galvinix.home.lib.Config;
import com.galvinix.home.net.JSONParseUtils;
import com.galvinix.home.tool.Preferences;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 失败后尝试重新验证Key service
 *
 */
public class SessionTokenService extends IntentService{
    /**
     * Static and set only by startService, so the service must be started through that method
     * before onHandleIntent reads it.
     */
    private static Context mContext;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            return false;
        }
    });


    /**
     * Set once the cached address has been cleared and looked up again after a 401.
     */
    private boolean mRelookedUp = false;

    public SessionTokenService() {
        super("SessionTokenService");
    }

    public static void startService(Context mContext) {
        SessionTokenService.mContext = mContext;
        mContext.startService(new Intent(SessionTokenService.mContext, SessionTokenService.class));
    }



    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Reset for each intent, so each renewal gets its own single retry after a 401.
        mRelookedUp = false;
        String account = RevogiData.getInstance().getAccount(mContext);
        String Address = (String) Preferences.getParam(mContext, account, "");
        // An empty cache or the default server address means no account-specific server is known
        // yet, so the server is looked up first.
        if ("".equals(Address) || "http://server.vendor.example:80/services/ajax.html".equals(Address)) {
            querySlaveServerAddress(mContext, account);
        } else {
            Config.SERVER_URL = Address;
            queryLoginKey(mContext, RevogiData.getInstance().getAccount(this));
        }

    }

    private void querySlaveServerAddress(final Context context, final String username) {
        RequestClient.querySlaveServerAddress(context, 100, username, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) {
                if (JSONParseUtils.isSuccessRequest(context, false, response)) {// 跟据服务器的返回，动态加载相应的服务器操作连接
                    JSONObject jsonObject = response.optJSONObject("data");
                    Gson gson = new Gson();
                    SlaveServerInfo slaveServerInfo = gson.fromJson(jsonObject.toString(), SlaveServerInfo.class);
                    // The looked-up URL becomes the global server and is cached under the account,
                    // so the next run skips the lookup.
                    Config.SERVER_URL = slaveServerInfo.getUrl();
                    Preferences.setParam(mContext, RevogiData.getInstance().getAccount(context), Config.SERVER_URL);
                    queryLoginKey(context, username);
                } else {
                    // 402 posts message 0 to mHandler; 201 skips the address change and asks the
                    // current Config.SERVER_URL for a key.
                    int errCode = JSONParseUtils.getInt(response, "code");
                    if (402 == errCode)
                        mHandler.sendEmptyMessage(0);
                    else if (201 == errCode)
                        queryLoginKey(context, username);
                }
            }
        });
    }

    private void queryLoginKey(final Context context, final String username) {
        // Set on every key request; no code in this class clears it.
        Config.isQueryLoginKey = true;
        RequestClient.queryLoginKey(context, username, new RequestCallback<JSONObject>(false) {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int errcode = response.getInt("code");
                    if (errcode == 200) {
                        JSONObject data = JSONParseUtils.getJSONObject(response, "data");
                        String key = JSONParseUtils.getString(data, "key");
                        String pwd = RevogiData.getInstance().getPwd(context);
                        // Passes the fresh key along with the stored password and role type 0.
                        LoginServer(context, username, pwd, key, 0);
                    } else if (401 == errcode) {
                        // 401 clears the cached address and repeats the lookup once. A further
                        // 401 after that lookup ends the attempt.
                        if (!mRelookedUp) {
                            mRelookedUp = true;
                            // Clearing the cached address first means a later onHandleIntent also
                            // starts with a lookup if this retry fails too.
                            Preferences.setParam(context, username, "");
                            querySlaveServerAddress(mContext, username);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void LoginServer(final Context context, final String username, final String pwd, String signKey, final int ROleType) {

        RequestClient.loginServer(context, username, pwd, signKey, MyApplication.getInstance().getUserIdAndChannelId(), ROleType, new RequestCallback<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                int errcode = response.optInt("code");
                // Any code other than 200, including a missing code that optInt reads as 0, posts
                // message 0.
                if (errcode != 200) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

}
