// Stand-in for the Facebook Audience Network SDK: an interstitial that never fills, so it is never loaded or shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad; there is none. */
    public boolean show() {
        return false;
    }

    /** A load with no listener: it ends unfilled with no one to tell. */
    public void loadAd() {
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        config.noFill(this);
    }

    public LoadAdConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }
}
