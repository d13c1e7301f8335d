/*
 * Builds the uppercase hex frame that hands Wi-Fi credentials to a device over BLE, and maps an
 * Android Wi-Fi capabilities string to the numeric encryption type carried in that frame.
 * combineWiFiSSIDToHexStr assembles the length-prefixed payload. It puts the header from
 * combineFlameHeader and a two-byte content length in front, then appends the one-byte sum from
 * createCheckCode, which covers everything before it. getWifiEncrypt yields values 0 to 8, which
 * fit the one-byte pwdType field.
 */
package com.utils;

import com.inuker.bluetooth.library.utils.ByteUtils;
import com.lib.sdk.bean.StringUtils;

import java.nio.charset.StandardCharsets;

public class BleDistributionUtil {

    private static final String TAG = "WIFIDistributionUtil";

    /**
     * Frame magic; BleUtils.isXMBleData recognises incoming data by this same hex prefix.
     */
    public static final String FLAME_HEADER = "8B8B";
    public static final String FLAME_VERSION = "02";


    /**
     * 组合帧头字段
     *
     * @param version 版本信息，默认为02
     * @param cmdId   命令id
     * @param funId   功能id
     * @param datType 数据类型
     * @return 返回拼接好的报头十六进制字符串
     */
    public static String combineFlameHeader(String version, String cmdId, String funId, String datType) {
        // Fields are joined with no separator or width check, so each argument must already be
        // fixed-width hex; with the values used below the header is 8B8B0201000200.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(FLAME_HEADER);
        stringBuilder.append(StringUtils.isStringNULL(version) ? FLAME_VERSION : version);
        stringBuilder.append(cmdId);
        stringBuilder.append(funId);
        stringBuilder.append(datType);

        return stringBuilder.toString();
    }

    /**
     * 组合wifi名称十六进制字符串
     *
     * @param wifiSSID wifi名称
     * @param pwd      wifi密码
     * @param pwdType  加密类型
     * @param mac      未使用
     * @return 返回十六进制字符串
     */
    public static String combineWiFiSSIDToHexStr(String wifiSSID, String pwd, int pwdType, String mac) {
        try {
            if (wifiSSID == null) {
                wifiSSID = "";
            }
            if (pwd == null) {
                pwd = "";
            }
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder flameContent = new StringBuilder();
            // Lengths count UTF-8 bytes, not characters, and each is written with %02x, so the
            // one-byte length fields stay two hex digits wide only for values up to 255.
            byte[] bWifiSSID = wifiSSID.getBytes(StandardCharsets.UTF_8);
            int wifiSize = bWifiSSID.length;
            flameContent.append(String.format("%02x", wifiSize));// wifi名称长度
            flameContent.append(ByteUtils.byteToString(bWifiSSID));// wifi名称内容
            byte[] bWifiPwd = pwd.getBytes(StandardCharsets.UTF_8);
            int pwdSize = bWifiPwd.length;
            flameContent.append(String.format("%02x", pwdSize));// wifi密码长度
            flameContent.append(ByteUtils.byteToString(bWifiPwd));// wifi密码内容
            flameContent.append(String.format("%02x", pwdType));// 加密类型
            String flameHeaderStr = combineFlameHeader(FLAME_VERSION, BleUtils.CmdId.SEND, BleUtils.FunId.DMS_BY_BLE, BleUtils.DataType.NO_ENCRY_BINARY);
            stringBuilder.append(flameHeaderStr);
            // Half the hex character count gives the payload size in bytes as four hex digits;
            // e.g. a 2-byte SSID, empty password and type give 1+2+1+0+1 = 5 bytes, written 0005.
            stringBuilder.append(String.format("%04x", flameContent.length() / 2));// 内容长度
            stringBuilder.append(flameContent);// 内容
            // The checksum covers header, length and payload and is taken before uppercasing,
            // which does not change the parsed values.
            String checkCode = createCheckCode(stringBuilder.toString());
            LogUtils.debugInfo("[APP_BLE]->" , "checkCode:" + checkCode);
            stringBuilder.append(checkCode);// 校验
            return stringBuilder.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取校验码
     *
     * @param strContent 需要校验的十六进制字符串
     * @return 按字节累加和取模256的校验值
     */
    public static String createCheckCode(String strContent) {
        if (strContent == null) {
            return "";
        }
        // Sums each two-character pair as one byte; with an odd length the last character is
        // ignored. Example: 8B8B02 gives 139+139+2 = 280, and 280 % 256 = 24, returned as 18.
        int total = 0;
        for (int i = 0; i < strContent.length() / 2; i++) {
            String substring = strContent.substring(0 + i * 2, 2 + i * 2);
            total += Integer.parseInt(substring, 16);
        }
        return String.format("%02x", total % 256);
    }

    /**
     * 获取wifi的加密方式
     *
     * @param capability wifi的capabilities字符串
     * @return 返回数字
     */
    public static int getWifiEncrypt(String capability) {
        // Checks run from most to least specific and the first match wins, so mixed WPA3/WPA2
        // networks must be tested before the plain WPA2 rules. A null capability throws
        // NullPointerException.
        if (capability.contains("WAPI") && capability.contains("PSK")) {
            return 8;
        }
        if (capability.contains("WPA3") && capability.contains("WPA2") && capability.contains("PSK")) {
            return 7;
        }
        if (capability.contains("WPA3") && capability.contains("PSK")) {
            return 6;
        }
        if (capability.contains("WPA2") && capability.contains("ENTERPRISE")) {
            return 5;
        }
        if (capability.contains("WPA2")) {
            // Removing every WPA2 token shows whether plain WPA is also listed:
            // [WPA-PSK-CCMP][WPA2-PSK-CCMP] still contains WPA and PSK and yields 4, while
            // [WPA2-PSK-CCMP] leaves [-PSK-CCMP] and falls through to 3.
            String after = capability.replace("WPA2", "");
            if (after.contains("WPA") && after.contains("PSK")) {
                return 4;
            }
        }
        if (capability.contains("WPA2") && capability.contains("PSK")) {
            return 3;
        }
        if (capability.contains("WPA-PSK") || capability.contains("WPA_PSK")) {
            return 2;
        }
        if (capability.contains("WEP")) {
            return 1;
        }
        return 0;
    }
}
