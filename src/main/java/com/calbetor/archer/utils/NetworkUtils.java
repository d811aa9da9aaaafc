/*
 * Checks connectivity through the system ConnectivityManager, and treats every missing piece along
 * the way as no network.
 */
package com.calbetor.archer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 当前是否有已连接的网络; context为null时视为无网络。
     */
    public static boolean isNetworkAvalible(Context context) {
        if (context == null) {
            return false;
        }
        // getSystemService can return null, so cm is checked before it is used.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // With no active network, info is null and the result is false. A network that exists but
        // is not yet connected also gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
