// Stand-in for Mobile Ads' banner view (AdView), by the shortened names the code calls; no ad server is reached.
// It draws a plain solid placeholder at the banner size once a request is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class g_2 extends View {
    private e_2 adSize;
    private String adUnitId;
    private d_2 request;
    private String state = "created";

    public g_2(Context context) {
        super(context);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a request. */
    public void a(d_2 request) {
        this.request = request;
        invalidate();
    }

    public void a() {
        state = "resumed";
    }

    public void b() {
        state = "paused";
    }

    public void c() {
        state = "destroyed";
        request = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.widthDp * density), Math.round(adSize.heightDp * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (request != null) {
            canvas.drawColor(Color.rgb(255, 193, 7));
        }
    }
}
