package com.galvinix.home.bean;

/**
 * A socket row of the rule and role screens: its name and its port value.
 */
public class EditRuleInfo {

    private String name;
    private int port;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return "EditRuleInfo{name=" + name + ", port=" + port + "}";
    }
}
