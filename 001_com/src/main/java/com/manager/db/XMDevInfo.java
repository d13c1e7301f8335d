/*
 * Device record kept in st_<n>_ struct order for G, with the id held in a 64-byte, zero-padded
 * UTF-8 buffer.
 */
package com.manager.db;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 设备信息，字段按结构体顺序以 st_ 命名
 */
public class XMDevInfo {
    /**
     * 设备序列号
     */
    public byte[] st_0_devId = new byte[64];
    /**
     * 设备类型
     */
    public int st_1_devType;

    public String getDevId() {
        int length = 0;
        while (length < st_0_devId.length && st_0_devId[length] != 0) {
            length++;
        }
        return new String(st_0_devId, 0, length, StandardCharsets.UTF_8);
    }

    public void setDevId(String devId) {
        Arrays.fill(st_0_devId, (byte) 0);
        byte[] bytes = devId.getBytes(StandardCharsets.UTF_8);
        // At most 63 bytes are copied, which leaves a zero terminator for getDevId. The fill above
        // clears leftovers from a longer earlier id.
        System.arraycopy(bytes, 0, st_0_devId, 0, Math.min(bytes.length, st_0_devId.length - 1));
    }

    public int getDevType() {
        return st_1_devType;
    }

    public void setDevType(int devType) {
        st_1_devType = devType;
    }
}
