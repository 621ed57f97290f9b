// Stand-in for the Google Mobile Ads SDK: ad listener; D() is "ad closed", never called since nothing is shown.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void D() {
    }
}
