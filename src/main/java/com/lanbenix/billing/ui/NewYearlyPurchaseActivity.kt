/*
 * Shows a subscription screen offering a weekly plan, with a possible free trial, and a yearly
 * plan, and starts the purchase of whichever plan is chosen. onCreate builds the feature list and
 * legal links, wires the plan switches and shows a loading state. Prices come from
 * ProductDetailsStore right away if it is filled. Otherwise they arrive after billing setup
 * completes, through the product details live data, and applyProductDetails writes them back to
 * the store. The purchase button reads the switches to pick a product from BillingCache. A result
 * with any purchase saves the premium flag, tells the subclass and finishes with RESULT_OK.
 */
package com.lanbenix.billing.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import prefs.AppPrefs
import databinding.NewYearlyPurchaseBinding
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
import com.lanbenix.billing.ext.getPriceAndCurrency
import com.lanbenix.billing.ext.openPrivacyPolicy
import com.lanbenix.billing.ext.openTermsOfService
import com.bumptech.glide.Glide

/**
 * Subclasses supply the yearly and weekly product ids, the feature rows, the id lists for billing,
 * the animation flag and the error, result and dismissal callbacks.
 */
abstract class NewYearlyPurchaseActivity : BaseBillingActivity() {
    companion object {
        /**
         * Bundle key for the weekly switch state. It is written in onSaveInstanceState and read in
         * onCreate, which falls back to true when nothing was saved.
         */
        const val KEY_PURCHASE_IS_WEEKLY = "purchase_is_weekly"
    }

    /**
     * Lazy, so createContentView and every method use the same inflated binding.
     */
    private val binding: NewYearlyPurchaseBinding by lazy { NewYearlyPurchaseBinding.inflate(layoutInflater) }
    /**
     * True shows the loading view and hides the banner and purchase button. It is set false by
     * cached details, setup completion or a billing error.
     */
    private val loadingState = SingleLiveEvent<Boolean>()
    /**
     * Free trial length of the weekly product. It stays 0 until weekly details arrive, so no trial
     * message shows before then.
     */
    private var trialDays = 0

    abstract fun getYearlyProductId(): String
    abstract fun getWeeklyProductId(): String
    abstract fun getProductList(): List<ProductItem>
    abstract fun shouldAnimate(): Boolean


    /**
     * The switches are wired before the saved plan is applied. updatePlanViews is called directly
     * because the switch listeners react only when a switch becomes checked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeWithTheme()
        super.onCreate(savedInstanceState)
        loadingState.value = true
        setupContent()
        bindListeners()
        observeLoading()
        val isWeekly = savedInstanceState?.getBoolean(KEY_PURCHASE_IS_WEEKLY) ?: true
        binding.swWeekly.isChecked = isWeekly
        updatePlanViews()
        // With cached details the prices show at once and loading ends. Otherwise loading stays on
        // until onSetupComplete or onBillingError clears it.
        if (ProductDetailsStore.productDetails.isEmpty()) {
            loadingState.value = true
        } else {
            loadingState.value = false
            applyProductDetails(ProductDetailsStore.productDetails)
        }

        startScaleAnimation()
    }

    private fun setupContent() {
        // Called here to load the banner while the content is built.
        onBillingReady()
        binding.rvProducts.apply {
            val adapterProducts = ProFeatureAdapter()
            adapterProducts.setItems(getProductList())
            adapter = adapterProducts
            layoutManager = LinearLayoutManager(this@NewYearlyPurchaseActivity, LinearLayoutManager.VERTICAL, false)
        }
        val typedValue = TypedValue()
        // The third argument resolves references, so typedValue.data holds the final link color
        // value.
        theme.resolveAttribute(R.attr.linkColor, typedValue, true)
        val linkColor = typedValue.data
        val termsTxt = getString(R.string.bl_terms)
        val policyTxt = getString(R.string.bl_privacy_policy)
        // Both labels are placed inside the legal sentence, so buildLegalLinksText can find them
        // and turn each one into a clickable link.
        val legalText = getString(R.string.bl_description_terms_privacy_policy, termsTxt, policyTxt)
        val spannable = buildLegalLinksText(
            text = legalText,
            termsText = termsTxt,
            privacyText = policyTxt,
            linkColor = linkColor,
            onOpenTerms = { openTermsOfService() },
            onOpenPrivacyPolicy = { openPrivacyPolicy() }
        )
        binding.tvLegal.apply {
            text = spannable
            // Without LinkMovementMethod the clickable spans would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        applyWindowInsets(
            rootView = binding.root,
            adjustView = binding.scrollView,
            targetView = binding.view
        )
    }

    private fun observeLoading() {
        // Tied to the activity lifecycle, so updates only reach started views.
        loadingState.observe(this) { loading ->
            binding.llLoading.root.isVisible = loading
            // isInvisible keeps the layout space, so the screen does not jump when loading ends.
            binding.clBannerPurchase.isInvisible = loading
            binding.btnPurchase.isInvisible = loading
        }
    }

    /**
     * A null product, one missing from BillingCache, does nothing.
     */
    private fun startPurchase(productDetails: ProductDetails?) {
        productDetails?.let { product ->
            launchPurchase(
                product,
                purchaseFlowListener = object : BillingActivityLifeCycle.PurchaseFlowListener {
                    override fun onFlowStarted() {}

                    override fun onPurchaseResult(
                        billingResult: BillingResult,
                        purchases: List<Purchase>?
                    ) {
                        // The decision rests on hasAnyPurchase, not on the billing result code.
                        // With no purchase the screen stays open unchanged.
                        if (hasAnyPurchase()) {
                            // The premium flag is saved before the subclass is told and the
                            // activity finishes.
                            AppPrefs.setPremiumPurchased(this@NewYearlyPurchaseActivity, true)
                            this@NewYearlyPurchaseActivity.onPurchaseResult(billingResult, purchases)
                            setResult(RESULT_OK)
                            finish()
                        }
                    }

                })
        }
    }

