/*
 * A plain Serializable holder for one port's countdown, where each field is read and written only
 * through its own accessor. Nothing here derives hour, minutes or seconds from surplusTime. They
 * match it only if the caller sets them so; for example, 3725 seconds left is 1 hour, 2 minutes
 * and 5 seconds.
 */
package com.galvinix.home.bean;

import java.io.Serializable;

/**
 * A countdown of one port: delay and start as the device sends them, the seconds left and their
 * split into hours, minutes and seconds, and the switch state it sets.
 */
public class TimerInfo implements Serializable {

    private int switchX;
    private int delayTime;
    private int startTimer;
    /**
     * Seconds still to run; hour, minutes and seconds below are its split.
     */
    private int surplusTime;
    private int hour;
    private int minutes;
    private int seconds;

    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getStartTimer() {
        return startTimer;
    }

    public void setStartTimer(int startTimer) {
        this.startTimer = startTimer;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public String toString() {
        // Lists every field for logging and adds nothing that is not a field.
        return "TimerInfo{switchX=" + switchX + ", delayTime=" + delayTime + ", startTimer=" + startTimer
                + ", surplusTime=" + surplusTime + ", hour=" + hour + ", minutes=" + minutes + ", seconds=" + seconds + "}";
    }
}
