// Stand-in for the StartApp ad network's interstitial: no ad network here, so it shows nothing and returns at once.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public static void showAd(Context context) {
    }
}
