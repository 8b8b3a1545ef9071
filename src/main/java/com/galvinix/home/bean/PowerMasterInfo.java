package com.galvinix.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Master/slave setting of a strip: the role of each port and the limit level.
 */
public class PowerMasterInfo implements Serializable {

    private List<Integer> master = new ArrayList<>();
    private int limit;

    public List<Integer> getMaster() {
        return master;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        return "PowerMasterInfo{master=" + master + ", limit=" + limit + "}";
    }
}
