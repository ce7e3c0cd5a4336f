// Stand-in for Google Play Billing (com.android.billingclient, not served here): see BillingClient.
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;

    public static BillingResult newBuilder() {
        return new BillingResult();
    }

    public BillingResult setResponseCode(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public BillingResult build() {
        return this;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Gives no message here, whatever the code, unlike Play Billing.
     */
    public String getDebugMessage() {
        return "";
    }
}
