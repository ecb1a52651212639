// Stand-in for Play Billing's purchase flow parameters (BillingFlowParams), by the shortened names the code calls.
package com.android.billingclient.api;

public class g {
    final l productDetails;

    private g(l productDetails) {
        this.productDetails = productDetails;
    }

    public static Builder j() {
        return new Builder();
    }

    public static class Builder {
        private l productDetails;

        public Builder a(l productDetails) {
            this.productDetails = productDetails;
            return this;
        }

        public g a() {
            return new g(productDetails);
        }
    }
}
