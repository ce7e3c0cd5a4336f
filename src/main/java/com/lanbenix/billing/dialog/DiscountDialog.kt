/*
 * Shows a sale-themed discount dialog for one product, styled by the current sale stage and priced
 * from cached billing product details. show() first records the shown time. It continues only if
 * product details are cached and a current sale with a time window exists. It then reuses the
 * lazily inflated binding as the dialog view, binds the stage styling and a countdown to the
 * window's end, and creates and shows a non-cancelable AlertDialog. If no sale stage or window
 * comes back, it invokes the user-dismiss callback instead. The countdown's finish action and the
 * close button both go through dismissDialog, which dismisses only while the hosting Activity is
 * alive.
 */
package com.lanbenix.billing.dialog

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.ProductDetailsStore
import com.lanbenix.billing.R
import com.lanbenix.billing.ext.buildFullYearPriceText
import com.lanbenix.billing.ext.buildLegalLinksText
import com.lanbenix.billing.ext.buildSalePriceText
import com.lanbenix.billing.ext.getBillingPeriodDays
import com.lanbenix.billing.ext.getPriceAndCurrency
import com.lanbenix.billing.ext.getPriceRange
import com.lanbenix.billing.ext.getPriceText
import com.lanbenix.billing.ext.millisUntil
import com.lanbenix.billing.ext.openPrivacyPolicy
import com.lanbenix.billing.ext.openTermsOfService
import com.lanbenix.billing.ext.setDimensionRatio
import com.lanbenix.billing.ext.setVerticalBias
import com.bumptech.glide.Glide
import databinding.DialogDiscountBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import prefs.setDiscountShownTime
import app.sale.SaleStage
import app.sale.SaleStagesHelper

/**
 * purchaseCallback runs on a buy tap without closing the dialog. userDismissCallback runs on a
 * close tap and also when show() finds no current sale.
 */
