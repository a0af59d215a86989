/*
 * Stand-in for Google Play Billing (see BillingClient): the store cannot be had here.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The stand-in's store holds no product details, so the skus and type asked for change nothing.
     */
    public static class Builder {
        public Builder setSkusList(List<String> skus) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
