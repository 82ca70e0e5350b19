/*
 * Reports whether the device currently has a connected default network.
 */
package com.zaltavo.dihe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a network connection.
 */
public class NetUtil {

    public static boolean hasNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Null info means there is no default network; a network still connecting counts as not
        // connected.
        return info != null && info.isConnected();
    }
}