    private fun startScaleAnimation() {
        // Nine evenly spaced keyframes over 1400 ms give 175 ms steps. The badge peaks at 1.1 at
        // 175 ms and 525 ms, is back at 1 by 700 ms, then holds still for the other 700 ms.
        val scaleX = ObjectAnimator.ofFloat(binding.ivBadge, "scaleX", 1f, 1.1f, 1f, 1.1f, 1f, 1f, 1f, 1f, 1f).apply {
            duration = 1400
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }

        val scaleY = ObjectAnimator.ofFloat(binding.ivBadge, "scaleY", 1f, 1.1f, 1f, 1.1f, 1f, 1f, 1f, 1f, 1f).apply {
            duration = 1400
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }

        AnimatorSet().apply {
            // Playing both animators together keeps the X and Y scale in step.
            playTogether(scaleX, scaleY)
            start()
        }
    }

    /**
     * Fills every price view with fixed fallback prices and a 3-day trial. It follows the same
     * layout as applyProductDetails.
     */
    private fun showDefaultPrices() {
        val defaultPrice = "$39.99"

        binding.tvPriceYearly.text = defaultPrice
        binding.tvGuideYearly.text = getString(R.string.price_format, defaultPrice)
        binding.tvSub2Yearly.text = getString(R.string.price_note)

        trialDays = 3
        binding.swEnableFreeTrial.isVisible = trialDays > 0
        if (trialDays > 0) {
            binding.tvTrialDays.text = getString(R.string.trial_days_format, trialDays)
            binding.tvGuideWeekly.text = getString(R.string.then_price_format, "$9.99", trialDays)
            binding.tvThen.isVisible = true
        } else {
            binding.tvTrialDays.text = getString(R.string.no_trial)
            binding.tvGuideWeekly.text = getString(R.string.then_price_only, "$9.99")
            binding.tvThen.isVisible = false
        }

        val defaultWeeklyPrice = "$9.99"
        binding.tvWeeklyPrice.text = defaultWeeklyPrice
        binding.tvSub2Weekly.text = getString(R.string.per_week_format, defaultWeeklyPrice)

        // The trial message shows only when the weekly plan is selected and a trial exists.
        binding.tvMessageTrial.isInvisible = !(binding.swWeekly.isChecked && trialDays > 0)

        if (binding.swWeekly.isChecked && trialDays > 0) {
            binding.btnPurchase.text = getString(R.string.continue_trial)
        } else {
            binding.btnPurchase.text = getString(R.string.continue_button)
        }
    }

