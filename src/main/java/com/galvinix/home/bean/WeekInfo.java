package com.galvinix.home.bean;

/**
 * A weekday of a rule: its name and whether the rule runs on it (1) or not (0).
 */
public class WeekInfo {

    private int status;
    private String dayName;

    public WeekInfo(int status, String dayName) {
        this.status = status;
        this.dayName = dayName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDayName() {
        return dayName;
    }
}
