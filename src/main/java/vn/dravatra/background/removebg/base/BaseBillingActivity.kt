package vn.dravatra.background.removebg.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.billing.BillingCallbacks
import vn.dravatra.background.removebg.propurchase.ProPurchaseActivity

/**
 * Home's billing: the app's subscriptions, their details, and whether one of them is bought. The
 * screen sets its own content; it hears when billing is ready and when purchases change.
 */
abstract class BaseBillingActivity : AppCompatActivity() {
    private lateinit var billing: BillingActivityLifeCycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate; launchPurchaseFlow before that fails on the uninitialized property.
        billing = BillingActivityLifeCycle(this, application)
        billing.callback = object : BillingCallbacks {
            // As a lifecycle observer, billing follows this activity's start and stop.
            override fun initialize() = lifecycle.addObserver(billing)
            override fun getInAppProductIds() = emptyList<String>()
            override fun getSubscriptionProductIds() = SUBSCRIPTION_IDS
            override fun onSetupComplete() = onBillingReady()
            override fun onBillingError(code: Int, message: String) {}
            // The premium flag is worked out again from the cache for all of the app's
            // subscriptions, not from this list alone.
            override fun onPurchases(purchases: List<Purchase>) = onPurchaseStateChanged(isPremiumUser())
            override fun onConnected() {}
            override fun onDisconnected() {}
        }
        // The callback is set first, so billing has it when initialization starts.
        billing.callback?.initialize()
    }

    /** Billing has restored the purchases and fetched the product details. */
    open fun onBillingReady() {}

    open fun onPurchaseStateChanged(isPremium: Boolean) {}

    /**
     * Null when the cache holds no details for that id, as before billing is ready.
     */
    fun findProductDetails(productId: String): ProductDetails? = BillingCache.getInstance().getProductDetail(productId)

    fun launchPurchaseFlow(productDetails: ProductDetails, listener: BillingActivityLifeCycle.PurchaseFlowListener) =
        billing.launchPurchaseFlow(productDetails, listener)

    companion object {
        /** The discount offer and the premium screen's two plans. */
        @JvmField
        val SUBSCRIPTION_IDS = listOf("premium_yearly_discount_2", ProPurchaseActivity.YEARLY, ProPurchaseActivity.WEEKLY)

        /** Whether billing reports a purchase of one of the app's subscriptions. */
        @JvmStatic
        fun isPremiumUser(): Boolean = SUBSCRIPTION_IDS.any { BillingCache.getInstance().hasPurchase(it) }
    }
}
