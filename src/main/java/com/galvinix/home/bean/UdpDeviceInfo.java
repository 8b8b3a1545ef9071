package com.galvinix.home.bean;

import java.io.Serializable;

/**
 * A device that answered on UDP: the data of its reply, and in url the address it answered from.
 */
public class UdpDeviceInfo implements Serializable {

    private String sn;
    private String url;
    private String ver;
    private String regid;
    private String name;

    public String getSn() {
        return sn;
    }

    public String getUrl() {
        return url;
    }

    public String getVer() {
        return ver;
    }

    public String getRegid() {
        return regid;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "UdpDeviceInfo{sn=" + sn + ", url=" + url + ", ver=" + ver + ", regid=" + regid + ", name=" + name + "}";
    }
}
