// Stand-in for Mobile Ads' interstitial (InterstitialAd), by the shortened names the code calls; no ad server is reached.
// Loading finishes on the main looper; showing opens a plain full-screen placeholder that closes on a tap.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class j {
    private final Context context;
    private String adUnitId;
    private b_2 adListener;
    private d_2 request;
    private boolean loaded;
    private boolean loading;

    public j(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(b_2 adListener) {
        this.adListener = adListener;
    }

    /** Loads a request. */
    public void a(d_2 request) {
        this.request = request;
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public boolean a() {
        return loaded;
    }

    public boolean b() {
        return loading;
    }

    /** Shows the loaded ad once. */
    public void c() {
        loaded = false;
        View placeholder = new View(context);
        placeholder.setBackgroundColor(Color.rgb(33, 150, 243));
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder);
        placeholder.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> adListener.onAdClosed());
        dialog.show();
        adListener.onAdOpened();
    }
}
