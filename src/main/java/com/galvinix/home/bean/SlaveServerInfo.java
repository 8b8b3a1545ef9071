package com.galvinix.home.bean;

/**
 * The server given for an account (data of cmd 100).
 */
public class SlaveServerInfo {

    private String url;

    public String getUrl() {
        return url;
    }
}
