/*
 * Stand-in for ByteUtils of the Bluetooth LE library com.inuker.bluetooth, which is not served.
 * Only the call this library makes.
 */
package com.inuker.bluetooth.library.utils;

import okio.ByteString;

public class ByteUtils {

    /**
     * Lower-case hex, two digits a byte; "" for null.
     */
    public static String byteToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return ByteString.of(bytes).hex();
    }
}
