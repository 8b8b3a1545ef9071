/*
 * Data holder for one device, combining reported fields with state the app fills in. Reported
 * fields such as sn, version and addresses have getters only, while name and line can also be set.
 * The app-side fields hold the device type, firmware-update data, whether a LAN round found the
 * device, and its local address. The plug, light and sensor detail objects start non-null and
 * empty, so they can be read before any state arrives.
 */
package com.galvinix.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device of the account (data.dev[] of cmd 500), with the state the app adds: type, newest
 * firmware, whether it was found on the LAN and at which address, and the plug, light and
 * sensor details.
 */
public class DeviceInfo extends Entity {

    /**
     * SensorSceneListAdapter compares this value to resolve rule serials to device names; there is
     * no setter here.
     */
    private String sn;
    private String name;
    private String ver;
    private int line;
    private String sak;
    private String mac;
    private String ip;
    /**
     * Starts as an empty list; getPname returns it live, so callers fill it in place.
     */
    private List<String> pname = new ArrayList<>();
    private int deviceType;
    /**
     * Stored separately from isNewVer, and nothing here links the two, so each must be set on its
     * own.
     */
    private float newVer;
    private boolean isNewVer;
    private boolean round;
    /**
     * Starts as an empty string rather than null, until setLocalIp stores an address.
     */
    private String localIp = "";
    /**
     * setPowerPlugInfo can replace the default; the getter returns whatever was set last,
     * including null.
     */
    private PowerPlugInfo powerPlugInfo = new PowerPlugInfo();
    private LightStateInfo lightStateInfo = new LightStateInfo();
    /**
     * There is no setter, and getSensorDetailsInfo returns the live list, so sensor details are
     * changed in place.
     */
    private List<SensorDetailsInfo> sensorDetailsInfo = new ArrayList<>();

    public String getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVer() {
        return ver;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public String getSak() {
        return sak;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    public List<String> getPname() {
        return pname;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public float getNewVer() {
        return newVer;
    }

    public void setNewVer(float newVer) {
        this.newVer = newVer;
    }

    public boolean getIsNewVer() {
        return isNewVer;
    }

    public void setIsNewVer(boolean isNewVer) {
        this.isNewVer = isNewVer;
    }

    public boolean isRound() {
        return round;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public PowerPlugInfo getPowerPlugInfo() {
        return powerPlugInfo;
    }

    public void setPowerPlugInfo(PowerPlugInfo powerPlugInfo) {
        this.powerPlugInfo = powerPlugInfo;
    }

    public LightStateInfo getLightStateInfo() {
        return lightStateInfo;
    }

    public void setLightStateInfo(LightStateInfo lightStateInfo) {
        this.lightStateInfo = lightStateInfo;
    }

    public List<SensorDetailsInfo> getSensorDetailsInfo() {
        return sensorDetailsInfo;
    }
}
