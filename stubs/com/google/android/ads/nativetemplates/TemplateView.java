// Stand-in for the native-ad templates: the view a native ad is shown in; empty, as no ad ever comes.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {
    private NativeTemplateStyle styles;
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        if (styles.background != null) {
            setBackground(styles.background);
        }
    }

    /**
     * Only stored here; the real view displays the ad.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
