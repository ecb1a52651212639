// Stand-in for Play Billing's result of a call (BillingResult), by the shortened name the code calls.
package com.android.billingclient.api;

public class h {
    private final int responseCode;

    public h(int responseCode) {
        this.responseCode = responseCode;
    }

    /** The response code: 0 OK, 1 user cancelled, 7 already owned. */
    public int a() {
        return responseCode;
    }
}
