// Stand-in for Google Mobile Ads: a native ad load delivers an empty ad at once on the main thread, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        public Builder(Context context, String ad_unit_id) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /**
         * The listener is dropped, so it never gets called; the real SDK calls its
         * onAdFailedToLoad when a load fails.
         */
        public Builder withAdListener(AdListener ad_listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
