/*
 * Stand-in for ConvertUtils of the utility library com.blankj:utilcodex, which is served only as an
 * AAR whose dependencies are not reachable here. Only the call this library makes.
 */
package com.blankj.utilcode.util;

import okio.ByteString;

public class ConvertUtils {

    /**
     * Upper-case hex, two digits a byte; "" for null.
     */
    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return ByteString.of(bytes).hex().toUpperCase();
    }
}
