/*
 * Connects one Activity's lifecycle to a BillingClientLifecycle and turns its events into calls on
 * a BillingCallbacks and on a one-shot PurchaseFlowListener. On onCreate it creates the client,
 * registers it with the same owner and observes its LiveData events. After a successful setup
 * report it fetches product details before signalling onSetupComplete. Purchase flows store their
 * listener in pendingCallback, which notifyPurchaseResult uses once and then clears. Every other
 * public method needs onCreate to have run first, because billingClientLifecycle and
 * lifecycleOwner are lateinit and throw UninitializedPropertyAccessException until then.
 */
package com.lanbenix.billing.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class BillingActivityLifeCycle(
    private val activity: Activity,
    private val application: Application
) :
    DefaultLifecycleObserver {
    private lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * These nullable fields stay null until onCreate and then refer directly to the client's own
     * LiveData objects.
     */
    var purchasesData: MutableLiveData<List<Purchase>>? = null
    var purchases: LiveData<List<Purchase>>? = null
    var productDetailsData: MutableLiveData<Map<String, ProductDetails>>? = null
    /**
     * While null, every callback?.call in this class silently drops its event.
     */
    var callback: BillingCallbacks? = null

    /**
     * Holds the listener of the most recent launchPurchaseFlow call until one purchase result is
     * delivered to it.
     */
    private var pendingCallback: PurchaseFlowListener? = null
    private lateinit var lifecycleOwner: LifecycleOwner

    /**
     * On OK, fetches details for the ids supplied by callback, or empty lists if callback is null,
     * then calls onSetupComplete on the main thread. If that fetch fails, the original
     * responseCode and debugMessage are reported rather than the thrown error.
     */
    private fun handleBillingResponse(responseCode: Int, debugMessage: String) {
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            val inAppProductIds = callback?.getInAppProductIds() ?: ArrayList()
            val subsProductIds = callback?.getSubscriptionProductIds() ?: ArrayList()

            billingClientLifecycle
                .fetchProductDetails(
                    oneTimeProducts = inAppProductIds,
                    subscriptionProducts = subsProductIds
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onComplete() {
                        callback?.onSetupComplete()
                    }

                    override fun onError(e: Throwable) {
                        callback?.onBillingError(responseCode, debugMessage)
                    }

                })
        } else {
            callback?.onBillingError(responseCode, debugMessage)
        }
    }

    /**
     * Registering the client as an observer of the same owner lets it receive the owner's
     * lifecycle callbacks alongside this class.
     */
    private fun setupBillingClient(owner: LifecycleOwner) {
        this.billingClientLifecycle = BillingClientLifecycle(application)

        val lifecycle = owner.lifecycle
        lifecycle.addObserver(billingClientLifecycle)

        this.purchasesData = billingClientLifecycle.activePurchases
        this.purchases = billingClientLifecycle.purchasesLiveData
        this.productDetailsData = billingClientLifecycle.productDetailsMap
    }

    /**
     * Observers are bound to lifecycleOwner, so LiveData stops delivering to them once the owner
     * is destroyed.
     */
    private fun observeBillingEvents() {
        billingClientLifecycle.purchaseResultEvent.observe(lifecycleOwner)
        { purchaseUpdateResponse ->
            notifyPurchaseResult(
                billingResult = purchaseUpdateResponse.billingResult,
                purchases = purchaseUpdateResponse.purchases
            )
        }

        billingClientLifecycle.purchasesEvent.observe(lifecycleOwner)
        { list ->
            callback?.onPurchases(list ?: ArrayList())
        }

        billingClientLifecycle.billingErrorEvent.observe(lifecycleOwner)
        { billingError ->
            handleBillingResponse(
                responseCode = billingError.responseCode,
                debugMessage = billingError.debugMessage
            )
        }

        billingClientLifecycle.connectEvent.observe(lifecycleOwner)
        {
            callback?.onConnected()
        }

        billingClientLifecycle.disconnectEvent.observe(lifecycleOwner)
        {
            callback?.onDisconnected()
        }
    }

    /**
     * Clearing after delivery means a later purchase update with no new launch reaches no
     * listener.
     */
    private fun notifyPurchaseResult(billingResult: BillingResult, purchases: List<Purchase>?) {
        pendingCallback?.onPurchaseResult(billingResult, purchases)
        pendingCallback = null
    }

    /**
     * The listener is stored before launching so the result event can find it. If a subscription
     * has no offer details, no flow is launched and the listener stays pending until the next
     * result.
     */
    fun launchPurchaseFlow(productDetails: ProductDetails, listener: PurchaseFlowListener?) {
        pendingCallback = listener
        val isOneTimePurchase = productDetails.productType == BillingClient.ProductType.INAPP

        if (isOneTimePurchase) {
            billingClientLifecycle.launchBillingFlow(activity, buildProductParams(productDetails).build())
        } else {
            val bestOfferToken = productDetails.subscriptionOfferDetails?.let {
                findLeastPricedOfferToken(it)
            }

            bestOfferToken?.let { offerToken ->
                billingClientLifecycle.launchBillingFlow(activity, buildOfferParams(productDetails, offerToken).build())
            }
        }
    }

    private fun buildProductParams(productDetails: ProductDetails): BillingFlowParams.Builder {
        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                )
            )
    }

    private fun buildOfferParams(productDetails: ProductDetails, offerToken: String): BillingFlowParams.Builder {
        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
    }

    /**
     * Scans every pricing phase of every offer and keeps the token of the offer owning the single
     * cheapest phase; strict less-than keeps the first offer on ties. Example: offer A has phases
     * 0 and 9990000 and offer B has 4990000, so A wins because of its free phase. An empty list
     * returns the initial value unchanged.
     */
    private fun findLeastPricedOfferToken(offerDetails: List<ProductDetails.SubscriptionOfferDetails>): String {
        var leastOfferToken: String = ""
        if (offerDetails.isNotEmpty()) {
            var currentMinPriceMicros = Long.MAX_VALUE

            for (offer in offerDetails) {
                for (price in offer.pricingPhases.pricingPhaseList) {
                    if (price.priceAmountMicros < currentMinPriceMicros) {
                        currentMinPriceMicros = price.priceAmountMicros
                        leastOfferToken = offer.offerToken
                    }
                }
            }
        }
        return leastOfferToken
    }

    fun callReconnect() {
        billingClientLifecycle.scheduleReconnect()
    }

    override fun onCreate(owner: LifecycleOwner) {
        this.lifecycleOwner = owner
        setupBillingClient(owner)
        observeBillingEvents()
    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    /**
     * Purchases are restored on resume only when both client flags are true.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (billingClientLifecycle.billingAvailable && billingClientLifecycle.purchasesSynced) {
            billingClientLifecycle.restorePurchases()
        }
    }

    override fun onPause(owner: LifecycleOwner) {

    }

    /**
     * Despite its name, this returns the client's consumeActivePurchases Completable.
     */
    fun getConnectionCompletable(): Completable {
        return billingClientLifecycle
            .consumeActivePurchases()
    }

    fun acknowledgePurchases(purchase: List<Purchase>): Completable {
        return billingClientLifecycle.acknowledgePurchases(purchase, true)
    }

    /**
     * Returns the billingPeriod of the first zero-priced phase in offer order. Non-subscription
     * products, missing offers and offers with no free phase all fall through to the empty return.
     */
    fun getFreeTrialPeriod(productDetails: ProductDetails): String {
        if (productDetails.productType == BillingClient.ProductType.SUBS) {
            productDetails.subscriptionOfferDetails?.let { subscriptionOfferDetailsList ->
                if (subscriptionOfferDetailsList.isNotEmpty()) {
                    for (offerDetails in subscriptionOfferDetailsList) {
                        for (pricingPhase in offerDetails.pricingPhases.pricingPhaseList) {
                            if (pricingPhase.priceAmountMicros == 0L) {
                                return pricingPhase.billingPeriod
                            }
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Example: phases 0, 4990000 and 2990000 yield the formattedPrice of the 2990000 phase. The
     * range excludes values equal to the current minimum, so the first phase at a given price
     * wins. "Unavailable" is returned when nothing is priced above zero.
     */
    fun getFormattedLowestPrice(productDetails: ProductDetails): String {
        var lowestMicrosPrice: Long = Long.MAX_VALUE
        var lowestFormattedPrice = "Unavailable"

        productDetails.subscriptionOfferDetails?.let { subscriptionOfferDetailsList ->
            if (subscriptionOfferDetailsList.isNotEmpty()) {
                for (offerDetails in subscriptionOfferDetailsList) {
                    for (pricingPhase in offerDetails.pricingPhases.pricingPhaseList) {
                        val priceMicros = pricingPhase.priceAmountMicros
                        // free phases (0 micros) are skipped
                        if (priceMicros in 1 until lowestMicrosPrice) {
                            lowestMicrosPrice = pricingPhase.priceAmountMicros
                            lowestFormattedPrice = pricingPhase.formattedPrice
                        }
                    }
                }
            }
        }
        return lowestFormattedPrice
    }

    /**
     * Keeps the offers whose offerTags contain the tag, in their original order.
     */
    private fun filterByTag(
        offerList: List<ProductDetails.SubscriptionOfferDetails>,
        tag: String
    ): List<ProductDetails.SubscriptionOfferDetails> {
        val taggedOffers: MutableList<ProductDetails.SubscriptionOfferDetails> = mutableListOf()
        offerList.forEach {
            if (it.offerTags.contains(tag)) taggedOffers.add(it)
        }
        return taggedOffers
    }

    /**
     * Forwards destruction explicitly, in addition to the client's own registration as an observer
     * of the owner.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        billingClientLifecycle.onDestroy(owner)
    }

    /**
     * Adding the subscription's disposable to the client's disposables ties its cleanup to the
     * client. The work runs on the io scheduler and results arrive on the main thread.
     */
    fun fetchProductDetails(productId: String, productType: String): Single<ProductDetails> {
        return billingClientLifecycle
            .queryProductDetailsSingle(productId, productType)
            .doOnSubscribe { billingClientLifecycle.disposables.add(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchProductDetailsList(productIds: List<String>, productType: String): Single<List<ProductDetails>> {
        return billingClientLifecycle
            .queryProductDetailsListSingle(productIds, productType)
            .doOnSubscribe { billingClientLifecycle.disposables.add(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Throws until purchasesSynced is true. After that, the answer depends only on whether the
     * stored setup response code was OK.
     */
    fun checkIsIabServiceAvailable(): Boolean {
        if (!billingClientLifecycle.purchasesSynced) {
            throw RuntimeException("Cannot call isIabServiceAvailable while Billing Client Initializer not finish!")
        }
        return billingClientLifecycle.setupResponseCode == BillingClient.BillingResponseCode.OK
    }

    fun isConnectionReady(): Boolean {
        return billingClientLifecycle.isSubscriptionSupported()
    }

    /**
     * The listener is passed to launchPurchaseFlow, and notifyPurchaseResult calls
     * onPurchaseResult.
     */
    interface PurchaseFlowListener {
        fun onFlowStarted()
        fun onPurchaseResult(billingResult: BillingResult, purchases: List<Purchase>?)
    }
}
