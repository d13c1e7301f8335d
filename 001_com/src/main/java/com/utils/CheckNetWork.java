/*
 * Reports network availability as an int, 1 or 0, from Android's active network info.
 */
package com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检测
 */
public class CheckNetWork {

    /**
     * @return 0 没有连接的网络，1 有网络
     */
    public static int NetWorkUseful(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both lead to 0.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() ? 1 : 0;
    }
}
