/*
 * Tests how the BLE Wi-Fi provisioning frame is built and recognised. A frame is a header, a
 * two-byte length, an SSID and a password each with a one-byte length in front, a type byte, and a
 * checksum. The tests also cover createCheckCode, isXMBleData and getWifiEncrypt's mapping from
 * capability strings to codes.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okio.ByteString;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleDistributionUtilTest {

    @Test
    public void wifiFrameIsRecognisedAsDeviceData() {
        String frame = BleDistributionUtil.combineWiFiSSIDToHexStr("ab", "1234", 3, null);
        // header, length 9, ssid, password, type, checksum 698 % 256
        assertEquals("8B8B0201000200" + "0009" + "026162" + "0431323334" + "03" + "BA", frame);
        assertTrue(BleUtils.isXMBleData(ByteString.decodeHex(frame).toByteArray()));
    }

    @Test
    public void frameFieldsAndChecksum() {
        assertEquals("8B8B02010002", BleDistributionUtil.combineFlameHeader("", "01", "0002", ""));
        // An empty or null first argument becomes "02"; an empty last argument adds nothing.
        assertEquals("8B8B02010002", BleDistributionUtil.combineFlameHeader(null, "01", "0002", ""));
        assertEquals("8B8B03020001", BleDistributionUtil.combineFlameHeader("03", "02", "0001", ""));
        // The checksum is the byte sum mod 256 in upper-case hex: 0x8B + 0x8B = 0x116 gives "16",
        // and 0xFF + 0x01 = 0x100 gives "00".
        assertEquals("16", BleDistributionUtil.createCheckCode("8B8B"));
        assertEquals("00", BleDistributionUtil.createCheckCode("FF01"));
        // A trailing odd nibble is ignored, giving the same result as "8B8B".
        assertEquals("16", BleDistributionUtil.createCheckCode("8B8B1"));
        assertEquals("", BleDistributionUtil.createCheckCode(null));
        // "中" is three UTF-8 bytes; a null password is empty
        assertEquals("8B8B0201000200" + "0006" + "03E4B8AD" + "00" + "00" + "6D",
                BleDistributionUtil.combineWiFiSSIDToHexStr("中", null, 0, null));
        // A null SSID and an empty password each become a lone 00 length byte, so the body length
        // is 3.
        assertEquals("8B8B0201000200" + "0003" + "00" + "00" + "01" + "1F",
                BleDistributionUtil.combineWiFiSSIDToHexStr(null, "", 1, null));
        assertFalse(BleUtils.isXMBleData(null));
        // Null input and a one-byte input are not recognised as device data.
        assertFalse(BleUtils.isXMBleData(new byte[] {(byte) 0x8B}));
    }

    @Test
    public void wpa2PersonalNetwork() {
        assertEquals(3, BleDistributionUtil.getWifiEncrypt("[WPA2-PSK-CCMP][ESS]"));
    }

    @Test
    public void encryptionChecksInOrder() {
        // Strings with several markers show which one wins: WAPI-PSK over WPA2-PSK gives 8,
        // WPA2-PSK over WEP gives 3, WPA_PSK counts like WPA-PSK for 2, and no marker gives 0.
        String[] caps = {"[WAPI-PSK][WPA2-PSK]", "[WPA3-PSK][WPA2-PSK]", "[WPA3-SAE-PSK]",
                "[WPA3-SAE][WPA2-ENTERPRISE]", "[WPA-PSK][WPA2-PSK]", "[WPA2-PSK][WEP]",
                "[WPA_PSK][WEP]", "[WPA-PSK-CCMP][ESS]", "[WEP]", "[ESS]"};
        int[] expected = {8, 7, 6, 5, 4, 3, 2, 2, 1, 0};
        for (int i = 0; i < caps.length; i++) {
            assertEquals(caps[i], expected[i], BleDistributionUtil.getWifiEncrypt(caps[i]));
        }
    }
}
