// Stand-in for Play Billing's product details listener (ProductDetailsResponseListener).
package com.android.billingclient.api;

import java.util.List;

public interface n {
    void a(h billingResult, List<l> productDetailsList);
}
