/*
 * Parcelable holder of a sensor hub's alarm list. writeToParcel writes the list as typed
 * Parcelables, and the Parcel constructor reads it back through AlarmBean.CREATOR. Each AlarmBean
 * writes en, time, week, spk and color and reads them back in that same order. Changing either
 * side alone shifts every later field.
 */
package com.galvinix.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The alarms of a sensor hub (data of cmd 525).
 */
public class ClockModeBean implements Parcelable {

    /**
     * Starts as an empty list rather than null, and getAlarm returns this live list, so callers
     * can add to it directly.
     */
    private List<AlarmBean> alarm = new ArrayList<>();

    public ClockModeBean() {
    }

    protected ClockModeBean(Parcel in) {
        // Replaces the default list with the one read from the parcel.
        alarm = in.createTypedArrayList(AlarmBean.CREATOR);
    }

    public List<AlarmBean> getAlarm() {
        return alarm;
    }

    public static final Creator<ClockModeBean> CREATOR = new Creator<ClockModeBean>() {
        @Override
        public ClockModeBean createFromParcel(Parcel in) {
            return new ClockModeBean(in);
        }

        @Override
        public ClockModeBean[] newArray(int size) {
            return new ClockModeBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay matched with createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(alarm);
    }

    /**
     * An alarm: on/off, time in minutes after midnight, seven weekday flags from Sunday, ring and
     * colour (made by the app from r, g, b).
     */
    public static class AlarmBean implements Parcelable {

        private int en;
        private int time;
        /**
         * A new alarm starts with seven zero flags, so it repeats on no day. The list is mutable,
         * so flags can be set in place through getWeek.
         */
        private List<Integer> week = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0, 0));
        private int spk;
        private int color;

        public AlarmBean() {
        }

        protected AlarmBean(Parcel in) {
            en = in.readInt();
            time = in.readInt();
            // With a null loader the framework's default class loader is used, which is enough for
            // boxed Integers; the week comes back as a new list.
            week = in.readArrayList(null);
            spk = in.readInt();
            color = in.readInt();
        }

        public int getEn() {
            return en;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        /**
         * Returns the live list; ClockModeAdapter reads it by index against the weekday names.
         */
        public List<Integer> getWeek() {
            return week;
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

        public static final Creator<AlarmBean> CREATOR = new Creator<AlarmBean>() {
            @Override
            public AlarmBean createFromParcel(Parcel in) {
                return new AlarmBean(in);
            }

            @Override
            public AlarmBean[] newArray(int size) {
                return new AlarmBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(en);
            dest.writeInt(time);
            // The list is written with writeList, so it must be read back with readArrayList at
            // the same position.
            dest.writeList(week);
            dest.writeInt(spk);
            dest.writeInt(color);
        }
    }
}
