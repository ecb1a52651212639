/*
 * Sells one in-app product, "com.norrovex.legends.removeads", and switches the game to ad-free
 * when a purchase is reported. The constructor builds the client and connects it; once connected,
 * it queries the product's details, keeps the first entry in mSkuDetails and sets
 * mIsQueryProductOK. startPurchase launches the purchase flow only after that query has succeeded.
 * onPurchasesUpdated handles the reported results by calling PopStar.SaveAdsFreeData and
 * acknowledging any purchase that is not yet acknowledged. Requests go through
 * executeServiceRequest, which reconnects first when a disconnect callback has cleared
 * mIsServiceConnected.
 */
package com.norrovex.legends;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b;
import com.android.billingclient.api.d;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements k {
    private static final String TAG = "Pop Star Billing";
    private Activity mActivity;
    private d mBillingClient;
    private l mSkuDetails;

    /**
     * Stays -1 until the first setup callback stores its code; after that it holds the code of the
     * latest connection attempt, whether it succeeded or not.
     */
    private int mBillingClientResponseCode = -1;
    /**
     * Gate for startPurchase: set true only after the latest product query answered 0, and false
     * after an error, so a purchase is never launched before a successful query.
     */
    private boolean mIsQueryProductOK;

    // Track whether the billing client is connected or not.
    private boolean mIsServiceConnected;

    public BillingManager(Activity activity) {
        Log.i(TAG, "Creating Billing client.");
        mActivity = activity;
        mSkuDetails = null;
        // The builder chain receives this manager, which implements k and supplies
        // onPurchasesUpdated; the connection itself is started separately below.
        mBillingClient = d.a(mActivity).a(this).a().b();
        mIsQueryProductOK = false;

        /**
         * The billing client must first get connected to the billing service.
         * Once connected, query the available products.
         */
        Log.i(TAG, "Starting setup.");

        // The query runs only if setup reports 0; on any other code nothing is queried and
        // mIsQueryProductOK stays false.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Setup successful. Querying inventory.");
                queryPurchases();
            }
        });
    }

    /**
     * Runs the request at once while connected; otherwise it is handed to startServiceConnection,
     * where it runs only if the new setup returns 0, so a failed reconnect drops the request
     * silently.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    public void destroy() {
        Log.i(TAG, "Destroying the manager.");

        // Ends the connection only when a client exists and its a() reports true; otherwise the
        // field is left as it is.
        if (mBillingClient != null && mBillingClient.a()) {
            mBillingClient.b();
            mBillingClient = null;
        }
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public Context getContext() {
        return mActivity;
    }

    @Override
    public void onPurchasesUpdated(h billingResult, List<j> purchases) {
        // Code 0: each purchase whose b() is 1 switches the game to ad-free and is then
        // acknowledged if its c() is false; several such purchases each write the same flag again.
        if (billingResult.a() == 0) {
            for (j purchase : purchases) {
                if (purchase.b() == 1) {
                    PopStar.SaveAdsFreeData();

                    if (!purchase.c()) {
                        // The acknowledgement params are built from the purchase's a() value; a
                        // toast appears only when that call answers 0, and other codes are
                        // ignored.
                        a_2 acknowledgeParams =
                                a_2.c()
                                        .a(purchase.a())
                                        .a();
                        mBillingClient.a(acknowledgeParams, new b() {
                            @Override
                            public void a(h billingResult) {
                                if (billingResult.a() == 0) {
                                    Toast.makeText(mActivity, "Purchase Acknowledged", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        } else if (billingResult.a() == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else if (billingResult.a() == 7) {
            // Code 7 restores the ad-free state without acknowledging anything, since no purchase
            // list is read on this path.
            Log.i(TAG, "onPurchasesUpdated() - user already bought it - restore" + billingResult.a());
            PopStar.SaveAdsFreeData();
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + billingResult.a());
        }

        // Reached on every result code, so the interstitial block set by PopStar.removeAds is
        // lifted whether the flow succeeded, was cancelled or failed.
        PopStar.nowIsRating = false;
        Log.i(TAG, "onPurchasesUpdated() - finish");
    }

    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                List<String> skuList = new ArrayList<>();
                // Only this one product is queried, as type "inapp".
                skuList.add("com.norrovex.legends.removeads");

                m queryParams = m.c()
                        .a(skuList)
                        .a("inapp")
                        .a();

                mBillingClient.a(queryParams, new n() {
                    @Override
                    public void a(h billingResult, List<l> skuDetailsList) {
                        if (billingResult.a() == 0) {
                            Log.i(TAG, "queryPurchases() OK!");
                            mIsQueryProductOK = true;

                            // Only the first details entry is kept; an empty list leaves
                            // mSkuDetails unchanged, which is null if no earlier query filled it.
                            if (!skuDetailsList.isEmpty()) {
                                mSkuDetails = skuDetailsList.get(0);
                            }
                        } else {
                            Log.w(TAG, "queryPurchases() got an error response code: " + billingResult.a());
                            mIsQueryProductOK = false;
                        }
                    }
                });
            }
        };

        executeServiceRequest(queryToExecute);
    }

    public void startPurchase() {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                ArrayList<String> oldSkus = new ArrayList<>();
                oldSkus.add("android.test.purchased");

                g purchaseParams =
                        g.j()
                                .a(mSkuDetails)
                                .a();

                // Only a launch code of 0 is logged; any other code is ignored here.
                int responseCode = mBillingClient.a(mActivity, purchaseParams).a();

                if (responseCode == 0) {
                    Log.i(TAG, "Purchases() OK!");
                }
            }
        };

        // Does nothing until a product query has succeeded, so a call made before setup and the
        // query finish is dropped, not queued.
        if (mIsQueryProductOK) {
            executeServiceRequest(purchaseFlowRequest);
        }
    }

    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.a(new f() {
            @Override
            public void a(h billingResult) {
                Log.i(TAG, "Setup finished. Response code: " + billingResult.a());

                // Only code 0 marks the client connected and runs the pending request; the code is
                // stored after that request runs, so during it getBillingClientResponseCode still
                // returns the previous value.
                if (billingResult.a() == 0) {
                    mIsServiceConnected = true;

                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }

                mBillingClientResponseCode = billingResult.a();
            }

            @Override
            public void a() {
                // Clearing the flag makes the next executeServiceRequest reconnect before it runs
                // its request.
                mIsServiceConnected = false;
            }
        });
    }

}
