// Stand-in for Mobile Ads' ad size (AdSize), by the shortened name the code calls.
package com.google.android.gms.ads;

public class e_2 {
    /** The banner size. */
    public static final e_2 a = new e_2(320, 50);

    final int widthDp;
    final int heightDp;

    private e_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
