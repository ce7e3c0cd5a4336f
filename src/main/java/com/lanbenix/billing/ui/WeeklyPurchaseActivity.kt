/*
 * A paywall screen that shows the price of one weekly product, switches to free-trial wording when
 * the offer has trial days, and starts that product's purchase. Subclasses supply the product and
 * subscription ids and the feature list, and they react to billing errors, to setup completion and
 * to finished purchases. onCreate builds the views and wires clicks and the loading overlay. It
 * then fills the prices from ProductDetailsStore when that store already holds details. Otherwise
 * onSetupComplete observes the product details and passes them to onProductsLoaded, which also
 * writes them back into the store.
 */
package com.lanbenix.billing.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.BillingCache
import com.lanbenix.billing.ProductDetailsStore
import com.lanbenix.billing.R
import com.lanbenix.billing.SingleLiveEvent
import com.lanbenix.billing.base.BaseBillingActivity
import com.lanbenix.billing.billing.BillingActivityLifeCycle
import com.lanbenix.billing.billing.BillingCallbacks
import com.lanbenix.billing.ext.buildLegalLinksText
import com.lanbenix.billing.ext.enableEdgeToEdgeWithTheme
import com.lanbenix.billing.ext.openPrivacyPolicy
import com.lanbenix.billing.ext.openTermsOfService
import com.bumptech.glide.Glide
import prefs.PremiumPrefs
import databinding.WeeklyPurchaseBinding

abstract class WeeklyPurchaseActivity : BaseBillingActivity() {
    private val binding by lazy {
        WeeklyPurchaseBinding.inflate(layoutInflater)
    }
    /**
     * True while prices are pending. It is cleared when billing setup completes, when billing
     * fails, or when cached details exist, and observeLoading turns it into the visibility of
     * llLoading.
     */
    private val loadingState = SingleLiveEvent<Boolean>()
    override fun createBillingCallbacks() = object : BillingCallbacks {
        override fun getInAppProductIds() = this@WeeklyPurchaseActivity.getProductIds()

        override fun getSubscriptionProductIds() = this@WeeklyPurchaseActivity.getSubscriptionIds()

        override fun onPurchases(purchases: List<Purchase>) {}

        // Loading is cleared first so the overlay never stays up. If a purchase already exists the
        // screen closes; otherwise the details LiveData is observed, and a null LiveData leaves
        // the price texts untouched. onPurchaseDone runs in both branches, even right after
        // finish().
        override fun onSetupComplete() {
            loadingState.value = false
            if (hasAnyPurchase()) {
                finish()
            } else {
                getProductDetailsLiveData()?.observe(this@WeeklyPurchaseActivity) { products ->
                    onProductsLoaded(products)
                }
            }
            this@WeeklyPurchaseActivity.onPurchaseDone()
        }

        override fun onConnected() {}

        // Clears the overlay before handing the code and message to the subclass.
        override fun onBillingError(responseCode: Int, debugMessage: String) {
            loadingState.value = false
            this@WeeklyPurchaseActivity.onBillingError(responseCode, debugMessage)
        }

        // Registers billingLifeCycle as a lifecycle observer only when it is non-null.
        override fun initialize() {
            billingLifeCycle?.let { lifecycle.addObserver(it) }
        }

        override fun onDisconnected() {}
    }

