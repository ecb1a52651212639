// Stand-in for Play Billing's product query (QueryProductDetailsParams), by the shortened names the code calls.
package com.android.billingclient.api;

import java.util.List;

public class m {
    final List<String> productIds;
    final String productType;

    private m(List<String> productIds, String productType) {
        this.productIds = productIds;
        this.productType = productType;
    }

    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private List<String> productIds;
        private String productType;

        /**
         * Takes any list, even null or empty, with no check, unlike Play Billing, which throws on
         * these.
         */
        public Builder a(List<String> productIds) {
            this.productIds = productIds;
            return this;
        }

        public Builder a(String productType) {
            this.productType = productType;
            return this;
        }

        public m a() {
            return new m(productIds, productType);
        }
    }
}
