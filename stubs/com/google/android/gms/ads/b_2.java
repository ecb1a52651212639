// Stand-in for Mobile Ads' ad listener (AdListener), by the shortened name the code calls.
package com.google.android.gms.ads;

public abstract class b_2 {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
