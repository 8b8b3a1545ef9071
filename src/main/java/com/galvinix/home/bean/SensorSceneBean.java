/*
 * Models the scene list of the hubs as nested beans. The outer class holds only the rule list, and
 * each RuleBean pairs one IfBean trigger with a list of DoBean actions. The three nested types are
 * Parcelable, so a single rule can be handed between Android components; the outer class itself is
 * not. In each nested type the Parcel constructor reads fields in the exact order writeToParcel
 * writes them, so a field added to one must be added at the same place in the other.
 */
package com.galvinix.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scenes of the sensor hubs (data of cmd 518): each rule has a trigger ("if") and actions
 * ("do").
 */
public class SensorSceneBean {

    /**
     * Starts empty, so getRule() returns a list even before any scene is loaded.
     */
    private List<RuleBean> rule = new ArrayList<>();

    public List<RuleBean> getRule() {
        return rule;
    }

    /**
     * A scene: hub sn ("" none, Config.TUCH manual), id (0 = new), on/off, active window
     * [start, end] in minutes, seven weekday flags from Sunday, message flag, trigger, actions.
     */
    public static class RuleBean implements Parcelable {

        private int id;
        private int en;
        /**
         * Starts as "" rather than null, so calling methods on sn of a new rule cannot hit a null.
         */
        private String sn = "";
        private int msg;
        private List<Integer> time = new ArrayList<>();
        private List<Integer> week = new ArrayList<>();
        /**
         * "if" and "do" are Java keywords, so the fields take other names and the JSON keys are
         * mapped here.
         */
        @SerializedName("if")
        private IfBean ifX = new IfBean();
        @SerializedName("do")
        private List<DoBean> doX = new ArrayList<>();

        public RuleBean() {
        }

