package com.lib.sdk.bean;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 字符串是否为空
     *
     * @param str 字符串
     * @return null 或 "" 时为 true
     */
    public static boolean isStringNULL(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * 比较两个字符串，两者都为 null 时相等
     */
    public static boolean contrast(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
