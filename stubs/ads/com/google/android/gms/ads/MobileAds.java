// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served here: an ad service
// is not rebuilt. Initialising keeps nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
