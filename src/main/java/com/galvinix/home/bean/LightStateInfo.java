/*
 * Carries a melody light's state and keeps its colour two ways: as separate r, g, b values and as
 * one packed int.
 */
package com.galvinix.home.bean;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * State of a melody light (data of cmd 534): colour, brightness, switch, disco and save modes.
 */
public class LightStateInfo implements Serializable {

    private int r;
    private int g;
    private int b;
    private int br;
    /**
     * Maps the JSON key "switch", which cannot be a Java field name.
     */
    @SerializedName("switch")
    private int switchX;
    private int disco;
    private int save;
    private int color;

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public int getColor() {
        return color;
    }

    /**
     * Sets only the packed value; r, g and b keep their old values.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setColor(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
        // Color.rgb packs the value with full alpha, so (255, 0, 0) gives 0xFFFF0000.
        color = Color.rgb(r, g, b);
    }

    public int getBr() {
        return br;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public int getDisco() {
        return disco;
    }

    public void setDisco(int disco) {
        this.disco = disco;
    }

    public int getSave() {
        return save;
    }
}
