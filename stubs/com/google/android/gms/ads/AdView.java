// Stand-in for the Google Mobile Ads SDK: banner view; an empty FrameLayout that never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner: no ad to give, the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