        protected RuleBean(Parcel in) {
            id = in.readInt();
            en = in.readInt();
            sn = in.readString();
            msg = in.readInt();
            // readArrayList(null) uses the boot class loader, which is enough for the Integers
            // that writeList stores.
            time = in.readArrayList(null);
            week = in.readArrayList(null);
            // readParcelable reads the class name that writeParcelable stored and loads it with
            // IfBean's loader. A null ifX written below comes back as null.
            ifX = in.readParcelable(IfBean.class.getClassLoader());
            // Pairs with writeTypedList, which writes a count and then each DoBean without its
            // class name, so the list must hold only DoBean.
            doX = in.createTypedArrayList(DoBean.CREATOR);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getEn() {
            return en;
        }

        public void setEn(int en) {
            this.en = en;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getMsg() {
            return msg;
        }

        public void setMsg(int msg) {
            this.msg = msg;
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

        public IfBean getIfX() {
            return ifX;
        }

        public void setIfX(IfBean ifX) {
            this.ifX = ifX;
        }

        public List<DoBean> getDoX() {
            return doX;
        }

        /**
         * Stores the list itself; actions added to it later belong to this rule.
         */
        public void setDoX(List<DoBean> doX) {
            this.doX = doX;
        }

        public static final Creator<RuleBean> CREATOR = new Creator<RuleBean>() {
            @Override
            public RuleBean createFromParcel(Parcel in) {
                return new RuleBean(in);
            }

            @Override
            public RuleBean[] newArray(int size) {
                return new RuleBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order id, en, sn, msg, time, week, trigger, actions must match the Parcel
            // constructor exactly.
            dest.writeInt(id);
            dest.writeInt(en);
            dest.writeString(sn);
            dest.writeInt(msg);
            dest.writeList(time);
            dest.writeList(week);
            // Passes the caller's flags through to the nested trigger.
            dest.writeParcelable(ifX, flags);
            dest.writeTypedList(doX);
        }
    }

    /**
     * The trigger: sensor id (seid, "" none), condition and value.
     */
    public static class IfBean implements Parcelable {

        /**
         * Starts as "", so a new rule has a trigger with no sensor rather than a null id.
         */
        private String seid = "";
        private int cond;
        private int data;

        public IfBean() {
        }

        protected IfBean(Parcel in) {
            seid = in.readString();
            cond = in.readInt();
            data = in.readInt();
        }

        public String getSeid() {
            return seid;
        }

        public void setSeid(String seid) {
            this.seid = seid;
        }

        public int getCond() {
            return cond;
        }

        public void setCond(int cond) {
            this.cond = cond;
        }

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }

        /**
         * Returns the same raw value as getData, with no conversion.
         */
        public int getShowData() {
            return data;
        }

        public static final Creator<IfBean> CREATOR = new Creator<IfBean>() {
            @Override
            public IfBean createFromParcel(Parcel in) {
                return new IfBean(in);
            }

            @Override
            public IfBean[] newArray(int size) {
                return new IfBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three values, written in the order the Parcel constructor reads them.
            dest.writeString(seid);
            dest.writeInt(cond);
            dest.writeInt(data);
        }
    }

    /**
     * An action on a device (tagsn, "" = the push message): delay, ports of a plug or strip, or
     * switch, flash, colour, brightness, sound and light point of a melody light. deviceType,
     * add and msg are kept by the app.
     */
    public static class DoBean extends Entity implements Parcelable {

        /**
         * The class extends Entity, so a DoBean is also Serializable and fits lists typed on
         * Entity. tagsn starts as "", the push-message value.
         */
        private String tagsn = "";
        private String name;
        private List<String> pname = new ArrayList<>();
        private int deviceType;
        private int delay;
        /**
         * Six port slots, all 0 until set, so a new action already has an entry at each index from
         * 0 to 5. There is no setter, so changes go through getPort().
         */
        private List<Integer> port = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0));
        @SerializedName("switch")
        private int switchX;
        private int flash;
        private int r;
        private int g;
        private int b;
        private int br;
        private int spk;
        private int point;
        private boolean add;
        private boolean msg;

        public DoBean() {
        }

        protected DoBean(Parcel in) {
            tagsn = in.readString();
            name = in.readString();
            pname = in.createStringArrayList();
            deviceType = in.readInt();
            delay = in.readInt();
            // The same boot-loader read as the rule lists; port holds only Integers.
            port = in.readArrayList(null);
            switchX = in.readInt();
            flash = in.readInt();
            r = in.readInt();
            g = in.readInt();
            b = in.readInt();
            br = in.readInt();
            spk = in.readInt();
            point = in.readInt();
            // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
            add = in.readByte() != 0;
            msg = in.readByte() != 0;
        }

        public String getTagsn() {
            return tagsn;
        }

        public void setTagsn(String tagsn) {
            this.tagsn = tagsn;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getPname() {
            return pname;
        }

        public void setPname(List<String> pname) {
            this.pname = pname;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public List<Integer> getPort() {
            return port;
        }

        public int getSwitchX() {
            return switchX;
        }

        public void setSwitchX(int switchX) {
            this.switchX = switchX;
        }

        public int getFlash() {
            return flash;
        }

        public void setFlash(int flash) {
            this.flash = flash;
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

        public int getSpk() {
            return spk;
        }

        public void setSpk(int spk) {
            this.spk = spk;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public boolean isAdd() {
            return add;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }

        public boolean isMsg() {
            return msg;
        }

        public void setMsg(boolean msg) {
            this.msg = msg;
        }

        public static final Creator<DoBean> CREATOR = new Creator<DoBean>() {
            @Override
            public DoBean createFromParcel(Parcel in) {
                return new DoBean(in);
            }

            @Override
            public DoBean[] newArray(int size) {
                return new DoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match the Parcel constructor field by field, including the port list
            // between delay and switchX.
            dest.writeString(tagsn);
            dest.writeString(name);
            dest.writeStringList(pname);
            dest.writeInt(deviceType);
            dest.writeInt(delay);
            dest.writeList(port);
            dest.writeInt(switchX);
            dest.writeInt(flash);
            dest.writeInt(r);
            dest.writeInt(g);
            dest.writeInt(b);
            dest.writeInt(br);
            dest.writeInt(spk);
            dest.writeInt(point);
            // The two booleans travel as one byte each, 1 for true and 0 for false.
            dest.writeByte((byte) (add ? 1 : 0));
            dest.writeByte((byte) (msg ? 1 : 0));
        }
    }
}
