// Stand-in for the Google Mobile Ads SDK: initialisation status (nothing to report).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
