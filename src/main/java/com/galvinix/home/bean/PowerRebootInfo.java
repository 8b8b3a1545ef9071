package com.galvinix.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reboot setting of a plug: on or off, and the ports it applies to.
 */
public class PowerRebootInfo implements Serializable {

    private int en;
    private List<Integer> port = new ArrayList<>();

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public List<Integer> getPort() {
        return port;
    }

    public void setPort(List<Integer> port) {
        this.port = port;
    }
}
