/*
 * Plain holder for one socket row; fields stay null or 0 until set. The getter and setter for
 * pName differ in letter case (getpName, setPName).
 */
package com.galvinix.home.bean;

/**
 * A socket row of the strip details: name, icon name, switch state and watt.
 */
public class PowerPlugDetailsInfo {

    private String pName;
    private String mIconPname;
    private int status;
    private int watt;

    public String getpName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getmIconPname() {
        return mIconPname;
    }

    public void setmIconPname(String mIconPname) {
        this.mIconPname = mIconPname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWatt() {
        return watt;
    }

    public void setWatt(int watt) {
        this.watt = watt;
    }
}
