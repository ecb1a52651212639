// Stand-in for Play Billing's product details (ProductDetails), by the shortened name the code calls.
package com.android.billingclient.api;

public class l {
    final String productId;
    final String productType;

    l(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
