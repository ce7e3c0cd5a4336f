/*
 * Holds billing state in one process-wide instance: several purchase lists kept apart by kind,
 * plus product details keyed by id. Callers either append to a list (the add methods) or replace
 * its contents (the set methods, which clear and then add). Lookups by product id go through
 * hasPurchase and hasInAppPurchase, which scan each purchase's own product list. getInstance
 * creates the single instance lazily with double-checked locking.
 */
package com.lanbenix.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

class BillingCache {


    val purchases: MutableList<Purchase> = mutableListOf()
    /**
     * Keyed by productId when filled through putProductDetail or putProductDetails, and a repeated
     * id overwrites the earlier entry; putProductDetailForKey can store under any key, so
     * getProductDetail finds that entry only by that key.
     */
    private var productDetails: MutableMap<String, ProductDetails> = HashMap()
    val inAppPurchases: MutableList<Purchase> = mutableListOf()
    val restoredPurchases: MutableList<Purchase> = mutableListOf()
    val pendingPurchases: MutableList<Purchase> = mutableListOf()
    val otherPurchases: MutableList<Purchase> = mutableListOf()

    companion object {
        // Volatile so a thread passing the unlocked first null check sees a fully constructed
        // instance.
        @Volatile
        private var instance: BillingCache? = null

        @JvmStatic
        fun getInstance(): BillingCache {
            return instance ?: synchronized(BillingCache::class.java) {
                // The second null check inside the lock keeps two threads that both passed the
                // first check from creating two instances.
                instance ?: BillingCache().also { instance = it }
            }
        }
    }

    fun addInAppPurchase(purchase: Purchase): Boolean {
        return inAppPurchases.add(purchase)
    }

    fun putProductDetail(productDetail: ProductDetails) {
        productDetails[productDetail.productId] = productDetail
    }

    fun putProductDetails(data: List<ProductDetails>) {
        for (productDetail in data) {
            this.productDetails[productDetail.productId] = productDetail
        }
    }

    fun addPurchases(data: List<Purchase>): Boolean {
        return this.purchases.addAll(data)
    }

    fun addPendingPurchase(purchase: Purchase) {
        pendingPurchases.add(purchase)
    }

    fun addOtherPurchase(purchase: Purchase) {
        otherPurchases.add(purchase)
    }

    fun clearPurchases() {
        purchases.clear()
    }

    fun clearPendingPurchases() {
        pendingPurchases.clear()
    }

    fun clearInAppPurchases() {
        inAppPurchases.clear()
    }

    fun clearRestoredPurchases() {
        restoredPurchases.clear()
    }

    fun getProductDetail(productId: String): ProductDetails? {
        return productDetails[productId]
    }

    fun hasInAppPurchase(productId: String): Boolean {
        // True if the id appears anywhere in a purchase's products list, so a purchase covering
        // several products counts for each of them; an empty list gives false.
        return inAppPurchases.any { it.products.contains(productId) }
    }

    fun hasPurchase(productId: String): Boolean {
        return purchases.any { it.products.contains(productId) }
    }

    fun putProductDetailForKey(key: String, productDetail: ProductDetails) {
        productDetails[key] = productDetail
    }

    fun setInAppPurchases(data: List<Purchase>) {
        // Clearing first makes this replace the list, unlike addInAppPurchase, which keeps earlier
        // entries and can hold the same purchase twice.
        this.inAppPurchases.clear()
        this.inAppPurchases.addAll(data)
    }

    fun addRestoredPurchases(vararg data: Purchase) {
        // Takes varargs, so a call with no arguments leaves the list unchanged.
        this.restoredPurchases.addAll(data)
    }

    fun copyProductDetails(productDetails: Map<String, ProductDetails>): MutableMap<String, ProductDetails> {
        return productDetails as MutableMap<String, ProductDetails>
    }

    fun setPurchases(data: List<Purchase>) {
        this.purchases.clear()
        this.purchases.addAll(data)
    }

    fun setRestoredPurchases(data: List<Purchase>) {
        this.restoredPurchases.clear()
        this.restoredPurchases.addAll(data)
    }

}