    /**
     * Example: weekly checked with trialDays 3 shows the trial message, the continue_trial label
     * and the weekly guide and subtitle. Yearly checked hides the message, uses continue_button
     * and shows the yearly pair.
     */
    private fun updatePlanViews() {
        val isWeekly = binding.swWeekly.isChecked
        val showTrial = isWeekly && trialDays > 0
        binding.tvMessageTrial.isInvisible = !showTrial
        if (showTrial) {
            binding.btnPurchase.text = getString(R.string.continue_trial)
        } else {
            binding.btnPurchase.text = getString(R.string.continue_button)
        }
        if (isWeekly) {
            // Its listener sets swYearly to the opposite value and swWeekly to the same value.
            // That matches the current plan, so nothing changes.
            binding.swEnableFreeTrial.isChecked = true
            binding.tvGuideWeekly.isVisible = true
            binding.tvSub2Weekly.isVisible = true
            binding.tvGuideYearly.isVisible = false
            binding.tvSub2Yearly.isVisible = false
        } else {
            binding.swEnableFreeTrial.isChecked = false
            binding.tvGuideWeekly.isVisible = false
            binding.tvSub2Weekly.isVisible = false
            binding.tvGuideYearly.isVisible = true
            binding.tvSub2Yearly.isVisible = true
        }
        applyWindowInsets(
            rootView = binding.root,
            adjustView = binding.scrollView,
            targetView = binding.view
        )
    }

    /**
     * The map is keyed by product id. A missing id leaves that plan's earlier text in place. The
     * yearly price is applied only when getPriceAndCurrency returns a value.
     */
    private fun applyProductDetails(map: Map<String, ProductDetails>) {
        val yearlyDetails = map[getYearlyProductId()]
        if (yearlyDetails != null) {
            if (yearlyDetails.getPriceAndCurrency() != null) {
                val price = getProductPrice(yearlyDetails)

                binding.tvPriceYearly.text = price
                binding.tvGuideYearly.text = getString(R.string.price_format, price)
                binding.tvSub2Yearly.text = getString(R.string.price_note)
            }
        }
        val weeklyDetails = map[getWeeklyProductId()]
        if (weeklyDetails != null) {
            val price = getProductPrice(weeklyDetails)
            // trialDays changes only when weekly details are present, so the earlier value is kept
            // otherwise.
            trialDays = getFreeTrialDays(weeklyDetails)
            binding.swEnableFreeTrial.isVisible = trialDays > 0
            if (trialDays > 0) {
                binding.tvTrialDays.text = getString(R.string.trial_days_format, trialDays)
                binding.tvGuideWeekly.text = getString(R.string.then_price_format, price, trialDays)
                binding.tvThen.isVisible = true
            } else {
                binding.tvTrialDays.text = getString(R.string.no_trial)
                binding.tvGuideWeekly.text = getString(R.string.then_price_only, price)
                binding.tvThen.isVisible = false
            }
            binding.tvWeeklyPrice.text = price
            binding.tvSub2Weekly.text = getString(R.string.per_week_format, price)
            binding.tvMessageTrial.isInvisible = !(binding.swWeekly.isChecked && trialDays > 0)
        }
        // The button label is recomputed even when weekly details are missing, using the current
        // trialDays.
        if (binding.swWeekly.isChecked && trialDays > 0) {
            binding.btnPurchase.text = getString(R.string.continue_trial)
        } else {
            binding.btnPurchase.text = getString(R.string.continue_button)
        }
        // Cached so the next onCreate can show prices without waiting for billing.
        ProductDetailsStore.productDetails = map
    }

