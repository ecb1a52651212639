// Stand-in for Play Billing's client (BillingClient), by the shortened names the code calls; no store is reached.
// A purchase flow answers unpaid (user cancelled) unless a test's own call sets paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class d {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;

    /** Only a test's own call may set it: the next purchase flows are then paid. */
    public static boolean paid = false;

    private final k purchasesUpdatedListener;
    private boolean ready;

    private d(k purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        private k purchasesUpdatedListener;

        public Builder a(k listener) {
            purchasesUpdatedListener = listener;
            return this;
        }

        /** Enables pending purchases. */
        public Builder a() {
            return this;
        }

        public d b() {
            return new d(purchasesUpdatedListener);
        }
    }

    public boolean a() {
        return ready;
    }

    public void b() {
        ready = false;
    }

    public void a(f listener) {
        ready = true;
        listener.a(new h(OK));
    }

    public void a(m params, n listener) {
        List<l> productDetailsList = new ArrayList<>();
        if (ready) {
            for (String productId : params.productIds) {
                productDetailsList.add(new l(productId, params.productType));
            }
        }
        listener.a(new h(ready ? OK : SERVICE_DISCONNECTED), productDetailsList);
    }

    public h a(Activity activity, g params) {
        if (!ready) {
            return new h(SERVICE_DISCONNECTED);
        }
        if (paid) {
            j purchase = new j(params.productDetails.productId + "." + UUID.randomUUID(), 1, false);
            purchasesUpdatedListener.onPurchasesUpdated(new h(OK), Collections.singletonList(purchase));
        } else {
            purchasesUpdatedListener.onPurchasesUpdated(new h(USER_CANCELED), null);
        }
        return new h(OK);
    }

    public void a(a_2 params, b listener) {
        listener.a(new h(ready ? OK : SERVICE_DISCONNECTED));
    }
}
