/*
 * A Serializable pair of network name and password; the name is fixed at construction, and only
 * the password can change later.
 */
package com.galvinix.home.bean;

import java.io.Serializable;

/**
 * A saved Wi-Fi network and its password.
 */
public class WifiInfo implements Serializable {

    /**
     * Pins the serialized class version at 1 instead of letting it be computed from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String pwd;

    public WifiInfo(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
