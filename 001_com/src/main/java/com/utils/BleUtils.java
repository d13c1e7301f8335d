/*
 * Holds the hex code tables for the BLE frame fields that BleDistributionUtil builds, and a test
 * for whether received bytes start with that frame's header.
 */
package com.utils;

import com.blankj.utilcode.util.ConvertUtils;

public class BleUtils {
    /**
     * Each code is a fixed-width hex string, two digits here and four in FunId, because
     * combineFlameHeader joins them without padding.
     */
    public class CmdId {
        public static final String SEND         = "01";//上位机主动发送
        public static final String RECEIVE      = "02";//上位机被动接受
        public static final String CALLBACK     = "03";//回复协议
        public static final String APP_RESPONSE = "04";//回应下位机的协议

    }

    public class FunId {
        public static final String GET_NETWORK_STATE = "0001";// 读取网络状态
        public static final String DMS_BY_BLE        = "0002";// 通过低功耗ble进行设置
        public static final String DMS_BY_AP         = "0003";// 通过wifi ap模式进行设置
    }

    public class DataType {
        public static final String NO_ENCRY_BINARY  = "00";// 不加密的二进制数据
        public static final String ENCRY_JSON       = "01";// 加密的JSON数据
        public static final String ENCRY_BINARY     = "02";// 加密的二进制数据
    }

    public class DataVersion {
        public static final int NO_RESPECT          = 1;// 不需要应答的，默认 1
        public static final int NEED_RESPECT        = 2;// 需要应答的，默认 2
    }


    /**
     * 判断是否是ble设备的数据格式
     */
    public static boolean isXMBleData(byte[] data) {
        if (data == null) return false;
        // The bytes are hex-encoded and uppercased before comparing, so data starting with bytes
        // 0x8B 0x8B matches; an empty array gives an empty string and returns false.
        String dataStr = ConvertUtils.bytes2HexString(data);
        if (dataStr.toUpperCase().startsWith(BleDistributionUtil.FLAME_HEADER)) {
            return true;
        }
        return false;
    }
}
