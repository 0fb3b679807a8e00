/*
 * Reports whether the device has a usable mobile or Wi-Fi link by reading each network type's
 * state from the system connectivity service.
 */
package com.lorbetec.freecash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {

    /**
     * Returns true as soon as mobile or Wi-Fi is connected or still connecting, so a link that is
     * being set up already counts as on. Every other combination, including suspended or unknown
     * states, ends in false through one of the two later returns.
     */
    public boolean isInternetOn(Context applicationContext) {
        ConnectivityManager conMgr = (ConnectivityManager) applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
                || state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
                || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
                || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (state(conMgr, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
                || state(conMgr, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;

    }

    /** A network type that the device lacks, such as mobile on a Wi-Fi-only tablet, has no info: it counts as down. */
    private NetworkInfo.State state(ConnectivityManager conMgr, int type) {
        NetworkInfo info = conMgr.getNetworkInfo(type);
        return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
    }
}
