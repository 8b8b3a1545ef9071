package com.galvinix.home.bean;

import java.io.Serializable;

/**
 * A sensor of a hub (data.sensor[] of cmd 517): id (its first two hex digits give the type),
 * name, reading or last event time, battery, and whether it is ticked in a list.
 */
public class SensorDetailsInfo implements Serializable {

    private String id;
    private String name;
    private int data;
    private int batt;
    private boolean choose;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getData() {
        return data;
    }

    public int getBatt() {
        return batt;
    }

    public int getSensorType() {
        return Integer.parseInt(id.substring(0, 2), 16);
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
