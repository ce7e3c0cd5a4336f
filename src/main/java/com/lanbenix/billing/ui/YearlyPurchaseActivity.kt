/*
 * Shows a paywall screen that offers a yearly and a weekly subscription, fills it with store
 * prices and free-trial info, and starts a purchase for whichever plan the user picks. onCreate
 * builds the views, wires listeners and shows a loading state until product details exist. They
 * come from ProductDetailsStore or from the billing callbacks, and bindProductDetails writes them
 * into the views. The trialDays field is shared by the price binding and the plan toggling: with a
 * trial, a weekly selection reads as a free-trial offer. A completed purchase marks the app as
 * purchased, sets RESULT_OK and closes the screen.
 */
package com.lanbenix.billing.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.lanbenix.billing.ext.buildFreeTrialText
import com.lanbenix.billing.ext.buildLegalLinksText
import com.lanbenix.billing.ext.buildWeeklyPriceText
import com.lanbenix.billing.ext.enableEdgeToEdgeWithTheme
import com.lanbenix.billing.ext.getPriceAndCurrency
import com.lanbenix.billing.ext.openPrivacyPolicy
import com.lanbenix.billing.ext.openTermsOfService
import com.bumptech.glide.Glide
import prefs.AppPrefs
import databinding.ActivityYearlyPurchaseBinding

/**
 * Paywall with a yearly and a weekly subscription plan.
 *
 * Subclasses provide the product ids, SKUs, feature items and purchase handling.
 */
abstract class YearlyPurchaseActivity : BaseBillingActivity() {

    /**
     * Free-trial length of the weekly plan, set from its product details. It stays 0 until they
     * are bound, so a weekly selection shows the plain continue button and no trial message until
     * then.
     */
    private var trialDays = 0

    /**
     * Inflated on first access, so the view returned by createContentView and the views touched in
     * onCreate come from this one binding.
     */
    private val binding by lazy { ActivityYearlyPurchaseBinding.inflate(layoutInflater) }

    companion object {
        /**
         * Key under which onSaveInstanceState stores whether the weekly radio was checked;
         * onCreate reads it back to restore the selection.
         */
        const val PURCHASE_IS_WEEKLY_KEY = "purchase_is_weekly"
    }

    /**
     * While true, observeLoading shows the loading layout and hides the banner and purchase
     * button.
     */
    private val loadingState = SingleLiveEvent<Boolean>()

    private fun setupViews() {
        // Runs the banner setup directly from onCreate; its posted blocks run after layout.
        onBillingReady()
        // Setup RecyclerView for pro features
        binding.rvFeatures.apply {
            adapter = ProFeatureAdapter().also { it.setItems(featureList) }
            layoutManager = LinearLayoutManager(
                this@YearlyPurchaseActivity,
                LinearLayoutManager.VERTICAL, false
            )
        }
        val typedValue = TypedValue()
        // Resolves the theme's link color attribute; data holds the resolved color value used for
        // both legal links.
        theme.resolveAttribute(R.attr.bl_link_color, typedValue, true)

        val color = typedValue.data
        val title = getString(R.string.bl_terms)
        val policy = getString(R.string.bl_privacy_policy)
        binding.tvLegal.text = buildLegalLinksText(
            getString(R.string.bl_desc_terms_and_privacy_policy, title, policy),
            termsText = title,
            privacyText = policy,
            linkColor = color,
            onOpenTerms = { this.openTermsOfService() },
            onOpenPrivacyPolicy = { this.openPrivacyPolicy() })
        // Without LinkMovementMethod the clickable spans built by buildLegalLinksText would not
        // react to taps.
        binding.tvLegal.movementMethod = LinkMovementMethod.getInstance()
        applyWindowInsets(binding.root, binding.scrollView, binding.view)
    }

    private fun observeLoading() {
        loadingState.observe(this) {
            binding.llLoading.root.visibility =
                if (it) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the banner and button's layout space while loading,
            // so the screen does not shift when they reappear.
            binding.clBannerPurchase.visibility =
                if (it) View.INVISIBLE else View.VISIBLE
            binding.btnPurchase.visibility =
                if (it) View.INVISIBLE else View.VISIBLE
        }
    }

    // ─── Purchase trigger ─────────────────────────────────────────────────────

