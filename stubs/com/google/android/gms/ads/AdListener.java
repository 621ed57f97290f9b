// Stand-in for the Google Mobile Ads SDK: ad listener; onAdClosed() is never called, since nothing is shown.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