    private fun bindListeners() {
        binding.btnPurchase.setOnClickListener {
            // Any state other than yearly checked, including neither switch checked, buys the
            // weekly product.
            val productDetail = if (binding.swYearly.isChecked) {
                BillingCache.getInstance().getProductDetail(getYearlyProductId())
            } else {
                BillingCache.getInstance().getProductDetail(getWeeklyProductId())
            }
            startPurchase(productDetail)
        }

        binding.btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // Trial on selects weekly and trial off selects yearly.
        binding.swEnableFreeTrial.setOnCheckedChangeListener { _, isChecked ->
            binding.swYearly.isChecked = !isChecked
            binding.swWeekly.isChecked = isChecked
        }

        // Only a switch becoming checked acts. Unchecking the other switch fires its listener with
        // false, which is ignored, so the two do not bounce back and forth.
        binding.swYearly.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.swWeekly.isChecked = false
                updatePlanViews()
            }
        }
        binding.swWeekly.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.swYearly.isChecked = false
                updatePlanViews()
            }
        }
        // Tapping a plan switch selects that plan and also launches its purchase at once.
        binding.swYearly.setOnClickListener {
            binding.swWeekly.isChecked = false
            startPurchase(BillingCache.getInstance().getProductDetail(getYearlyProductId()))
        }
        binding.swWeekly.setOnClickListener {
            binding.swYearly.isChecked = false
            startPurchase(BillingCache.getInstance().getProductDetail(getWeeklyProductId()))
        }
        // The default selection is weekly, and onCreate then applies any saved state.
        binding.swWeekly.setChecked(true)
    }

    abstract fun getSubscriptionIds(): List<String>
    abstract fun getInAppIds(): List<String>
    /**
     * Bridges billing events from BaseBillingActivity to this screen's loading state, its prices
     * and the subclass hooks.
     */
    override fun createBillingCallbacks(): BillingCallbacks {
        return object : BillingCallbacks {
            override fun initialize() {
                // Registered only when billingLifeCycle is non-null, so it follows this activity's
                // lifecycle.
                billingLifeCycle?.let { lifecycle.addObserver(it) }
            }

            override fun getSubscriptionProductIds(): List<String> {
                return this@NewYearlyPurchaseActivity.getSubscriptionIds()
            }

            override fun getInAppProductIds(): List<String> {
                return this@NewYearlyPurchaseActivity.getInAppIds()
            }

            override fun onConnected() {

            }

            override fun onPurchases(purchases: List<Purchase>) {

            }

            override fun onBillingError(code: Int, message: String) {
                // Clears loading so the screen does not stay stuck on the spinner.
                loadingState.value = false
                this@NewYearlyPurchaseActivity.onBillingError(code, message)
            }

            override fun onDisconnected() {}
            /**
             * An existing purchase closes the screen. Otherwise prices update on every emission of
             * the details live data. onPurchaseDismissed runs in both cases.
             */
            override fun onSetupComplete() {
                loadingState.value = false
                if (hasAnyPurchase()) {
                    finish()
                } else {
                    this@NewYearlyPurchaseActivity.getProductDetailsLiveData()?.observe(this@NewYearlyPurchaseActivity) { map ->
                        applyProductDetails(map)
                    }
                }
                this@NewYearlyPurchaseActivity.onPurchaseDismissed()
            }

        }
    }

    abstract fun onPurchaseDismissed()
    abstract fun onPurchaseResult(billingResult: BillingResult, purchases: List<Purchase>?)
    override fun createContentView(): View {
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The badge is paused and resumed only when the subclass turns animation on.
        if (shouldAnimate()) {
            binding.ivBadge.pauseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldAnimate()) {
            binding.ivBadge.resumeAnimation()
        }
    }

    abstract fun onBillingError(code: Int, message: String)

    /**
     * Resolves the bannerBackground theme attribute to a drawable resource id and loads it with
     * Glide, sized to 1000 pixels.
     */
    override fun onBillingReady() {
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.bannerBackground, typedValue, true)
        val id = typedValue.resourceId
        binding.ivBanner.post {
            // Glide rejects a destroyed activity, so a posted load that runs after the screen
            // closes is skipped.
            if (!isFinishing && !isDestroyed) {
                Glide.with(this).load(id).override(1000).into(binding.ivBanner)
            }
        }
        // Posted so both widths are measured. The title's maximum width is glSurfaceView's width
        // minus bottomBar's width.
        binding.tvBannerTitle.post {
            binding.tvBannerTitle.maxWidth = binding.glSurfaceView.width - binding.bottomBar.width
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the weekly switch is saved, and onCreate restores the plan from it.
        outState.putBoolean(KEY_PURCHASE_IS_WEEKLY, binding.swWeekly.isChecked)
    }
}
