package com.alvetia.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Provides simple static methods for determining connectivity status
 */
public class ConnectionsUtil {
    /**
     * Determines if connected to Wi-Fi
     * @param ctx Context
     * @return true when a Wi-Fi network is connected, otherwise false
     */
    public static boolean isConnectedWiFi(Context ctx) {
        // False when there is no connectivity manager or no Wi-Fi network info.
        ConnectivityManager mgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if(mgr != null) {
            info = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }

        return (info == null ? false : info.isConnected());
    }
}
