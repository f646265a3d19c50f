// Stand-in for Facebook Audience Network: a native banner ad, icon and text only.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placement_id) {
        super(context, placement_id);
    }

    public void registerViewForInteraction(View view, AdIconView icon, List<View> clickable_views) {
    }
}
