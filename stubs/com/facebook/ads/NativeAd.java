// Stand-in for Facebook Audience Network: a native ad with media.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placement_id) {
        super(context, placement_id);
    }

    public void registerViewForInteraction(View view, MediaView media, AdIconView icon, List<View> clickable_views) {
    }
}
