/*
 * One class serves rules of both plugs and melody lights, so a given rule may leave some fields at
 * 0 or empty. The lists start empty rather than null. id, time, port and week have getters only,
 * so they are set either directly by whatever fills the fields or through the lists the getters
 * return.
 */
package com.galvinix.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A rule of a plug (data.rule[] of cmd 514) or of a melody light (cmd 535): day is a one-shot
 * time in seconds, time the minutes of a repeating rule, week seven flags from Sunday.
 * displayDate [y, m, d] and displayTime [h, min] are filled by the app.
 */
public class ScheduleInfo implements Serializable {

    private int id;
    private int en;
    private int r;
    private int g;
    private int b;
    private int br;
    private int point;
    /**
     * The JSON key is "switch", a Java keyword, hence the renamed field.
     */
    @SerializedName("switch")
    private int switchX;
    private int delay;
    private int spk;
    private int day;
    private int time;
    /**
     * port and week start empty; with no setter, the only way to change them from outside is
     * through getPort() and getWeek().
     */
    private List<Integer> port = new ArrayList<>();
    private List<Integer> week = new ArrayList<>();
    /**
     * Both display lists start empty. The setters swap in the caller's list rather than copying
     * it.
     */
    private List<Integer> displayDate = new ArrayList<>();
    private List<Integer> displayTime = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getBr() {
        return br;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getSpk() {
        return spk;
    }

    public void setSpk(int spk) {
        this.spk = spk;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getTime() {
        return time;
    }

    public List<Integer> getPort() {
        return port;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public List<Integer> getDisplayDate() {
        return displayDate;
    }

    /**
     * Stores the caller's list itself, so edits to it after the call change this rule.
     */
    public void setDisplayDate(List<Integer> displayDate) {
        this.displayDate = displayDate;
    }

    public List<Integer> getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(List<Integer> displayTime) {
        this.displayTime = displayTime;
    }
}
