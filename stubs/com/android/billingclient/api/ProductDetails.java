// Stand-in for Google Play Billing (com.android.billingclient, not served here): see BillingClient.
// The stand-in lists none, unless a test adds some to BillingClient.storeProducts.
package com.android.billingclient.api;

import java.util.List;

/**
 * Every getter is abstract here, so only a subclass supplies values; Play Billing's ProductDetails
 * is a concrete class that the library fills from the store.
 */
public abstract class ProductDetails {
    public abstract String getProductId();

    public abstract String getProductType();

    public abstract List<SubscriptionOfferDetails> getSubscriptionOfferDetails();

    public abstract OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails();

    public abstract static class SubscriptionOfferDetails {
        public abstract PricingPhases getPricingPhases();

        public abstract String getOfferToken();

        public abstract List<String> getOfferTags();
    }

    public abstract static class PricingPhases {
        public abstract List<PricingPhase> getPricingPhaseList();
    }

    public abstract static class PricingPhase {
        public abstract long getPriceAmountMicros();

        public abstract String getFormattedPrice();

        public abstract String getBillingPeriod();

        public abstract String getPriceCurrencyCode();
    }

    public abstract static class OneTimePurchaseOfferDetails {
        public abstract long getPriceAmountMicros();

        public abstract String getFormattedPrice();

        public abstract String getPriceCurrencyCode();
    }
}
