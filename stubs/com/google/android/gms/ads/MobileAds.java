// Stand-in for Google Mobile Ads: there is no ad network here, so nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String application_id) {
    }
}
