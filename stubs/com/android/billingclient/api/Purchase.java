// Stand-in for Google Play Billing (com.android.billingclient, not served here): see BillingClient.
// The stand-in never makes one: no purchase ever exists.
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {
    /**
     * Play Billing also defines UNSPECIFIED_STATE as 0; this stub lacks it.
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public abstract int getPurchaseState();

    public abstract boolean isAcknowledged();

    public abstract String getPurchaseToken();

    public abstract String getOrderId();

    public abstract List<String> getProducts();
}