    abstract fun onBillingError(errorCode: Int, errorMessage: String)
    abstract fun onPurchaseDone()
    abstract fun getProductIds(): List<String>
    abstract fun getProductId(): String
    abstract fun getSubscriptionIds(): List<String>
    abstract fun getProducts(): List<ProductItem>
    abstract fun onPurchaseUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase?>?,
    )

    override fun createContentView() = binding.root

    /**
     * Also called directly from setupContent during onCreate, so the header and title width are
     * set even before billing connects.
     */
    override fun onBillingReady() {
        val typedValue = android.util.TypedValue()
        theme.resolveAttribute(R.attr.bl_header_image, typedValue, true)
        // Load the themed header image once the view has been laid out
        binding.setAspectRatio.post {
            // Glide rejects loads for a destroyed activity, so a post that runs after the screen
            // closes is skipped.
            if (!isFinishing && !isDestroyed) {
                Glide.with(this)
                    .load(typedValue.resourceId)
                    .override(1000)
                    .into(binding.setAspectRatio)
            }
        }
        // Read after layout: from onCreate both widths are still 0, which would hide the title.
        binding.stickerView.post {
            // For example, a 1080 px photoView minus a 144 px hideOverlay caps the title at 936
            // px.
            binding.stickerView.setMaxWidth(binding.photoView.width - binding.hideOverlay.width)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.enableEdgeToEdgeWithTheme()
        super.onCreate(savedInstanceState)
        loadingState.value = true
        setupContent()
        setupClickListeners()
        observeLoading()
        // With non-empty cached details the prices appear at once, without waiting for the billing
        // setup.
        val cached = ProductDetailsStore.productDetails
        if (cached.isEmpty()) {
            loadingState.value = true
        } else {
            loadingState.value = false
            onProductsLoaded(cached)
        }
    }

    private fun onProductsLoaded(products: Map<String, ProductDetails>) {
        // A missing product id leaves the price texts as inflated. The whole map is still stored,
        // so the next open is prefilled.
        val targetProduct = products[getProductId()]
        if (targetProduct != null) {
            updatePriceTexts(
                price = getProductPrice(targetProduct),
                trialDays = getFreeTrialDays(targetProduct),
            )
        }
        ProductDetailsStore.productDetails = products
    }

    private fun setupClickListeners() {
        // Reads the detail from BillingCache, not ProductDetailsStore; a null detail makes
        // startPurchase do nothing.
        binding.filterPreviews.setOnClickListener {
            val productDetail =
                BillingCache.getInstance().getProductDetail(getProductId())
            startPurchase(productDetail)
        }
        binding.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun setupContent() {
        onBillingReady()
        binding.bottomPanel.apply {
            adapter = ProFeatureAdapter().apply {
                setItems(getProducts())
            }
            layoutManager = LinearLayoutManager(
                this@WeeklyPurchaseActivity,
                RecyclerView.VERTICAL,
                false
            )
        }
        // With resolveRefs set to true, data holds the resolved color int of bl_link_color, which
        // is used for both link spans.
        val typedValue = android.util.TypedValue()
        val colorAttr = R.attr.bl_link_color
        theme.resolveAttribute(
            colorAttr,
            typedValue,
            true,
        )
        val primaryColor = typedValue.data
        val termsText = getString(R.string.bl_terms)
        val privacyText = getString(R.string.bl_privacy_policy)
        // The full sentence embeds the same terms and privacy strings that buildLegalLinksText
        // then locates and turns into clickable spans.
        val fullText = getString(R.string.bl_description_terms_policy, termsText, privacyText)
        val linkedText = buildLegalLinksText(
            text = fullText,
            termsText = termsText,
            privacyText = privacyText,
            linkColor = primaryColor,
            onOpenTerms = { this@WeeklyPurchaseActivity.openTermsOfService() },
            onOpenPrivacyPolicy = { this@WeeklyPurchaseActivity.openPrivacyPolicy() },
        )
        binding.overlayImageView.apply {
            text = linkedText
            // Without LinkMovementMethod the spans are drawn but taps on them are not delivered.
            movementMethod = LinkMovementMethod.getInstance()
        }
        // Insets are applied here and again each time updatePriceTexts changes the texts.
        applyWindowInsets(
            binding.root,
            binding.backgroundImageView,
            binding.view
        )
    }

    private fun observeLoading() {
        // The observer is tied to this activity's lifecycle, so updates stop once it is destroyed.
        loadingState.observe(this) { isLoading ->
            binding.llLoading.root.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun onDiscountPriceLoaded(price: String) {
        binding.imageContainer.text = getString(R.string.bl_price_title, price)
        binding.filterPreviews.text = getString(R.string.bl_continue)
        binding.drawingView.text = getString(R.string.bl_price_description, price)
    }

    private fun onTrialPriceLoaded(price: String, trialDays: Int) {
        binding.imageContainer.text = getString(R.string.bl_trial_title, price, trialDays)
        binding.filterPreviews.text = getString(R.string.bl_start_free_trial)
        binding.drawingView.text = getString(R.string.bl_trial_description, price, trialDays)
    }

    private fun updatePriceTexts(
        price: String,
        trialDays: Int,
    ) {
        // Example: price "$3.99" with trialDays 3 shows the trial title and the start-free-trial
        // button, while trialDays 0 shows the discount wording with "continue". canvasContainer
        // gets the weekly price in either case.
        if (trialDays > 0) {
            onTrialPriceLoaded(price, trialDays)
        } else {
            onDiscountPriceLoaded(price)
        }
        binding.canvasContainer.text =
            getString(R.string.bl_weekly_price, price)
        applyWindowInsets(
            binding.root,
            binding.backgroundImageView,
            binding.view
        )
    }

    /**
     * A null product starts no flow and gives no feedback.
     */
    private fun startPurchase(product: ProductDetails?) {
        product?.let { product ->
            launchPurchase(
                productDetails = product,
                purchaseFlowListener = object : BillingActivityLifeCycle.PurchaseFlowListener {
                    override fun onFlowStarted() {
                    }

                    override fun onPurchaseResult(
                        billingResult: BillingResult,
                        purchases: List<Purchase>?,
                    ) {
                        // Acts only when hasAnyPurchase() is true. It marks premium, notifies the
                        // subclass, returns RESULT_OK and closes. Otherwise the screen stays open
                        // and billingResult is ignored here.
                        if (hasAnyPurchase()) {
                            PremiumPrefs.setPremium(this@WeeklyPurchaseActivity, true)
                            onPurchaseUpdated(billingResult, purchases)
                            setResult(RESULT_OK)
                            finish()
                        }
                    }
                }
            )
        }
    }

    /**
     * Fills the price texts with a fixed sample price, choosing trial wording when trialDays is
     * above 0.
     */
    private fun testUi(trialDays: Int = 0) {
        updatePriceTexts(price = "$3.99", trialDays = trialDays)
    }
}
