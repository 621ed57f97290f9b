// Stand-in for the Facebook Audience Network SDK: a load's settings (its listener); the builder and the built config are one object.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdConfig<L extends AdListener> {
    private L listener;

    LoadAdConfig() {
    }

    public LoadAdConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }

    /** No ad to give: reports no fill to the listener, on the main thread after the load call returns. */
    void noFill(final Ad ad) {
        final L l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(ad, new AdError("No fill")));
        }
    }
}
