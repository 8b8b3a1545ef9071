/*
 * Pins how Config reads a device serial. It covers the pairing type, the newest firmware version
 * chosen by pairing type and model, and the device type, which is 100 for an unknown serial. A
 * serial too short to have a ninth character throws instead of getting a default.
 */
package com.galvinix.home.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigTest {

    @Test
    public void pairingTypeComesFromThePrefixOrTheNinthCharacter() {
        // Both serials with a P prefix have '0' as ninth character yet give 2, so the prefix
        // decides; the W serials below give their ninth character, 1 and 0.
        assertEquals(2, Config.addNetWorkType("SWP1010201234567"));
        assertEquals(2, Config.addNetWorkType("SRP1012101234567"));
        assertEquals(1, Config.addNetWorkType("SRW101101ABCDEFG"));
        assertEquals(0, Config.addNetWorkType("SPW100100ABCDEFG"));
    }

    @Test
    public void newestFirmwareDependsOnPairingTypeAndModel() {
        // SPW100100… and SWW100100… share every character but the second, yet expect different
        // constants, so the model letter matters; delta 0 demands an exact float match.
        assertEquals(Config.AP_MELODY_LIGHT_VERSION, Config.getNewVer("SPW100100ABCDEFG"), 0f);
        assertEquals(Config.AP_PLUG_VERSION, Config.getNewVer("SWW100100ABCDEFG"), 0f);
        assertEquals(Config.SMART_LINK_PLUG_VERSION_SIX, Config.getNewVer("SWW601101ABCDEFG"), 0f);
        assertEquals(Config.SMART_LINK_SENSOR_VERSION, Config.getNewVer("SRW101101ABCDEFG"), 0f);
        assertEquals(Config.PLC_SMART_SENSOR_VERSION, Config.getNewVer("SRP1012101234567"), 0f);
        assertEquals(Config.PLC_PLUG_VERSION, Config.getNewVer("SWP6010201234567"), 0f);
    }

    @Test
    public void deviceTypeOfEachKindAndOfAnUnknownSerial() {
        assertEquals(1, Config.deviceType("SWP1010201234567"));
        assertEquals(6, Config.deviceType("SWW601101ABCDEFG"));
        assertEquals(2, Config.deviceType("SRW101101ABCDEFG"));
        assertEquals(3, Config.deviceType("SPW100100ABCDEFG"));
        // ABCD00000 has nine characters, so a ninth character exists here and the unknown prefix
        // yields 100 rather than an exception.
        assertEquals(100, Config.deviceType("ABCD00000"));
    }

    /**
     * For a four-character serial the expected outcome is this exception, not a default pairing
     * type.
     */
    @Test(expected = StringIndexOutOfBoundsException.class)
    public void aSerialTooShortIsRefused() {
        Config.addNetWorkType("SWW1");
    }
}
