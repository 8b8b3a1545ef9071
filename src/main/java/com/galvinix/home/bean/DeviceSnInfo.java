package com.galvinix.home.bean;

import java.io.Serializable;

/**
 * A device model from assets/deviceInfo.xml: serial prefix, picture, name, how it joins the
 * Wi-Fi, its type in the chooser (0 plug, 1 strip, 2 sensor, 3 melody light) and its count.
 */
public class DeviceSnInfo implements Serializable {

    public String mMarkSn;
    public String imagePath;
    public String deviceName;
    public String addNetWorkType;
    public int deviceType;
    public int county;
}
