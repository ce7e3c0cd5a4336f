package com.lanbenix.billing

import com.android.billingclient.api.ProductDetails

/**
 * Holds a read-only map that is replaced as a whole rather than edited in place.
 */
object ProductDetailsStore {
    // Singleton to hold ProductDetails
    var productDetails: Map<String, ProductDetails> = emptyMap()
}