    private fun startPurchase(productDetails: ProductDetails?) {
        // A null product (for example not yet in BillingCache) leaves the tap with no effect.
        productDetails?.let { productDetails ->
            launchPurchase(
                productDetails, object : BillingActivityLifeCycle.PurchaseFlowListener {
                    override fun onFlowStarted() {

                    }

                    override fun onPurchaseResult(
                        result: BillingResult,
                        purchases: List<Purchase>?
                    ) {
                        // Only acts when hasAnyPurchase() reports a purchase, so a cancelled or
                        // failed flow leaves the screen open with nothing recorded. On success it
                        // records the purchase in AppPrefs, lets the subclass handle the result,
                        // then returns RESULT_OK to the caller.
                        if (hasAnyPurchase()) {
                            AppPrefs.setPurchased(this@YearlyPurchaseActivity, true)
                            handlePurchaseResult(result, purchases)
                            setResult(RESULT_OK)
                            finish()
                        }
                    }
                })
        }
    }

    // ─── Price/UI sync ────────────────────────────────────────────────────────

    /**
     * Shows hardcoded placeholder prices and a three-day trial.
     */
    private fun showDefaultPrices() {

        // Fixed price and currency pair passed to buildWeeklyPriceText in place of the values a
        // yearly product would supply.
        val data = 39000000L to "USD"
        binding.rbYearly.text = buildWeeklyPriceText("$39.99", priceAndCurrency = data)
        binding.tvGuideYearly.text = getString(R.string.bl_label_price_yearly, "$39.99")
        binding.tvSub2Yearly.text = getString(R.string.bl_label_yearly_sub)
        // Changing trialDays here also changes what updatePlanUi shows on its next run, since both
        // read this field.
        trialDays = 3
        binding.swEnableFreeTrial.visibility = if (trialDays > 0) View.VISIBLE else View.GONE
        if (trialDays > 0) {
            binding.rbWeekly.text = buildFreeTrialText("$9.99", freeTrialDays = trialDays)
            binding.tvGuideWeekly.text =
                getString(R.string.bl_label_trial_price, "$9.99", trialDays)
        } else {
            binding.rbWeekly.text =
                String.format(getString(R.string.bl_label_price_weekly), "$9.99")
            binding.tvGuideWeekly.text = getString(R.string.bl_label_weekly_price, "$9.99")
        }

        binding.tvSub2Weekly.text = getString(R.string.bl_label_weekly_sub, "$9.99")

        // Trial message and button text follow the same rule as in updatePlanUi: both need weekly
        // checked and a trial longer than zero days.
        binding.tvMessageTrial.visibility =
            if (binding.rbWeekly.isChecked && trialDays > 0) View.VISIBLE else View.INVISIBLE

        if (binding.rbWeekly.isChecked && trialDays > 0) {
            binding.btnPurchase.text = getString(R.string.bl_btn_start_free_trial)
        } else {
            binding.btnPurchase.text = getString(R.string.bl_btn_continue)
        }
    }

    private fun updatePlanUi() {
        // Example: trialDays = 3 with weekly checked shows the trial message and the
        // start-free-trial button, while yearly checked, or trialDays = 0, shows the continue
        // button and hides the message.
        val isWeeklyActive = binding.rbWeekly.isChecked && trialDays > 0
        binding.tvMessageTrial.visibility = if (isWeeklyActive) View.VISIBLE else View.INVISIBLE
        if (isWeeklyActive) {
            binding.btnPurchase.text = getString(R.string.bl_btn_start_free_trial)
        } else {
            binding.btnPurchase.text = getString(R.string.bl_btn_continue)
        }
        // Keeps the free-trial switch matching the weekly radio. Its listener sets the radios back
        // to the values they already hold, so the two listeners settle after one round.
        binding.swEnableFreeTrial.isChecked = binding.rbWeekly.isChecked
        binding.tvGuideWeekly.visibility =
            if (binding.rbWeekly.isChecked) View.VISIBLE else View.GONE
        binding.tvSub2Weekly.visibility =
            if (binding.rbWeekly.isChecked) View.VISIBLE else View.GONE
        binding.tvGuideYearly.visibility =
            if (!binding.rbWeekly.isChecked) View.VISIBLE else View.GONE
        binding.tvSub2Yearly.visibility =
            if (binding.rbWeekly.isChecked) View.GONE else View.VISIBLE
        // Insets are applied again after the guide and subtitle views switch between VISIBLE and
        // GONE.
        applyWindowInsets(binding.root, binding.scrollView, binding.view)
    }

