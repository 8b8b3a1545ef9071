/*
 * Holds one guard-mode setting and passes it between Android components as a Parcelable. The list
 * fields start filled, so a new bean already has a two-entry window and seven weekday flags. The
 * Parcel constructor and writeToParcel must handle the same seven fields in the same order, or
 * every later field is read from the wrong bytes.
 */
package com.galvinix.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Guard mode of a sensor hub (data of cmd 524): sensors, active window [start, end], seven
 * weekday flags from Sunday, ring, colour (made by the app from r, g, b), on/off and message flag.
 */
public class GuardModeBean implements Parcelable {

    private List<String> seid = new ArrayList<>();
    /**
     * Two zeros, so getTime().get(0) and get(1) work on a new bean before any window is set.
     */
    private List<Integer> time = new ArrayList<>(Arrays.asList(0, 0));
    /**
     * One flag per weekday, all off until set; index 0 is Sunday.
     */
    private List<Integer> week = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0, 0));
    private int spk;
    private int color;
    private int en;
    private int msg;

    public GuardModeBean() {
    }

    protected GuardModeBean(Parcel in) {
        seid = in.createStringArrayList();
        // readArrayList(null) uses the boot class loader, which is enough for the Integer items
        // that writeList stores.
        time = in.readArrayList(null);
        week = in.readArrayList(null);
        spk = in.readInt();
        color = in.readInt();
        en = in.readInt();
        msg = in.readInt();
    }

    public List<String> getSeid() {
        return seid;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setSeid(List<String> seid) {
        this.seid = seid;
    }

    public List<Integer> getTime() {
        return time;
    }

    public void setTime(List<Integer> time) {
        this.time = time;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public void setWeek(List<Integer> week) {
        this.week = week;
    }

    public int getSpk() {
        return spk;
    }

    public void setSpk(int spk) {
        this.spk = spk;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public static final Creator<GuardModeBean> CREATOR = new Creator<GuardModeBean>() {
        @Override
        public GuardModeBean createFromParcel(Parcel in) {
            return new GuardModeBean(in);
        }

        @Override
        public GuardModeBean[] newArray(int size) {
            return new GuardModeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order seid, time, week, spk, color, en, msg must stay the same as in the Parcel
        // constructor.
        dest.writeStringList(seid);
        dest.writeList(time);
        dest.writeList(week);
        dest.writeInt(spk);
        dest.writeInt(color);
        dest.writeInt(en);
        dest.writeInt(msg);
    }
}
