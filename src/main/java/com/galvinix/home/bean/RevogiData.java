/*
 * Keeps one process-wide instance. On first request it loads the user and the price from the
 * shared preferences file "preferences", then serves the cached values. setUserInfo and setPrice
 * change only the copy in memory; nothing here writes back to preferences.
 */
package com.galvinix.home.bean;

import android.content.Context;

import com.galvinix.home.lib.Config;
import com.google.gson.Gson;

/**
 * Session data: the current user, kept in memory and restored from pref accountInfo, the server
 * in use and the electricity price (pref price).
 */
public class RevogiData {

    private static RevogiData instance;

    private UserInfo userInfo;
    private String price;

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized RevogiData getInstance() {
        if (instance == null) {
            instance = new RevogiData();
        }
        return instance;
    }

    private static String getPref(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUser(Context context) {
        // The pref is read only while no user is cached; after setUserInfo with a non-null value,
        // the stored JSON is ignored.
        if (userInfo == null) {
            String json = getPref(context, "accountInfo", "");
            // An empty pref yields a blank UserInfo, so the account getters below always have an
            // object to call.
            userInfo = "".equals(json) ? new UserInfo() : new Gson().fromJson(json, UserInfo.class);
        }
        return userInfo;
    }

    public String getAccount(Context context) {
        return getUser(context).getUserAccount();
    }

    public String getPwd(Context context) {
        return getUser(context).getPassWord();
    }

    public String getShowName(Context context) {
        return getUser(context).getShowName();
    }

    public String getAvatar(Context context) {
        return getUser(context).getUserIcon();
    }

    public String getUserId(Context context) {
        return getUser(context).getRegid();
    }

    /**
     * The context is unused; the value always comes from Config.SERVER_URL.
     */
    public String getSlaveUrl(Context context) {
        return Config.SERVER_URL;
    }

    public String getPrice(Context context) {
        if (price == null) {
            // Read once and cached. With no stored price, for example, this returns "0.15" and
            // keeps returning it until setPrice.
            price = getPref(context, "price", "0.15");
        }
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
