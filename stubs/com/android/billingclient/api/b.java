// Stand-in for Play Billing's acknowledge listener (AcknowledgePurchaseResponseListener).
package com.android.billingclient.api;

public interface b {
    void a(h billingResult);
}
