// Stand-in for the Facebook Audience Network SDK: banner view; an empty FrameLayout that never fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /** A load with no listener: it ends unfilled with no one to tell. */
    public void loadAd() {
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        config.noFill(this);
    }

    public LoadAdConfig<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }
}
