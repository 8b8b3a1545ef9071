/*
 * Holds a night-light setting and passes it between Android components as a Parcelable. The Parcel
 * constructor reads seid, delay, color and en in exactly the order writeToParcel writes them, so a
 * new field must go in at the same place in both.
 */
package com.galvinix.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Night light mode of a sensor hub (data of cmd 523): motion sensors, delay, colour (made by the
 * app from r, g, b) and on/off.
 */
public class NightLightBean implements Parcelable {

    /**
     * Starts empty rather than null, so the list from getSeid() can be added to at once.
     */
    private List<String> seid = new ArrayList<>();
    private int delay;
    private int color;
    private int en;

    public NightLightBean() {
    }

    protected NightLightBean(Parcel in) {
        // createStringArrayList pairs with writeStringList in writeToParcel.
        seid = in.createStringArrayList();
        delay = in.readInt();
        color = in.readInt();
        en = in.readInt();
    }

    public List<String> getSeid() {
        return seid;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setSeid(List<String> seid) {
        this.seid = seid;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getColor() {
        return color;
    }

    /**
     * Only the packed colour is kept here; there are no separate r, g, b fields.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public static final Creator<NightLightBean> CREATOR = new Creator<NightLightBean>() {
        @Override
        public NightLightBean createFromParcel(Parcel in) {
            return new NightLightBean(in);
        }

        @Override
        public NightLightBean[] newArray(int size) {
            return new NightLightBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(seid);
        dest.writeInt(delay);
        dest.writeInt(color);
        dest.writeInt(en);
    }
}
