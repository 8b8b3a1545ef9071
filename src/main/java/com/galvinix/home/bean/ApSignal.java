package com.galvinix.home.bean;

/**
 * A Wi-Fi network seen by a device (data.signal[] of device cmd 2): name, strength and security
 * (0 open, 1 WEP, 2 and up WPA).
 */
public class ApSignal {

    private String ssid;
    private int range;
    private int security;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }
}
