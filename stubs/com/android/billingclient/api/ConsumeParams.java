// Stand-in for Google Play Billing (com.android.billingclient, not served here): see BillingClient.
package com.android.billingclient.api;

public final class ConsumeParams {
    private String purchaseToken;

    public static ConsumeParams newBuilder() {
        return new ConsumeParams();
    }

    public ConsumeParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    /**
     * Play Billing's build throws when no purchase token is set; this one never checks.
     */
    public ConsumeParams build() {
        return this;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
