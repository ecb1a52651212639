/*
 * Receives interstitial ad events for PopStar.createInterstitial; only the close event acts,
 * requesting a new interstitial, and the other callbacks are empty.
 */
package com.norrovex.legends;

import android.content.Context;

import com.google.android.gms.ads.b_2;

public class ToastAdListener extends b_2 {
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        PopStar.createInterstitial();
    }

    @Override
    public void onAdLeftApplication() {
    }
}
