/*
 * Stand-in for Google Play Billing's client. The store cannot be had here: the client connects,
 * the store answers unpaid (no purchases, no product details), and only a test's own call to
 * addPurchase puts a purchase in it. Answers come on the main looper, as from the store.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static final List<BillingClient> clients = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the user bought this item. The store owns it from now on, and every client
     * hears of it through its PurchasesUpdatedListener.
     */
    public static synchronized void addPurchase(Purchase purchase) {
        ownedPurchases.add(purchase);
        for (BillingClient client : clients) {
            client.mainHandler.post(() -> client.purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(0, ""), Collections.singletonList(purchase)));
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        synchronized (BillingClient.class) {
            clients.add(this);
        }
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(0, "")));
    }

    /**
     * skuType is ignored. Play Billing returns only the purchases of that type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(ownedPurchases);
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(0, ""), purchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(0, ""), new ArrayList<>()));
    }

    /**
     * Answers ITEM_NOT_OWNED (7) for a token that no owned purchase carries.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean owned;
        synchronized (BillingClient.class) {
            owned = ownedPurchases.stream().anyMatch(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
        }
        BillingResult result = owned ? new BillingResult(0, "") : new BillingResult(7, "Item not owned");
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The stand-in's store never holds a pending purchase, so there is nothing to enable.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // A null listener and pending purchases left off are accepted here. Play Billing's
            // build() throws for either.
            return new BillingClient(listener);
        }
    }
}
