// Stand-in for the Google Mobile Ads SDK: SDK initialisation (n.a), which reports back at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.x.b_2;
import com.google.android.gms.ads.x.c_2;

public class n {
    public static void a(Context context, final c_2 listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(new b_2()));
        }
    }
}
