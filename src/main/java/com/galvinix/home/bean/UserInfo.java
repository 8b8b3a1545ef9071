package com.galvinix.home.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A saved account: a row of the xUtils table (key id, columns named after the fields), and the
 * Gson target of the login data (name, regid, avatar) and of the JSON kept in pref accountInfo.
 * The server's "id" is not read into the local key.
 */
public class UserInfo {

    @SerializedName("localId")
    private int id;
    @SerializedName("account")
    private String userAccount = "";
    @SerializedName("password")
    private String passWord = "";
    @SerializedName(value = "name", alternate = "showName")
    private String showName = "";
    private String regid = "";
    @SerializedName(value = "avatar", alternate = "userIcon")
    private String userIcon = "";
    private boolean isAutomaticLogin;
    private boolean isThirdLogin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public boolean isAutomaticLogin() {
        return isAutomaticLogin;
    }

    public void setAutomaticLogin(boolean automaticLogin) {
        isAutomaticLogin = automaticLogin;
    }

    public boolean isThirdLogin() {
        return isThirdLogin;
    }

    public void setThirdLogin(boolean thirdLogin) {
        isThirdLogin = thirdLogin;
    }

    @Override
    public String toString() {
        return "UserInfo{id=" + id + ", userAccount=" + userAccount + ", showName=" + showName + ", regid=" + regid
                + ", userIcon=" + userIcon + ", isAutomaticLogin=" + isAutomaticLogin + ", isThirdLogin=" + isThirdLogin + "}";
    }
}
