// Stand-in for the Wi-Fi module SDK's SmartLinkedModule: a module that answered a smart-link run.
package com.hiflying.smartlink;

public class SmartLinkedModule {

    private final String mac;

    private final String ip;

    public SmartLinkedModule(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "SmartLinkedModule{mac=" + mac + ", ip=" + ip + "}";
    }
}