    private fun bindProductDetails(productMap: Map<String, ProductDetails>) {
        // Yearly texts change only when the product is in the map and getPriceAndCurrency returns
        // a value. Otherwise the earlier texts stay.
        productMap[yearlyProductId]?.let { yearlyDetails ->
            yearlyDetails.getPriceAndCurrency()?.let {
                val price = getProductPrice(yearlyDetails)
                binding.rbYearly.text = buildWeeklyPriceText(price, priceAndCurrency = it)
                binding.tvGuideYearly.text = getString(R.string.bl_label_price_yearly, price)
                binding.tvSub2Yearly.text = getString(R.string.bl_label_yearly_sub)
            }
        }

        productMap[weeklyProductId]?.let {
            val priceWeekly = getProductPrice(it)
            // Overwrites the shared trial length. If the weekly product is missing from the map,
            // the previous value is kept and still drives the button text below.
            trialDays = getFreeTrialDays(it)

            binding.swEnableFreeTrial.visibility = if (trialDays > 0) View.VISIBLE else View.GONE

            if (trialDays > 0) {
                binding.rbWeekly.text = buildFreeTrialText(priceWeekly, freeTrialDays = trialDays)
                binding.tvGuideWeekly.text =
                    getString(R.string.bl_label_trial_price, priceWeekly, trialDays)
            } else {
                binding.rbWeekly.text =
                    String.format(getString(R.string.bl_label_price_weekly), priceWeekly)
                binding.tvGuideWeekly.text =
                    getString(R.string.bl_label_weekly_price, priceWeekly)
            }

            binding.tvSub2Weekly.text = getString(R.string.bl_label_weekly_sub, priceWeekly)

            binding.tvMessageTrial.visibility =
                if (binding.rbWeekly.isChecked && trialDays > 0) View.VISIBLE else View.INVISIBLE
        }

        // Button text is set after both products so it reflects the trialDays just read. The rule
        // is the same as in updatePlanUi.
        if (binding.rbWeekly.isChecked && trialDays > 0) {
            binding.btnPurchase.text = getString(R.string.bl_btn_start_free_trial)
        } else {
            binding.btnPurchase.text = getString(R.string.bl_btn_continue)
        }

        // Cache the loaded product details
        ProductDetailsStore.productDetails = productMap
    }

    // ─── Billing creation ─────────────────────────────────────────────────────

    override fun createBillingCallbacks(): BillingCallbacks {
        return object : BillingCallbacks {
            override fun initialize() {
                // Registers the billing lifecycle object, when there is one, as an observer of
                // this activity's lifecycle.
                billingLifeCycle?.let { lifecycle.addObserver(it) }
            }

            override fun onConnected() {
            }

            override fun getSubscriptionProductIds(): List<String> = this@YearlyPurchaseActivity.subsSkus

            override fun getInAppProductIds(): List<String> = this@YearlyPurchaseActivity.inAppSkus

            override fun onDisconnected() {
            }

            override fun onPurchases(purchases: List<Purchase>) {
            }

            override fun onBillingError(code: Int, message: String) {
                // Loading is cleared before the subclass handles the error, so the purchase button
                // is shown again.
                loadingState.value = false
                this@YearlyPurchaseActivity.onBillingError(code, message)
            }

            override fun onSetupComplete() {
                loadingState.value = false
                // An existing purchase closes the paywall right away. Otherwise price binding is
                // tied to the product-details LiveData, which rebinds on every new map while the
                // activity is alive.
                if (hasAnyPurchase()) {
                    finish()
                }else{
                    getProductDetailsLiveData()?.observe(this@YearlyPurchaseActivity) { productMap ->
                        // Product details arrived — update pricing UI
                        bindProductDetails(productMap)
                    }
                }
                // Runs in both branches, including right after finish() has been called.
                this@YearlyPurchaseActivity.onPurchaseFlowEnded()
            }

        }
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun onBillingReady() {
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.bl_banner, typedValue, true)
        // Posted so the load runs after the view is attached. The finishing/destroyed check
        // matters because Glide refuses to start a load for a destroyed activity.
        binding.photoView.post {
            if (!isFinishing && !isDestroyed) {
                Glide.with(this)
                    .load(typedValue.resourceId)
                    .override(1000)
                    .into(binding.photoView)
            }
        }

        // Read after layout: from onCreate both widths are still 0, which would hide the title.
        binding.tvBannerTitle.post {
            // Title width is limited to the surface view's width minus the bottom bar's width.
            binding.tvBannerTitle.maxWidth = binding.glSurfaceView.width - binding.bottomBar.width
        }
    }

