// Stand-in for Play Billing's purchase (Purchase), by the shortened name the code calls.
package com.android.billingclient.api;

public class j {
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    j(String purchaseToken, int purchaseState, boolean acknowledged) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public String a() {
        return purchaseToken;
    }

    /** 1 = purchased. */
    public int b() {
        return purchaseState;
    }

    public boolean c() {
        return acknowledged;
    }
}
