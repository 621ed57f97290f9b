// Stand-in for the Google Mobile Ads SDK: initialisation-complete listener.
package com.google.android.gms.ads.x;

public interface c_2 {
    void a(b_2 initializationStatus);
}