class DiscountDialog(
    private val context: Context,
    private val productId: String,
    private val purchaseCallback: () -> Unit,
    private val userDismissCallback: () -> Unit,
) {
    /**
     * Created once per instance and kept. setView is applied only on the first build, and each
     * show() calls create() on this same builder to get a fresh AlertDialog.
     */
    private var dialogBuilder: AlertDialog.Builder? = AlertDialog.Builder(context)
    private var alertDialog: AlertDialog? = null
    /**
     * Holds binding.root once the builder has received it. Null means setView has not happened
     * yet.
     */
    private var rootView: View? = null

    /**
     * Assigned in bindDiscountContent just before the timer is started, so it must not be read
     * before the first bind.
     */
    private lateinit var uiScope: CoroutineScope
    private var job: Job? = null

    /**
     * Java callers see the getter as isShowing(). It becomes true after show() and false only when
     * dismissDialog actually dismisses.
     */
    @get:JvmName("isShowing")
    var showing = false

    /**
     * Inflated once, so every show reuses the same views; that is why the root must be detached
     * from its old parent before it is attached again.
     */
    private val binding by lazy { DialogDiscountBinding.inflate(LayoutInflater.from(context)) }

    @Deprecated(
        message = "From 2025 update, isSinglePriceProductId is true by default and should not be modified, will be deleted in the next releases"
    )
    /**
     * With this fixed at true, bindProductDetails takes the single full-year price branch.
     */
    private val singlePriceProduct = true

    /**
     * Applies the stage's colors, images, bias and ratio, rebuilds the legal links, then replaces
     * the coroutine scope and restarts or hides the countdown.
     */
    private fun bindDiscountContent(saleStage: SaleStage, timerMillis: Long) {
        binding.btnClose.setVerticalBias(saleStage.closeButtonVerticalBias)
        binding.clContent.setDimensionRatio(saleStage.backgroundRatio)
        binding.btnBuy.setBackgroundResource(saleStage.buttonBuyBackgroundResId)
        binding.timerView.setCellBackground(saleStage.timerDigitBackgroundResId)
        binding.timerView.setTextColors(
            saleStage.mainTextColor,
            saleStage.secondaryTextColor
        )
        Glide.with(context).apply {
            load(saleStage.backgroundResId).into(binding.imgBackground)
            load(saleStage.offImageResId).into(binding.imgOff)
            load(saleStage.closeButtonResId).into(binding.btnClose)
        }

        binding.tvTitle.setTextColor(saleStage.mainTextColor)
        binding.tvSubtitle.setTextColor(saleStage.mainTextColor)
        binding.tvPrice.setTextColor(saleStage.mainTextColor)
        binding.tvDescription.setTextColor(saleStage.secondaryTextColor)
        binding.tvNote.setTextColor(saleStage.secondaryTextColor)
        binding.tvPolicy.setTextColor(saleStage.secondaryTextColor)
        binding.tvFooter.setTextColor(saleStage.secondaryTextColor)

        // The two titles are inserted into the format string and passed again, together with the
        // two click actions, so buildLegalLinksText can attach each action to its title.
        val termsTitle = context.getString(R.string.bl_terms)
        val privacyTitle = context.getString(R.string.bl_privacy_policy)
        val legalContentFormat =
            context.getString(R.string.bl_terms_and_privacy_policy, termsTitle, privacyTitle)
        val legalContent = buildLegalLinksText(
            legalContentFormat,
            termsTitle,
            privacyTitle,
            saleStage.secondaryTextColor,
            { context.openTermsOfService() },
            { context.openPrivacyPolicy() },
        )
        binding.tvPolicy.text = legalContent
        // A TextView dispatches taps to clickable spans only when LinkMovementMethod is set.
        binding.tvPolicy.movementMethod = LinkMovementMethod.getInstance()

        // A new SupervisorJob is made on every bind, so each show gets its own scope; a failing
        // child does not cancel its siblings. The previous show's timer stops with its job.
        job?.cancel()
        job = SupervisorJob()
        uiScope = CoroutineScope(Dispatchers.Main + job!!)

        // A remaining time of 0 or less hides the timer view and starts nothing. For a positive
        // value, the first lambda closes the dialog when the countdown ends and the second does
        // nothing.
        if (timerMillis > 0L) {
            binding.timerView.visibility = View.VISIBLE
            binding.timerView.start(
                timerMillis,
                uiScope,
                { dismissDialog() },
                {},
            )
        } else {
            binding.timerView.visibility = View.GONE
        }
    }

    // Build the discount dialog with the pre-inflated ViewBinding
    private fun buildDialog() {
        // The rootView null check ensures setView runs on the first build only.
        dialogBuilder?.let {
            if (rootView == null) {
                rootView = binding.root
                it.setView(rootView)
            }
        }

        // A View can have only one parent, so the root is removed from its previous dialog's
        // hierarchy before the new dialog attaches it.
        rootView?.let {
            (it.parent as ViewGroup?)?.removeView(rootView)
        }

        setClickListeners()
        // Binds from the store's cached map, which bindProductDetails then writes back to the
        // store.
        bindProductDetails(ProductDetailsStore.productDetails)
    }

    // Set up click listeners for purchase and close
    private fun setClickListeners() {
        binding.btnBuy.setOnClickListener { onPurchaseClicked(it) }
        binding.btnClose.setOnClickListener { onCloseClicked(it) }
    }

    private fun onPurchaseClicked(view: View) {
        purchaseCallback.invoke()
    }

    /**
     * The callback runs before dismissDialog, so it fires even when the Activity check skips the
     * dismissal.
     */
    private fun onCloseClicked(view: View) {
        userDismissCallback.invoke()
        dismissDialog()
    }

    private fun bindPrices() {
        if (singlePriceProduct) {
            val priceAndCurrency = Pair(499000000000L, "VND")
            binding.tvPrice.text = context.buildFullYearPriceText("499.000 đ", priceAndCurrency)
        } else {
            val priceAndCurrency = Pair(499000000000L, "VND")
            val salePriceTextPair =
                context.buildSalePriceText("999.000 đ", "499.000 đ", priceAndCurrency)
            binding.tvPrice.text = salePriceTextPair.second
        }
        binding.btnBuy.text = String.format(context.getString(R.string.bl_start_days_free_trial), 3)
    }

    /**
     * If productId has no entry, the price and button keep their layout text, and the map is still
     * stored.
     */
    private fun bindProductDetails(productDetailsMap: Map<String, ProductDetails>) {
        productDetailsMap[productId]?.let { productDetails ->
            if (singlePriceProduct) {
                val priceAndCurrency = productDetails.getPriceAndCurrency()
                priceAndCurrency?.let {
                    binding.tvPrice.text =
                        context.buildFullYearPriceText(productDetails.getPriceText(), it)
                }
                // For example, 3 trial days gives the free-trial string formatted with 3, while 0
                // days gives the plain buy-now text.
                val trialDays = productDetails.getBillingPeriodDays()
                binding.btnBuy.text = if (trialDays > 0) {
                    String.format(context.getString(R.string.bl_start_days_free_trial), trialDays)
                } else {
                    context.getString(R.string.bl_buy_now)
                }
            } else {
                // The first element of the range is the sale price and the second is the original
                // price.
                val priceRange = productDetails.getPriceRange()
                val salePriceText = priceRange.first
                val originalPriceText = priceRange.second
                val priceAndCurrency = productDetails.getPriceAndCurrency()
                // A null price and currency leaves tvPrice unchanged.
                priceAndCurrency?.let {
                    binding.tvPrice.text =
                        context.buildSalePriceText(
                            originalPriceText,
                            salePriceText,
                            priceAndCurrency
                        ).second
                }
            }
        }

        // Save product details to cache
        ProductDetailsStore.productDetails = productDetailsMap
    }

    /**
     * If the context is not an Activity, or the Activity is finishing or destroyed, nothing is
     * dismissed and showing stays true.
     */
    fun dismissDialog() {
        alertDialog?.let {
            val activity = context as? Activity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                it.dismiss()
                showing = false
            }
        }
    }

    // Show the discount dialog
    fun show() {
        // The time is saved before any check, so it is recorded even when no dialog appears.
        context.setDiscountShownTime(System.currentTimeMillis())
        // This is true whenever the cache is non-empty, even if productId is absent from it.
        if (ProductDetailsStore.productDetails.isNotEmpty() || ProductDetailsStore.productDetails.containsKey(
                productId
            )
        ) {
            // The first element is the sale stage and the second is its time window; the dialog is
            // built only when both are non-null.
            val saleStageData = SaleStagesHelper.getCurrentSale(context)

            val saleStage = saleStageData.first
            val saleWindowRange = saleStageData.second
            if (saleStage != null && saleWindowRange != null) {
                // Only the window's end is used, to compute the countdown length.
                val (_, endMillis) = saleWindowRange

                // Detach the inflated view from any previous parent before rebuilding
                try {
                    (rootView?.parent as ViewGroup?)?.removeView(rootView)
                    buildDialog()
                } catch (e: NullPointerException) {
                    buildDialog()
                }

                // Runs after buildDialog so the freshly attached binding gets this stage's styling
                // and a new timer scope.
                bindDiscountContent(saleStage, endMillis.millisUntil())

                // Create the dialog from the pre-built dialogBuilder
                alertDialog = dialogBuilder?.create()
                alertDialog?.apply {
                    // A window feature must be requested before the dialog's content is set up,
                    // which happens when show() is called.
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    window?.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                    )
                    // A transparent window background lets the layout's own background image
                    // define the visible shape.
                    window?.setBackgroundDrawableResource(android.R.color.transparent)

                    // Back presses and outside touches do not close the dialog; only the close
                    // button or the timer's end does.
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    show()
                }

                showing = true
            } else {
                // No active sale means nothing is shown, and the caller is notified through the
                // dismiss callback.
                userDismissCallback.invoke()
            }
        }
    }
}
