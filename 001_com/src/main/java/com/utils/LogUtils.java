/*
 * Forwards debug messages to Android's Log.d with the given tag.
 */
package com.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void debugInfo(String tag, String msg) {
        Log.d(tag, msg);
    }
}
