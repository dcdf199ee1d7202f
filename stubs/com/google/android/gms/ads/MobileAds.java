// Stand-in for the AdMob SDK, which no registry here serves: it shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, unlike AdMob, which starts the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
