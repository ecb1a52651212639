// Stand-in for Play Billing's connection listener (BillingClientStateListener).
package com.android.billingclient.api;

public interface f {
    /** Set up finished. */
    void a(h billingResult);

    /** Disconnected. */
    void a();
}
