// Stand-in for Mobile Ads' initialisation listener (OnInitializationCompleteListener).
package com.google.android.gms.ads.e;

public interface c {
    void a(b initializationStatus);
}
