// Stand-in for the Facebook Audience Network SDK: what every ad (banner, interstitial, native) is.
package com.facebook.ads;

public interface Ad {
}