    // ─── Lifecycle ────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, ahead of the window content being set.
        enableEdgeToEdgeWithTheme()
        super.onCreate(savedInstanceState)
        loadingState.value = true
        setupViews()
        setupClickListeners()
        observeLoading()
        // With no saved state, weekly is selected by default. Otherwise the saved radio state is
        // restored.
        val isWeekly = savedInstanceState?.getBoolean(PURCHASE_IS_WEEKLY_KEY) ?: true
        binding.rbWeekly.isChecked = isWeekly
        binding.rbYearly.isChecked = !isWeekly
        // Called explicitly so the plan views match the restored selection even if no check-change
        // event fires.
        updatePlanUi()
        // An empty store keeps the loading state until onSetupComplete or product details arrive.
        // Cached details are bound at once and the loading state is dropped.
        if (ProductDetailsStore.productDetails.isEmpty()) {
            loadingState.value = true
        } else {
            loadingState.value = false
            bindProductDetails(ProductDetailsStore.productDetails)
        }
    }

    override fun onPause() {
        super.onPause()
        // Animation pause and resume happen only when the subclass opts in through
        // isAnimationEnabled.
        if (isAnimationEnabled) {
            binding.animationView.pauseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAnimationEnabled) {
            binding.animationView.resumeAnimation()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved after super so the selection sits alongside the framework's view state under
        // PURCHASE_IS_WEEKLY_KEY.
        outState.putBoolean(PURCHASE_IS_WEEKLY_KEY, binding.rbWeekly.isChecked)
    }

    private fun setupClickListeners() {

        // BillingCache.getInstance() may not hold the product yet; startPurchase then does
        // nothing.
        binding.btnPurchase.setOnClickListener {
            // Purchases use the product details held by BillingCache, while prices shown come from
            // ProductDetailsStore or the LiveData.
            startPurchase(
                if (binding.rbYearly.isChecked) {
                    BillingCache.getInstance().getProductDetail(yearlyProductId)
                } else {
                    BillingCache.getInstance().getProductDetail(weeklyProductId)
                }
            )
        }

        binding.btnBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Turning the trial switch on selects weekly and turning it off selects yearly. The
        // resulting radio change reaches updatePlanUi through the plan group listener.
        binding.swEnableFreeTrial.setOnCheckedChangeListener { _, isChecked ->
            binding.rbYearly.isChecked = !isChecked
            binding.rbWeekly.isChecked = isChecked
        }

        binding.planGroup.setOnCheckedChangeListener { _, _ ->
            updatePlanUi()
        }

        // Tapping a plan radio also starts that plan's purchase right away, not only the main
        // button.
        binding.rbYearly.setOnClickListener {
            startPurchase(BillingCache.getInstance().getProductDetail(yearlyProductId))
        }
        binding.rbWeekly.setOnClickListener {
            startPurchase(BillingCache.getInstance().getProductDetail(weeklyProductId))
        }
    }

    // ─── Subclass contract ────────────────────────────────────────────────────


    /**
     * Called after the billing callbacks have handled the end of the flow.
     */
    abstract fun onPurchaseFlowEnded()

    /**
     * Items shown in the features list.
     */
    abstract val featureList: List<ProductItem>

    /**
     * Whether the animation view is paused and resumed with the activity.
     */
    abstract val isAnimationEnabled: Boolean

    /** Product ID for the yearly subscription. */
    abstract val yearlyProductId: String

    /** Product ID for the weekly subscription. */
    abstract val weeklyProductId: String

    /** Subscription SKUs. */
    abstract val subsSkus: List<String>

    /** In-app product SKUs. */
    abstract val inAppSkus: List<String>

    /**
     * Called only after a purchase has been detected and recorded in AppPrefs, just before the
     * activity returns RESULT_OK and finishes.
     */
    abstract fun handlePurchaseResult(
        result: BillingResult,
        purchases: List<Purchase>?
    )

    /**
     * Called from the billing callbacks after the loading state has been cleared.
     */
    abstract fun onBillingError(code: Int, message: String)

}
