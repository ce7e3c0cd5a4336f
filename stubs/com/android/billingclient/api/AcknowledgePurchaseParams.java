// Stand-in for Google Play Billing (com.android.billingclient, not served here): see BillingClient.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private String purchaseToken;

    /**
     * Unlike Play Billing, the params object is its own builder.
     */
    public static AcknowledgePurchaseParams newBuilder() {
        return new AcknowledgePurchaseParams();
    }

    public AcknowledgePurchaseParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public AcknowledgePurchaseParams build() {
        return this;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
