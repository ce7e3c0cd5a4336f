package com.lanbenix.billing.billing

import com.android.billingclient.api.Purchase

/**
 * What a billing screen supplies to its BillingActivityLifeCycle and hears back from it.
 */
interface BillingCallbacks {
    /** Called once the lifecycle exists; the screen adds it as an observer of its own lifecycle. */
    fun initialize()

    fun getInAppProductIds(): List<String>

    fun getSubscriptionProductIds(): List<String>

    /** Purchases restored and product details fetched. */
    fun onSetupComplete()

    fun onBillingError(code: Int, message: String)

    fun onPurchases(purchases: List<Purchase>)

    fun onConnected()

    fun onDisconnected()
}
