/*
 * Tracks whether the user has bought the in-app product that removes ads, and keeps the answer in
 * SharedPreferences. initialize builds a single instance. Its constructor connects a BillingClient
 * and, once connected, restores owned purchases and caches the product's details. New purchases
 * arrive in onPurchasesUpdated, get acknowledged, and then reach onPurchaseAcknowledged, which
 * sets the flag, logs an analytics event and runs successCallback. The preference keys
 * "isAdRemoved", "skuToken" and "skuJson" are the state shared between these paths. isAdRemoved
 * depends on initialize having run first.
 */
package com.torvivan.tamilgoodhabits.purchase;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.analytics.AdEventTracker;

import java.util.ArrayList;
import java.util.List;

public class AdStartupHelper {

    /**
     * Volatile so the double-checked locking in initialize sees a fully built instance.
     */
    private static volatile AdStartupHelper instance;
    private final SharedPreferences prefs;
    private BillingClient billingClient;
    /**
     * Run after a purchase is acknowledged, but only when non-null.
     */
    private Runnable successCallback;

    private AdStartupHelper(Context context) {

        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences("inAppPurchasesHandler", 0);

        // Results of the purchase flow are routed to onPurchasesUpdated through this listener.
        PurchasesUpdatedListener purchaseUpdateListener = this::onPurchasesUpdated;

        billingClient = BillingClient.newBuilder(context)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases()
                .build();

        // Connecting is asynchronous. Both queries below are issued only from inside this
        // callback, after the client reports it is ready.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is the billing library's OK code.
                if (billingResult.getResponseCode() == 0) {

                    AdsLogger.log("Purchase: Billing Client Connection Established");

                    final List<Purchase> purchaseList = new ArrayList<Purchase>();
                    // Restores an earlier purchase. Any PURCHASED item whose first SKU matches the
                    // product id, ignoring case, saves its token and sets the flag to true. The
                    // flag is never set to false here, so a stored true survives even when no
                    // purchase is found.
                    billingClient.queryPurchasesAsync("inapp", (_billingResult, purchases) -> {
                        // Process the result.
                        purchaseList.addAll(purchases);
                        if (!purchaseList.isEmpty()) {
                            //Restore purchase
                            for (Purchase purchase : purchaseList) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        && purchase.getSkus().get(0).equalsIgnoreCase(getProductId())) {
                                    saveSkuToken(purchase.getPurchaseToken());
                                    setAdRemoved(true);
                                }
                            }
                        }
                    });

                    // Details are requested only for the single ad-removal product.
                    List<String> skuList = new ArrayList<>();
                    skuList.add(getProductId());

                    SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                            .setSkusList(skuList)
                            .setType("inapp")
                            .build();
                    // The matching product's raw JSON is stored under "skuJson".
                    billingClient.querySkuDetailsAsync(skuDetailsParams, (_billingResult, skuDetailsList) -> {
                        if (billingResult.getResponseCode() != 0 || skuDetailsList == null)
                            return;

                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails.getSku().equalsIgnoreCase(getProductId())) {
                                saveSkuJson(skuDetails.getOriginalJson());
                            }
                        }

                    });


                } else {
                    // On failure this is only logged, and neither query runs.
                    AdsLogger.log("Purchase: Billing Client Connection Failed: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                AdsLogger.log("Purchase: Billing Service Disconnected");
            }
        });
    }

    /**
     * Later calls do nothing, so only the context from the first call is kept.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (AdStartupHelper.class) {
                if (instance == null) {
                    instance = new AdStartupHelper(context);
                }
            }
        }
    }

    //Reads isAdRemoved flag from preferences
    private boolean readAdRemovedFlag() {
        // Defaults to false when no purchase has been recorded.
        return prefs.getBoolean("isAdRemoved", false);
    }

    /**
     * Reads the flag through the singleton, so initialize must have run first.
     */
    public static Boolean isAdRemoved() {
        return instance.readAdRemovedFlag();
    }

    //On Purchase acknowledged
    private void onPurchaseAcknowledged(List purchases, BillingResult billingResult) {

        // Only the first purchase in the list, and only its first SKU, is checked.
        Purchase purchase = (Purchase) purchases.get(0);
        String product = purchase.getSkus().get(0);

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && product.equalsIgnoreCase(getProductId())) {
            setAdRemoved(true);
        }

        // Runs on every acknowledgement callback, whether or not the product matched.
        AdEventTracker.logEvent("purchase", "action", "Purchase Successful");
        if (successCallback != null) {
            successCallback.run();
        }

    }

    //On Purchases Updated
    private void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // Acknowledges only when the result is OK and the first purchase is PURCHASED. Pending
        // purchases and error results do nothing.
        if (billingResult.getResponseCode() == 0 && purchases != null && !purchases.isEmpty()
                && ((Purchase) purchases.get(0)).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(((Purchase) purchases.get(0)).getPurchaseToken())
                    .build();
            // The lambda captures the original purchases list so the acknowledgement callback can
            // inspect it.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 -> onPurchaseAcknowledged(purchases, billingResult1));
        }
    }

    //Save Sku Json value in preferences
    private void saveSkuJson(String value) {
        prefs.edit().putString("skuJson", value).apply();
    }

    //Save Sku Token value in preferences
    private void saveSkuToken(String value) {
        prefs.edit().putString("skuToken", value).apply();
    }

    //Set isAdRemoved flag
    private void setAdRemoved(boolean removed) {
        if (removed) {
            AdsLogger.log("Purchase: Ads Removed");
        } else {
            AdsLogger.log("Purchase: Ads Consumed");
        }
        // apply() updates the in-memory preferences right away and writes to disk in the
        // background.
        prefs.edit().putBoolean("isAdRemoved", removed).apply();
    }

    // In-app product id of the ad removal purchase
    private String getProductId() {
        // Product id used both when restoring and when matching new purchases.
        return "com.noads.englishkids";
    }
}
