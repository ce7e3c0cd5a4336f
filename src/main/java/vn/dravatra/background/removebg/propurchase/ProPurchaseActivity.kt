package vn.dravatra.background.removebg.propurchase

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lanbenix.adsmodule.AdUnitIds
import com.lanbenix.billing.ui.ProductItem
import com.lanbenix.billing.ui.YearlyPurchaseActivity
import cutewallpapersstudio.auto.background.eraser.R

/**
 * The premium screen home opens for a result: the yearly and the weekly plan, the features they
 * unlock, and RESULT_OK once a plan is bought.
 */
class ProPurchaseActivity : YearlyPurchaseActivity() {
    /**
     * The header row has no icon, hence 0.
     */
    override val featureList = listOf(
        // The first row is the table's header: only its Free and Premium labels show.
        ProductItem(R.string.bl_premium, 0, true),
        ProductItem(R.string.pro_feature_eraser, R.drawable.ic_feature_eraser, true),
        ProductItem(R.string.pro_feature_no_ads, R.drawable.ic_feature_no_ads, false),
        ProductItem(R.string.pro_feature_filters, R.drawable.ic_feature_filters, false),
    )
    override val isAnimationEnabled = true
    override val yearlyProductId = YEARLY
    override val weeklyProductId = WEEKLY
    /**
     * The two plans only; the discount plan in BaseBillingActivity's list is not sold here.
     */
    override val subsSkus = listOf(YEARLY, WEEKLY)
    override val inAppSkus = emptyList<String>()

    override fun onPurchaseFlowEnded() {}

    /** A bought plan turns the ads off at once; home refreshes the rest on RESULT_OK. */
    override fun handlePurchaseResult(result: BillingResult, purchases: List<Purchase>?) {
        // Ads go off here without waiting for home to check billing again.
        AdUnitIds.adsDisabled = true
    }

    override fun onBillingError(code: Int, message: String) {}

    companion object {
        /**
         * These must equal the store's product ids; BaseBillingActivity's subscription list uses
         * them too.
         */
        const val YEARLY = "premium_yearly"
        const val WEEKLY = "premium_weekly"
    }
}
