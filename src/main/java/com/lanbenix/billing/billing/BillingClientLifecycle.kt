/*
 * Wraps the Play Billing client in a lifecycle-aware, app-wide singleton that connects, restores
 * purchases, queries product details and acknowledges or consumes purchases. A lifecycle owner
 * calls onCreate, which builds the client and schedules a connection attempt. A successful setup
 * triggers restorePurchases, which queries in-app and subscription purchases together, then sorts
 * and acknowledges them through handlePurchases and acknowledgePurchases. Live purchases reported
 * by onPurchasesUpdated go through the same path in additive mode. Results reach the UI through
 * LiveData fields and SingleLiveEvent fields and are mirrored into BillingCache. Disconnects retry
 * with a doubling delay that resets after a successful setup.
 */
package com.lanbenix.billing.billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.ProductDetailsStore
import com.lanbenix.billing.SingleLiveEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlin.math.min

/**
 * Registered as the billing client's purchases listener and as its connection state listener, so
 * both purchase updates and setup results come back into this object.
 */
class BillingClientLifecycle(val application: Application) :
    DefaultLifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Becomes true once purchase restoration has finished, whether it succeeded or failed, or once
     * setup has failed; it is never reset to false here.
     */
    var purchasesSynced: Boolean = false
    private var billingClient: BillingClient? = null
    /**
     * Emits the acknowledged purchase list only when it differs from the current activePurchases
     * value.
     */
    var purchasesEvent = SingleLiveEvent<List<Purchase>>()
    val purchaseResultEvent = SingleLiveEvent<PurchaseUpdateResponse>()
    /**
     * Holds the acknowledged purchases; acknowledgePurchases compares against it before posting,
     * to skip updates that change nothing.
     */
    val activePurchases = MutableLiveData<List<Purchase>>()
    /**
     * Receives the cache's pending purchases each time handlePurchases sorts a batch.
     */
    val purchasesLiveData = MutableLiveData<List<Purchase>>()

    /**
     * Posted after every restore and every failed setup, so it can carry an OK result as well as a
     * failure.
     */
    val billingErrorEvent = SingleLiveEvent<BillingResult>()
    val disconnectEvent = SingleLiveEvent<Void?>()
    val connectEvent = SingleLiveEvent<Void?>()

    // Observe these if you want to update your UI in case something goes wrong or if access to the service is lost all together

    var billingAvailable: Boolean = true
        /**
         * Set false only by a failed setup and back to true after restorePurchases finishes, even
         * when the restore query failed.
         */
        private set

    //Returns code from the setup result
    var setupResponseCode: Int = -1
        /**
         * Stays -1 until onBillingSetupFinished runs for the first time.
         */
        private set

    /**
     * Holds the product detail subscriptions so that onDestroy can dispose them.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Replaced by a fresh map on each fetchProductDetails call instead of being merged with
     * earlier results.
     */
    val productDetailsMap = MutableLiveData<Map<String, ProductDetails>>()

    /**
     * Current reconnect delay; scheduleReconnect doubles it after each use and a successful setup
     * resets it.
     */
    private var retryDelayMs = INITIAL_RETRY_DELAY_MS

    /**
     * Posts a connection attempt on the main looper after the current delay; the isReady check
     * keeps an already connected client from being restarted.
     */
    fun scheduleReconnect() {
        mainHandler.postDelayed({
            billingClient?.let { client ->
                if (!client.isReady) {
                    billingClient?.startConnection(this)
                }
            }
        }, retryDelayMs)
        // Delays used in turn are 1 s, 2 s, 4 s and so on up to 512 s, then 1024 s is capped to
        // 900 s, which is used from then on.
        retryDelayMs = min(retryDelayMs * 2, MAX_RETRY_DELAY_MS)
    }

    /**
     * Replaces the client without ending an older one, and the first connection attempt only runs
     * after the current retry delay.
     */
    private fun startConnection() {
        billingClient = BillingClient.newBuilder(application)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // The client is not connected when this method returns, so calls made right after onCreate
        // can find it not ready.
        scheduleReconnect()
    }

    /**
     * Queries in-app and subscription details in parallel and publishes whatever arrives, even if
     * one query fails. For example, three in-app results plus two subscription results produce a
     * five-entry map. When two results share a productId, the later one wins.
     */
    fun fetchProductDetails(
        oneTimeProducts: List<String>,
        subscriptionProducts: List<String>
    ): Completable {
        return Completable.create { completableEmitter ->
            val productDetailsResult = ArrayList<ProductDetails>()

            // mergeDelayError holds back an error until both queries end, and observeOn with
            // delayError true delivers the buffered lists before that error, so the partial
            // results are always collected.
            Observable.mergeDelayError(
                queryInAppDetails(oneTimeProducts).toObservable(),
                querySubsDetails(subscriptionProducts).toObservable()
            ).doOnSubscribe {
                // Tracked here so that onDestroy can cancel a query still in flight.
                disposables.add(it)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(object : Observer<List<ProductDetails>> {
                    override fun onSubscribe(disposable: Disposable) {}

                    override fun onNext(productDetails: List<ProductDetails>) {
                        productDetailsResult.addAll(productDetails)
                    }

                    // Builds the productId map from every collected result, then posts it, merges
                    // it into ProductDetailsStore and caches it before signalling completion.
                    override fun onComplete() {
                        val map = HashMap<String, ProductDetails>()
                        for (productDetail in productDetailsResult) {
                            map[productDetail.productId] = productDetail
                        }
                        productDetailsMap.postValue(map)
                        ProductDetailsStore.productDetails += map
                        BillingCache.getInstance().putProductDetails(productDetailsResult)
                        completableEmitter.onComplete()
                    }

                    // Publishes the same partial map as onComplete before failing, so callers
                    // still see any details that did load.
                    override fun onError(throwable: Throwable) {
                        val map = HashMap<String, ProductDetails>()
                        for (productDetail in productDetailsResult) {
                            map[productDetail.productId] = productDetail
                        }
                        productDetailsMap.postValue(map)
                        ProductDetailsStore.productDetails += map
                        BillingCache.getInstance().putProductDetails(productDetailsResult)
                        completableEmitter.onError(throwable)
                    }
                })
        }
    }

    /**
     * Wraps a one-product query. An OK response with an empty list is turned into an error whose
     * message starts with the OK code, so callers only ever get a real ProductDetails.
     */
    fun queryProductDetailsSingle(
        productId: String,
        productType: String
    ): Single<ProductDetails> {
        return Single.create<ProductDetails> { emitter ->
            val listener = ProductDetailsResponseListener { billingResult, productDetails ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The query returns no details for unknown or unavailable ids, so an empty
                    // list is treated as a failure.
                    if (productDetails.isEmpty()) {
                        emitter.onError(
                            Throwable(billingResult.responseCode.toString() + ": " + billingResult.debugMessage)
                        )
                    } else {
                        emitter.onSuccess(productDetails[0])
                        BillingCache.getInstance().putProductDetail(productDetails[0])
                    }
                } else {
                    emitter.onError(
                        Throwable(billingResult.responseCode.toString() + ": " + billingResult.debugMessage)
                    )
                }
            }
            sendProductDetailsQuery(listOf(productId), productType, listener)
        }
    }

    /**
     * Unlike the single-product query, an OK response with an empty list succeeds with that empty
     * list; disposed emitters are skipped, but the result is still cached.
     */
    fun queryProductDetailsListSingle(
        productIds: List<String>,
        productType: String
    ): Single<List<ProductDetails>> {
        return Single.create<List<ProductDetails>> { emitter ->
            sendProductDetailsQuery(productIds, productType) { billingResult, productDetails ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(productDetails)
                    }
                    BillingCache.getInstance().putProductDetails(productDetails)
                } else if (!emitter.isDisposed) {
                    emitter.onError(
                        Throwable(billingResult.responseCode.toString() + ": " + billingResult.debugMessage)
                    )
                }
            }
        }
    }

    /**
     * Sends one query in which every id carries the same product type, so in-app and subscription
     * ids must go through separate calls.
     */
    private fun sendProductDetailsQuery(
        productList: List<String>,
        productType: String,
        listener: ProductDetailsResponseListener
    ) {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(productType)
                    .build()
            })
            .build()
        // With no client the listener is never called, so the Single that wraps this call never
        // completes.
        billingClient?.queryProductDetailsAsync(params, listener)
    }

    /**
     * Used only by fetchProductDetails; it checks isDisposed so that a late response after
     * disposal is dropped.
     */
    private fun queryInAppDetails(products: List<String>): Single<List<ProductDetails>> {
        return Single.create { single ->
            sendProductDetailsQuery(products, BillingClient.ProductType.INAPP) { billingResult, productDetails ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (!single.isDisposed) {
                        single.onSuccess(productDetails)
                    }
                } else if (!single.isDisposed) {
                    single.onError(Throwable(billingResult.responseCode.toString() + ": " + billingResult.debugMessage))
                }
            }
        }
    }

    /**
     * Mirrors queryInAppDetails for subscription products.
     */
    private fun querySubsDetails(products: List<String>): Single<List<ProductDetails>> {
        return Single.create { single ->
            sendProductDetailsQuery(products, BillingClient.ProductType.SUBS) { billingResult, productDetails ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (!single.isDisposed) {
                        single.onSuccess(productDetails)
                    }
                } else if (!single.isDisposed) {
                    single.onError(Throwable(billingResult.responseCode.toString() + ": " + billingResult.debugMessage))
                }
            }
        }
    }

    /**
     * Single.zip waits for both type queries, and if either one fails the whole result fails.
     */
    private fun zipPurchases(): Single<Pair<BillingResult, List<Purchase>>> {
        return Single.zip(
            queryPurchasesByType(BillingClient.ProductType.INAPP),
            queryPurchasesByType(BillingClient.ProductType.SUBS)
        ) { inAppResult, subsResult ->
            mergeQueryResults(inAppResult, subsResult)
        }
    }

    /**
     * Emits the raw BillingResult alongside the list and never errors on a bad response code, so
     * callers must inspect the pair's first element.
     */
    private fun queryPurchasesByType(productType: String): Single<Pair<BillingResult, List<Purchase>>> {
        return Single.create<Pair<BillingResult, List<Purchase>>> { emitter ->
            billingClient?.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build()
            ) { billingResult, purchases ->
                emitter.onSuccess(Pair(billingResult, purchases))
            }
        }
    }

    /**
     * Concatenates the lists as in-app purchases first, then subscriptions.
     */
    private fun mergeQueryResults(
        inAppResult: Pair<BillingResult, List<Purchase>>,
        subsResult: Pair<BillingResult, List<Purchase>>
    ): Pair<BillingResult, List<Purchase>> {
        val combinedPurchases = mutableListOf<Purchase>()
        combinedPurchases.addAll(inAppResult.second)
        combinedPurchases.addAll(subsResult.second)
        // Only the subscription query's BillingResult is carried forward; the in-app response code
        // is dropped here.
        return Pair(subsResult.first, combinedPurchases)
    }

    /**
     * Runs a full resync after setup. The cache is cleared and rebuilt, and whether
     * acknowledgement succeeds or fails the connection is marked available and the results are
     * posted.
     */
    fun restorePurchases() {
        zipPurchases()
            .subscribe(object : SingleObserver<Pair<BillingResult, List<Purchase>>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onSuccess(result: Pair<BillingResult, List<Purchase>>) {
                    val billingResult = result.first
                    val purchasesList = result.second

                    // The false flag makes handlePurchases clear the cache first and makes
                    // acknowledgePurchases replace the stored purchases instead of appending to
                    // them.
                    handlePurchases(purchasesList, false).subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onComplete() {
                            billingConnectEvent(billingResult, purchasesList)
                        }

                        override fun onError(e: Throwable) {
                            billingConnectEvent(billingResult, purchasesList)
                        }

                        // Shared by both outcomes of acknowledgement, so listeners get connect,
                        // result and error events in the same order either way.
                        private fun billingConnectEvent(
                            billingResult: BillingResult,
                            purchasesList: List<Purchase>
                        ) {
                            connectEvent.call()
                            billingAvailable = true
                            purchaseResultEvent.postValue(
                                PurchaseUpdateResponse(
                                    billingResult,
                                    purchasesList
                                )
                            )
                            // Posted even when the result is OK, so billingErrorEvent observers
                            // must check the response code themselves.
                            billingErrorEvent.postValue(billingResult)
                            purchasesSynced = true
                        }
                    })
                }

                // The zipped query failed, so a generic ERROR result is built to report it; no
                // purchase result event is posted on this path.
                override fun onError(t: Throwable) {
                    val billingResult = BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.ERROR).build()
                    connectEvent.call()
                    billingAvailable = true
                    billingErrorEvent.postValue(billingResult)
                    purchasesSynced = true
                }
            })
    }

    /**
     * Sorts purchases by state and caches the pending and other ones, then returns the
     * acknowledgement work for the purchased ones. The cache clearing and sorting run when this
     * method is called, not when the returned Completable is subscribed.
     */
    private fun handlePurchases(
        purchases: List<Purchase>,
        isProduction: Boolean
    ): Completable {
        // A false flag means a full resync, so stale purchases and pending purchases are wiped
        // before the new list is stored.
        if (!isProduction) {
            BillingCache.getInstance().clearPurchases()
            BillingCache.getInstance().clearPendingPurchases()
        }
        val purchasedList = mutableListOf<Purchase>()
        val pendingList = mutableListOf<Purchase>()
        for (purchase in purchases) {
            // Only purchases in the PURCHASED state are acknowledged; states other than PURCHASED
            // and PENDING go to the "other" bucket.
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> purchasedList.add(purchase)
                Purchase.PurchaseState.PENDING -> {
                    pendingList.add(purchase)
                    BillingCache.getInstance().addPendingPurchase(purchase)
                }
                else -> BillingCache.getInstance().addOtherPurchase(purchase)
            }
        }
        // Posts the whole cached pending list, which in additive mode still holds pending entries
        // from earlier batches.
        purchasesLiveData.postValue(BillingCache.getInstance().pendingPurchases)
        return acknowledgePurchases(purchasedList, isProduction)
    }

    /**
     * Acknowledges the purchases one after another and collects those that succeed. A purchase
     * that still fails is left out of the list, and the Completable still completes.
     */
    fun acknowledgePurchases(purchases: List<Purchase>, isProduction: Boolean): Completable {
        // retry(2) allows up to three attempts per purchase, after which onErrorResumeWith
        // swallows the failure so one bad purchase does not stop the others.
        val singleList = purchases.toList()
            .map { purchase ->
                acknowledgePurchaseSingle(purchase)
                    .toObservable()
                    .retry(2)
                    .onErrorResumeWith(Observable.empty())
            }
        val acknowledgePurchases = mutableListOf<Purchase>()
        return Observable.concat(singleList)
            .doOnNext {
                acknowledgePurchases.add(it)
            }
            .doOnError { t ->
                Log.d(TAG, "onError: ${t.message}")
            }
            .doFinally {
                // doFinally runs after every acknowledgement has finished or the stream is
                // disposed, and then updates the cache and the LiveData fields.
                if (!isProduction) {
                    BillingCache.getInstance().setPurchases(acknowledgePurchases)
                    if (!purchasesEqual(activePurchases.value, acknowledgePurchases)) {
                        activePurchases.postValue(acknowledgePurchases)
                        purchasesEvent.postValue(acknowledgePurchases)
                    }
                } else {
                    // In additive mode the new acknowledgements are appended to the cache, and
                    // observers then receive the cache's full purchase list rather than only this
                    // batch.
                    BillingCache.getInstance().addPurchases(acknowledgePurchases)
                    if (!purchasesEqual(activePurchases.value, acknowledgePurchases)) {
                        activePurchases.postValue(BillingCache.getInstance().purchases)
                        purchasesEvent.postValue(BillingCache.getInstance().purchases)
                    }
                }
            }.ignoreElements()
    }

    /**
     * Emits the purchase once it is acknowledged; purchases that are already acknowledged succeed
     * at once without a network call.
     */
    private fun acknowledgePurchaseSingle(purchase: Purchase): Single<Purchase> {
        return Single.create { emitter ->
            if (purchase.isAcknowledged) {
                emitter.onSuccess(purchase)
                return@create
            }
            billingClient?.let { client ->
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                // Any response code other than OK becomes an error, which the retry in
                // acknowledgePurchases catches.
                client.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        emitter.onSuccess(purchase)
                    } else {
                        emitter.onError(
                            Throwable(
                                billingResult.responseCode.toString() + ": " + billingResult.debugMessage
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Starts a consume call for each purchase held in activePurchases; the toList copy guards
     * against the LiveData value being replaced while the calls are issued.
     */
    fun consumeActivePurchases(): Completable {
        return Completable.create { emitter ->
            activePurchases.value?.toList()?.forEach { purchase ->
                billingClient?.let { client ->
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    client.consumeAsync(consumeParams) { _, _ ->
                        // Ignore result silently
                    }
                }
            }
            // Completes right after the consume calls are issued, before their results arrive, and
            // the new state is not reflected in activePurchases.
            emitter.onComplete()
        }
    }

    /**
     * Same fire-and-forget consume behaviour as consumeActivePurchases, but for a given list; null
     * entries are skipped.
     */
    fun consumePurchases(purchases: List<Purchase?>): Completable {
        return Completable.create { emitter ->
            purchases.toList().forEach { purchase ->
                purchase?.let {
                    billingClient?.let { client ->
                        val consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(it.purchaseToken)
                            .build()
                        client.consumeAsync(consumeParams) { _, _ ->
                            // Ignore result silently
                        }
                    }
                }
            }
            emitter.onComplete()
        }
    }

    /**
     * Two null lists count as equal and a single null counts as different; otherwise both lists
     * are sorted by orderId and compared element by element, so order does not matter.
     */
    private fun purchasesEqual(listA: List<Purchase>?, listB: List<Purchase>?): Boolean {
        return when {
            listA == null && listB == null -> true
            listA == null || listB == null -> false
            else -> {
                val sortedA = listA.sortedBy { it.orderId }
                val sortedB = listB.sortedBy { it.orderId }
                sortedA == sortedB
            }
        }
    }

    /**
     * Returns true only for an OK response. A disconnected service also schedules a reconnect, and
     * a missing client gives a null code, which is logged and returns false.
     */
    fun isSubscriptionSupported(): Boolean {
        val billingResult = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        when (billingResult?.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> scheduleReconnect()
            BillingClient.BillingResponseCode.OK -> return true
            else -> Log.w(TAG, "isSubscriptionSupported() error: ${billingResult?.debugMessage}")
        }
        return false
    }

    /**
     * A client that is not ready is only logged and the flow is launched anyway; without a client
     * nothing happens.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        billingClient?.let { client ->
            if (!client.isReady) {
                Log.e(TAG, "launchBillingFlow: BillingClient is not ready")
            }
            client.launchBillingFlow(activity, params)
        }
    }

    /**
     * Connection setup is tied to the owner's onCreate, so the observer has to be added before the
     * owner is created for billing to start.
     */
    override fun onCreate(owner: LifecycleOwner) {
        startConnection()
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    /**
     * Handles purchases made while connected. An OK response with a list is acknowledged in
     * additive mode and then posted, whatever the acknowledgement outcome.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // An OK response can come with no list, which is posted as a null purchase list.
            if (purchases == null) {
                Log.i(TAG, "onPurchasesUpdated: null purchase list, thread: ${Thread.currentThread()}")
                purchaseResultEvent.postValue(PurchaseUpdateResponse(billingResult, null))
                return
            }
            handlePurchases(purchases, true).subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}

                override fun onComplete() {
                    purchaseResultEvent.postValue(PurchaseUpdateResponse(billingResult, purchases))
                }

                override fun onError(e: Throwable) {
                    purchaseResultEvent.postValue(PurchaseUpdateResponse(billingResult, purchases))
                }
            })
        } else {
            // Non-OK responses, such as a cancelled flow, are passed on without touching the
            // cache.
            purchaseResultEvent.postValue(PurchaseUpdateResponse(billingResult, purchases))
        }
    }

    /**
     * Disposes the product queries and closes the connection only if it is ready.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disposables.clear()
        billingClient?.let {
            if (it.isReady) {
                it.endConnection()
            }
        }
    }

    /**
     * Records the setup code. Success resets the backoff and starts a resync, while failure marks
     * billing unavailable and schedules no retry.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(
            TAG,
            "onBillingSetupFinished: $responseCode $debugMessage  thread: ${Thread.currentThread()}"
        )
        setupResponseCode = responseCode

        // The delay is reset before the resync, so a later disconnect starts its backoff again at
        // 1 s.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            retryDelayMs = INITIAL_RETRY_DELAY_MS
            restorePurchases()
        } else {
            // purchasesSynced is set to true here as well, so code waiting on it can move on even
            // without a connection.
            billingAvailable = false
            billingErrorEvent.postValue(billingResult)
            purchasesSynced = true
        }
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    /**
     * Signals the disconnect and retries using the current backoff delay.
     */
    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected, thread: ${Thread.currentThread()}")
        disconnectEvent.call()
        scheduleReconnect()
    }

    companion object {
        private const val TAG = "BillingLifecycle"
        private const val INITIAL_RETRY_DELAY_MS = 1000L
        /**
         * The reconnect delay is capped at 15 minutes, which is 900000 ms.
         */
        private const val MAX_RETRY_DELAY_MS = 15 * 60 * 1000L

        /**
         * Volatile makes the instance written inside the synchronized block visible to threads
         * reading it without the lock.
         */
        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        /**
         * Shared by all reconnect attempts, so retries always run on the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Double-checked creation of the single instance; app is used only by the first call, and
         * later calls get the instance that already exists.
         */
        fun getInstance(app: Application) =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingClientLifecycle(app).also { INSTANCE = it }
            }
    }
}
