// Stand-in for the Google Mobile Ads SDK: native ad loader that never fills.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /** No ad to give, so the loaded listener is never called. */
    public void loadAd(AdRequest request) {
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        /**
         * Both arguments are ignored, unlike the real builder's.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
