// Stand-in for Mobile Ads' entry point (MobileAds), by the shortened name the code calls; no ad server is reached.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.e.b;
import com.google.android.gms.ads.e.c;

public class l {
    public static void a(Context context, c listener) {
        listener.a(new b());
    }
}
