/*
 * Holds a plug or strip's state. The per-port lists and the rule list start empty, while the
 * master/slave and reboot settings start null until set.
 */
package com.galvinix.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * State of a plug or strip (cmd 511): per port watt, switch and amp, firmware, icons, rules,
 * master/slave and reboot settings.
 */
public class PowerPlugInfo implements Serializable {

    private String softVer;
    private String iconName;
    /**
     * watt, switchX and amp have getters only, so code outside this class can fill them only
     * through the live lists those getters return.
     */
    private List<Integer> watt = new ArrayList<>();
    private List<Integer> switchX = new ArrayList<>();
    private List<Integer> amp = new ArrayList<>();
    private List<String> pIconNameList = new ArrayList<>();
    private List<ScheduleInfo> scheduleInfoList = new ArrayList<>();
    /**
     * Null until setPowerMasterInfo is called, so callers must check before use; the same holds
     * for powerRebootInfo.
     */
    private PowerMasterInfo powerMasterInfo;
    private PowerRebootInfo powerRebootInfo;

    public String getSoftVer() {
        return softVer;
    }

    public void setSoftVer(String softVer) {
        this.softVer = softVer;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public List<Integer> getWatt() {
        return watt;
    }

    public List<Integer> getSwitchX() {
        return switchX;
    }

    public List<Integer> getAmp() {
        return amp;
    }

    public List<String> getpIconNameList() {
        return pIconNameList;
    }

    public List<ScheduleInfo> getScheduleInfoList() {
        return scheduleInfoList;
    }

    /**
     * Replaces the list reference, so a list taken earlier from the getter no longer belongs to
     * this object.
     */
    public void setScheduleInfoList(List<ScheduleInfo> scheduleInfoList) {
        this.scheduleInfoList = scheduleInfoList;
    }

    public PowerMasterInfo getPowerMasterInfo() {
        return powerMasterInfo;
    }

    public void setPowerMasterInfo(PowerMasterInfo powerMasterInfo) {
        this.powerMasterInfo = powerMasterInfo;
    }

    public PowerRebootInfo getPowerRebootInfo() {
        return powerRebootInfo;
    }

    public void setPowerRebootInfo(PowerRebootInfo powerRebootInfo) {
        this.powerRebootInfo = powerRebootInfo;
    }
}
