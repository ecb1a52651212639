// Stand-in for Play Billing's purchases-updated listener (PurchasesUpdatedListener).
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void onPurchasesUpdated(h billingResult, List<j> purchases);
}
