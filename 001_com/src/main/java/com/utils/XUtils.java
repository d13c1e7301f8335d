/*
 * Small static helpers for the app package name, the default locale as a language tag, and a push
 * token kept in a private shared preferences file.
 */
package com.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 常用工具
 */
public class XUtils {

    private static final String PREFERENCES_NAME = "xm_sdk";
    private static final String KEY_PUSH_TOKEN = "push_token";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 当前语言，作为 Accept-Language 使用，如 zh-CN
     */
    public static String getIoTLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * 获取保存的推送Token，没有时为 ""
     */
    public static String getPushToken(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_PUSH_TOKEN, "");
    }

    /**
     * 保存推送Token
     */
    public static void setPushToken(Context context, String pushToken) {
        // apply saves in the background and reports no failure, but reads made afterwards still
        // see the new value.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(KEY_PUSH_TOKEN, pushToken).apply();
    }
}
