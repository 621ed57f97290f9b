// Stand-in for the Google Mobile Ads SDK: an ad request (the stand-in never fills, so nothing reads it).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Registers a test device; the stand-in serves no ads, test or not. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
