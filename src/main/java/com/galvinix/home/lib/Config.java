/*
 * Holds app-wide constants (server URLs, device name strings, the latest firmware version for each
 * device family, the UDP port) and static helpers that classify a device by the prefix of its
 * version string. addNetWorkType reads the network type from the first three characters or from
 * the digit at index 8. getNewVer combines that type with the four-character prefix to pick a
 * firmware version constant. deviceType maps the same four-character prefix to a number on its
 * own. There is no instance state, but SERVER_URL, the push id names and isQueryLoginKey are
 * non-final statics shared across the process.
 */
package com.galvinix.home.lib;

public class Config {

    public static final int REGISTER_OEM = 13;

    public static final String TUCH = "TUCH000000000000";

    public static final String POWER_PLUG = "GALVINIX";

    public static final String POWER_STRIP = "GALVINIX-Strip";

    public static final String MELODY_LIGHT = "MelodyLight";

    /**
     * Non-final, unlike MAIN_SERVER_URL, so it can be reassigned at runtime although both start
     * with the same address.
     */
    public static String SERVER_URL = "http://server.example:80/services/ajax.html";

    public static final float PLC_PLUG_VERSION = 3.05f;

    //API server address
    public static final String MAIN_SERVER_URL = "http://server.example:80/services/ajax.html";

    /**

     for SMART Plug 1.0 or 6.0

     */
    public static final float SMART_LINK_PLUG_VERSION_ONE = 3.42f;

    public static final float SMART_LINK_PLUG_VERSION_SIX = 3.31f;    //3.31

    /**
     *
     * for smart sensor

     */
    public static final float SMART_LINK_SENSOR_VERSION = 2.95f;
    public static final float PLC_SMART_SENSOR_VERSION = 2.31f;

    /**
     * for Ap light

     */
    public static final float AP_MELODY_LIGHT_VERSION = 3.34F;

    /**
     *
     * for Ap plug

     */
    public static final float AP_PLUG_VERSION = 1.0f;
    public static final float UDP_CONTROL_VERSION = 5.0f;
    /**
     * The udp.broadcast system property overrides the default, which is the limited broadcast
     * address.
     */
    public static String udpUrl() {
        return System.getProperty("udp.broadcast", "255.255.255.255");
    }

    public static final int UDP_PORT = 8888;

    public static final String DEVICE_INFO_XML = "deviceInfo.xml";

    /**
     * <b>targetVersions number</b>
     * SMART-LINK 		:1
     * AP 				  	:0
     * PLC 				  	:2
     */
    public static int addNetWorkType(String versions) {
        // Needs at least three characters; the SRP and SWP prefixes return before the longer
        // substring, so they need no ninth character.
        String plc = versions.substring(0, 3);
        if ("SRP".equals(plc) || "SWP".equals(plc)) {
            return 2;
        }
        // Other strings need at least nine characters and a digit at index 8, or substring or
        // parseInt throws; a ninth character of '1' yields 1.
        String seq = versions.substring(8, 9);
        return Integer.parseInt(seq);
    }

    /**
     * <b>Verify the Add Net Type</b>
     * @param type SMART-LINK
     * @param type AP
     * @param type PLC
     */
    public static int verifyAddNetType(String type) {
        // Unknown types and null fall through to 0, the same value as AP.
        if ("SMART-LINK".equalsIgnoreCase(type)) {
            return 1;
        } else if ("AP".equalsIgnoreCase(type)) {
            return 0;
        } else if ("PLC".equalsIgnoreCase(type)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * <b>Latest firmware version for the given device version string</b>
     * @param versions
     */
    public static float getNewVer(String versions) {
        // Stays 0 when the parsed type is outside 0 to 2, or when a SMART-LINK prefix matches none
        // of its three cases.
        float ver = 0;
        // Throws for any string that addNetWorkType rejects, before the four-character prefix is
        // read.
        int type = Config.addNetWorkType(versions);
        String ss = versions.substring(0, 4);
        if (type == 0) {
            if ("SPW1".equals(ss)) {
                ver = Config.AP_MELODY_LIGHT_VERSION;
            } else {
                ver = Config.AP_PLUG_VERSION;
            }
        } else if (1 == type) {
            if ("SWW1".equals(ss)) {
                ver = Config.SMART_LINK_PLUG_VERSION_ONE;
            } else if ("SWW6".equals(ss)) {
                ver = Config.SMART_LINK_PLUG_VERSION_SIX;
            } else if ("SRW1".equals(ss)) {
                ver = Config.SMART_LINK_SENSOR_VERSION;
            }
        } else if (2 == type) {
            // Example: "SRP1…" gets type 2 from its SRP prefix, then matches here and returns
            // 2.31.
            if ("SRP1".equals(ss)) {
                ver = Config.PLC_SMART_SENSOR_VERSION;
            } else {
                ver = Config.PLC_PLUG_VERSION;
            }
        }
        return ver;
    }

    public static boolean isRevogiDevice(String versions) {
        String str = versions.substring(0, 3);
        if ("SWP".equals(str) || "SWW".equals(str) || "SRW".equals(str) || "SRP".equals(str) || "SPW".equals(str)) {
            return true;
        }
        return false;
    }

    public static final int[] LANGUAGE_ARRAY = {2, 0, 1, 3, 8, 4};

    public static String JPUSH_CHANNEL_ID = "JPushChannelId";
    public static String BD_PUSH_USER_ID = "BdPushUserId";
    public static String BD_PUSH_CHANNEL_ID = "BdPushChannelId";

    public static final String CROP_CACHE_FOLDER = "GALVINIX_HOME";

    public static int deviceType(String versions) {
        int type = 0;
        // Prefixes that differ only in the third letter share a type, so SWP6 and SWW6 both give
        // 6; unknown prefixes give 100, and strings shorter than four characters throw.
        String pref = versions.substring(0, 4);
        switch (pref) {
            case "SWP1":
            case "SWW1":
                type = 1;
                break;
            case "SWP6":
            case "SWW6":
                type = 6;
                break;
            case "SRW1":
            case "SRP1":
                type = 2;
                break;
            case "SPW1":
                type = 3;
                break;
            default:
                type = 100;
                break;
        }
        return type;
    }

    public static boolean isQueryLoginKey = false;
}
