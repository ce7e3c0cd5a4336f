package com.lanbenix.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails

/** One pricing phase of a subscription offer: its ISO-8601 period, price in micros and price text. */
data class Phase(val period: String, val micros: Long, val price: String)

/** A subscription as the store lists it: one offer made of [phases], in US dollars. */
fun subscription(id: String, vararg phases: Phase): ProductDetails = object : ProductDetails() {
    override fun getProductId() = id
    override fun getProductType() = BillingClient.ProductType.SUBS
    /**
     * A subscription has no one-time offer.
     */
    override fun getOneTimePurchaseOfferDetails(): OneTimePurchaseOfferDetails? = null
    override fun getSubscriptionOfferDetails() = listOf(object : SubscriptionOfferDetails() {
        // Built from the id, so each product's offer token differs.
        override fun getOfferToken() = "$id-offer"
        override fun getOfferTags() = emptyList<String>()
        override fun getPricingPhases() = object : PricingPhases() {
            // Phases stay in the order given, so a trial passed first is the first phase.
            override fun getPricingPhaseList() = phases.map {
                object : PricingPhase() {
                    override fun getBillingPeriod() = it.period
                    override fun getPriceAmountMicros() = it.micros
                    override fun getFormattedPrice() = it.price
                    override fun getPriceCurrencyCode() = "USD"
                }
            }
        }
    })
}

/** The store lists these products until [clearStore]. */
fun putInStore(vararg products: ProductDetails) {
    // Adds to what is already listed, so products from earlier calls stay until clearStore.
    BillingClient.storeProducts.addAll(products)
}

fun clearStore() {
    BillingClient.storeProducts.clear()
    // Also empties the cached details, or a later test would see products fetched by an earlier
    // one.
    ProductDetailsStore.productDetails = emptyMap()
}
