/*
 * Stand-in for Google Play Billing (see BillingClient): the store cannot be had here.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
