/*
 * Gives billing screens a shared base. onCreate sets the subclass's content view, creates a
 * BillingActivityLifeCycle, and installs and initializes the subclass's callbacks on it. The
 * protected helpers forward queries, purchases and acknowledgements to that lifecycle, returning
 * null or a fallback when it is absent. Window-inset passes drive a debounced onBillingReady hook:
 * each pass reposts a single delayed runnable on a main-thread handler, and onDestroy removes it.
 * Free-trial day counts are parsed from the period string the lifecycle reports, and
 * hasAnyPurchase checks the callback's product ids against BillingCache.
 */
package com.lanbenix.billing.base

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.billing.BillingCallbacks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Base Activity that provides shared billing lifecycle handling.
 *
 * Subclasses must provide their own content view and billing callbacks.
 */
abstract class BaseBillingActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "BaseBillingActivity"
        const val DELAY_MILLIS = 100L
    }

    /**
     * Bound to the main looper, so onBillingReady runs on the UI thread.
     */
    protected val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the one pending runnable so it can be cancelled on reschedule and in onDestroy.
     */
    protected var refreshRunnable: Runnable? = null

    protected abstract fun createContentView(): View

    protected abstract fun createBillingCallbacks(): BillingCallbacks

    protected var billingLifeCycle: BillingActivityLifeCycle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
        billingLifeCycle = BillingActivityLifeCycle(this, application)
        // The callback must be set before initialize, because initialize is reached through
        // billingLifeCycle.callback.
        billingLifeCycle?.callback = createBillingCallbacks()
        billingLifeCycle?.callback?.initialize()
    }

    override fun onDestroy() {
        // Removing the pending runnable keeps onBillingReady from firing after teardown.
        refreshRunnable?.let { handler.removeCallbacks(it) }
        super.onDestroy()
    }

    // Hook called shortly after window insets have been applied.
    protected open fun onBillingReady() {}

    // Debounce billing setup until after layout insets are applied.
    private fun scheduleBillingReady() {
        // Cancelling the previous runnable turns bursts into one call: inset passes at 0 ms and 50
        // ms give a single onBillingReady at about 150 ms.
        refreshRunnable?.let { handler.removeCallbacks(it) }
        refreshRunnable =
            Runnable {
                // The activity may have started finishing during the delay.
                if (!isFinishing && !isDestroyed) {
                    onBillingReady()
                }
            }
            refreshRunnable?.let { handler.postDelayed(it, DELAY_MILLIS) }
    }

    // Subscribes to the billing connection completable.
    @SuppressLint("AutoDispose")
    protected fun subscribeBillingState() {
        // Connects on the IO scheduler and delivers on the main thread; completion and errors
        // reach empty handlers, so nothing here reacts to either.
        billingLifeCycle
            ?.getConnectionCompletable()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}
                },
            )
    }

    protected fun consumePurchases(purchases: List<Purchase>?) {
        // A null list does nothing; any other list, empty included, goes to acknowledgePurchases.
        if (purchases != null) {
            billingLifeCycle
                ?.acknowledgePurchases(purchases)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    object : CompletableObserver {
                        override fun onComplete() {}

                        override fun onError(e: Throwable) {}

                        override fun onSubscribe(d: Disposable) {}
                    },
                )
        }
    }

    protected fun getFreeTrialDays(productDetail: ProductDetails?): Int {
        var freeTrialDays = 0
        if (productDetail != null) {
            val trialPeriod = billingLifeCycle?.getFreeTrialPeriod(productDetail)
            // The trial period is an ISO-8601 string. Only the days field is returned, so "P7D"
            // and "P1W" both give 7, while "P1M" gives 0 because months are not turned into days.
            if (!TextUtils.isEmpty(trialPeriod)) {
                freeTrialDays =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        java.time.Period
                            .parse(trialPeriod)
                            .days
                    } else {
                        org.threeten.bp.Period.parse(trialPeriod).days
                    }
            }
        }
        return freeTrialDays
    }

    protected fun getFreeTrialDaysById(productId: String): Int {
        // Reads from BillingCache, so the result stays 0 until details are cached under this
        // product id.
        val productDetail = BillingCache.getInstance().getProductDetail(productId)
        var freeTrialDays = 0
        if (productDetail != null) {
            val trialPeriod = billingLifeCycle?.getFreeTrialPeriod(productDetail)
            if (!TextUtils.isEmpty(trialPeriod)) {
                freeTrialDays =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        java.time.Period
                            .parse(trialPeriod)
                            .days
                    } else {
                        org.threeten.bp.Period.parse(trialPeriod).days
                    }
            }
        }
        return freeTrialDays
    }

    protected fun getPurchasesLiveData(): LiveData<List<Purchase>>? = billingLifeCycle?.purchases

    protected fun getProductPrice(productDetails: ProductDetails?): String =
        if (productDetails != null) {
            // In-app products use their one-time offer price, and subscriptions ask the lifecycle.
            // Null details, a missing offer or a missing lifecycle all give "Unavailable".
            if (productDetails.productType == BillingClient.ProductType.INAPP) {
                productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: "Unavailable"
            } else {
                // For subscription, use the billing lifecycle to get the price
                billingLifeCycle?.getFormattedLowestPrice(productDetails) ?: "Unavailable"
            }
        } else {
            "Unavailable"
        }

    protected fun queryProductDetails(
        productId: String,
        productType: String,
    ): Single<ProductDetails>? = billingLifeCycle?.fetchProductDetails(productId, productType)

    protected fun queryProductDetailsList(
        productIds: List<String>,
        productType: String,
    ): Single<List<ProductDetails>>? = billingLifeCycle?.fetchProductDetailsList(productIds, productType)

    protected fun getProductDetailsLiveData(): LiveData<Map<String, ProductDetails>>? = billingLifeCycle?.productDetailsData

    protected fun getPurchaseUpdates(): LiveData<List<Purchase>>? = billingLifeCycle?.purchasesData

    /**
     * Checks if the billing lifecycle is ready.
     */
    protected fun isBillingReady(): Boolean = billingLifeCycle?.checkIsIabServiceAvailable() == true

    /**
     * Checks whether any of the callback's product ids has a cached purchase.
     */
    protected fun hasAnyPurchase(): Boolean {
        val callback = billingLifeCycle?.callback ?: return false
        // Joins in-app and subscription ids. hasPurchase scans only the purchases list, not
        // inAppPurchases, and a missing callback gives false.
        val purchaseIds = callback.getInAppProductIds() + callback.getSubscriptionProductIds()
        return purchaseIds.any { BillingCache.getInstance().hasPurchase(it) }
    }

    /**
     * Checks if the billing client is ready.
     */
    protected fun isBillingSupported(): Boolean = billingLifeCycle?.isConnectionReady() == true

    protected fun applyWindowInsets(
        rootView: View,
        adjustView: View?,
        targetView: View,
    ) {
        val orientation = resources.configuration.orientation
        // In portrait, only adjustView gets a bottom margin for the system bars and targetView is
        // sized from it. In landscape, the root takes all four insets as margins.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                adjustView?.let {
                    val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.bottomMargin = systemBarsInsets.bottom
                    it.layoutParams = layoutParams
                }
                // Posting waits for layout so the height includes the new margin; a height of 0
                // leaves targetView unchanged.
                adjustView?.post {
                    val distance = adjustView.height
                    if (distance > 0) {
                        val layoutParams = targetView.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.height = distance
                        targetView.layoutParams = layoutParams
                    }
                }
                // Every inset pass reschedules, so onBillingReady follows the last pass.
                scheduleBillingReady()
                // CONSUMED stops the insets from being dispatched to child views.
                WindowInsetsCompat.CONSUMED
            }
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The cast needs the root's parent to give MarginLayoutParams; any other type
                // throws ClassCastException.
                val layoutParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = systemBarsInsets.top
                layoutParams.bottomMargin = systemBarsInsets.bottom
                layoutParams.leftMargin = systemBarsInsets.left
                layoutParams.rightMargin = systemBarsInsets.right
                rootView.layoutParams = layoutParams
                scheduleBillingReady()
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    protected fun applyImmersiveMode(isLightMode: Boolean) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Plain assignment replaces earlier flags, so calling again with false drops a light
        // status bar set before.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        if (isLightMode) {
            // Added to the LAYOUT_FULLSCREEN value, so content still draws behind the status bar.
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    protected fun launchPurchase(
        productDetails: ProductDetails?,
        purchaseFlowListener: BillingActivityLifeCycle.PurchaseFlowListener?,
    ) {
        // A null productDetails throws NullPointerException here, unless the lifecycle is null, in
        // which case the whole call is skipped.
        billingLifeCycle?.launchPurchaseFlow(productDetails!!, purchaseFlowListener)
    }

    protected fun releaseBilling() {
        // onDestroy does not call this, so subclasses must release billing themselves.
        billingLifeCycle?.onDestroy(this)
    }
}
