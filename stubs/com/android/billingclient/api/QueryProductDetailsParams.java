// Stand-in for Google Play Billing (com.android.billingclient, not served here): see BillingClient.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    public static QueryProductDetailsParams newBuilder() {
        return new QueryProductDetailsParams();
    }

    public QueryProductDetailsParams setProductList(List<Product> productList) {
        return this;
    }

    public QueryProductDetailsParams build() {
        return this;
    }

    public static final class Product {
        public static Product newBuilder() {
            return new Product();
        }

        public Product setProductId(String productId) {
            return this;
        }

        public Product setProductType(String productType) {
            return this;
        }

        public Product build() {
            return this;
        }
    }
}
