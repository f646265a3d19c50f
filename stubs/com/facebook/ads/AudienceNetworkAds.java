// Stand-in for Facebook Audience Network: its SDK loads a dex file at run time, which only
// Android's runtime can do; there is nothing to set up here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
