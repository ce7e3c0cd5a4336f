/*
 * Subclasses the weekly and new-yearly paywall activities with fixed product ids and a three-row
 * feature list, then checks what each screen shows once product details have loaded. Setup lists a
 * $39.99 yearly plan and a weekly plan with three free days followed by $4.99 a week. The main
 * looper is idled for two simulated seconds before any text is read. A third test binds the
 * feature adapter in a one-pixel-high RecyclerView to force views to be reused between rows.
 */
package com.lanbenix.billing.ui

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.Phase
import com.lanbenix.billing.R
import com.lanbenix.billing.clearStore
import com.lanbenix.billing.putInStore
import com.lanbenix.billing.subscription
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PremiumPrefs
import java.time.Duration

/** The two paywalls the app does not use, as an app that subclasses them would run them. */
@RunWith(RobolectricTestRunner::class)
class PaywallSubclassTest {
    /**
     * The overrides return fixed ids and features; updated records whether onPurchaseUpdated ever
     * ran.
     */
    class WeeklyPaywall : WeeklyPurchaseActivity() {
        var updated = false
        override fun onBillingError(errorCode: Int, errorMessage: String) {}
        override fun onPurchaseDone() {}
        override fun getProductIds() = emptyList<String>()
        override fun getProductId() = WEEKLY
        override fun getSubscriptionIds() = listOf(WEEKLY)
        override fun getProducts() = FEATURES
        override fun onPurchaseUpdated(billingResult: BillingResult, purchases: List<Purchase?>?) {
            updated = true
        }
    }

    /**
     * Subscribes to both plans, buys nothing in-app and turns animation on.
     */
    class NewYearlyPaywall : NewYearlyPurchaseActivity() {
        override fun getYearlyProductId() = YEARLY
        override fun getWeeklyProductId() = WEEKLY
        override fun getProductList() = FEATURES
        override fun shouldAnimate() = true
        override fun getSubscriptionIds() = listOf(YEARLY, WEEKLY)
        override fun getInAppIds() = emptyList<String>()
        override fun onPurchaseDismissed() {}
        override fun onPurchaseResult(billingResult: BillingResult, purchases: List<Purchase>?) {}
        override fun onBillingError(code: Int, message: String) {}
    }

    @Before
    fun storeListsBothPlans() {
        // Io work runs on the calling thread, so loading both products finishes inside
        // waitForBilling.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        putInStore(
            subscription(YEARLY, Phase("P1Y", 39_990_000, "$39.99")),
            subscription(WEEKLY, Phase("P3D", 0, "Free"), Phase("P1W", 4_990_000, "$4.99")),
        )
    }

    @After
    fun reset() {
        clearStore()
        RxJavaPlugins.reset()
    }

    /**
     * Runs the main looper through two simulated seconds, so work the screen posts, including work
     * delayed by less than that, has run before texts are read.
     */
    private fun waitForBilling() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun weeklyPaywallShowsItsTrialAndStaysOpenWhenTheStoreRefuses() {
        val screen = Robolectric.buildActivity(WeeklyPaywall::class.java).setup().get()
        waitForBilling()

        // The weekly plan's P3D free phase and P1W $4.99 phase become the trial line and the
        // per-week price.
        assertEquals("3 days free, then $4.99 a week", screen.findViewById<TextView>(R.id.imageContainer).text.toString())
        assertEquals("$4.99/week", screen.findViewById<TextView>(R.id.canvasContainer).text.toString())
        val buy = screen.findViewById<Button>(R.id.filterPreviews)
        assertEquals("Start free trial", buy.text.toString())

        // The purchase attempt must leave no trace: no finish, no purchase update and no premium
        // flag.
        buy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)
        assertFalse(screen.updated)
        assertFalse(PremiumPrefs.isPremium(RuntimeEnvironment.getApplication()))
    }

    @Test
    fun newYearlyPaywallSwitchesPlansAndKeepsARestoredYearlyChoice() {
        val screen = Robolectric.buildActivity(NewYearlyPaywall::class.java).setup().get()
        waitForBilling()
        val yearly = screen.findViewById<CompoundButton>(R.id.swYearly)
        val weekly = screen.findViewById<CompoundButton>(R.id.swWeekly)
        val buy = screen.findViewById<Button>(R.id.btnPurchase)
        assertEquals("$39.99", screen.findViewById<TextView>(R.id.tvPriceYearly).text.toString())
        // The trial text comes from the weekly plan, which starts checked and gives the button its
        // trial label.
        assertEquals("3 days free", screen.findViewById<TextView>(R.id.tvTrialDays).text.toString())
        assertTrue(weekly.isChecked)
        assertEquals("Start free trial", buy.text.toString())

        // Choosing yearly unchecks weekly, because the two switches act as one choice; it also
        // changes the button to Continue and shows the yearly guide.
        yearly.performClick()
        assertFalse(weekly.isChecked)
        assertEquals("Continue", buy.text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvGuideYearly).visibility)

        // A saved state saying the purchase is not weekly is passed as savedInstanceState, so the
        // new screen starts on yearly instead of the weekly default.
        val state = Bundle().apply { putBoolean(NewYearlyPurchaseActivity.KEY_PURCHASE_IS_WEEKLY, false) }
        val restored = Robolectric.buildActivity(NewYearlyPaywall::class.java).setup(state).get()
        assertTrue(restored.findViewById<CompoundButton>(R.id.swYearly).isChecked)
        assertFalse(restored.findViewById<CompoundButton>(R.id.swWeekly).isChecked)
    }

    @Test
    fun aRecycledFeatureRowDropsTheHeaderAndTheUnavailableMark() {
        val app = RuntimeEnvironment.getApplication()
        // One row high and with no cache, so each row shown takes the holder of an earlier one.
        val list = RecyclerView(app).apply {
            layoutManager = LinearLayoutManager(app)
            setItemViewCacheSize(0)
            adapter = ProFeatureAdapter().apply { setItems(FEATURES) }
        }
        // Scrolls to the row and lays the list out at 300 by 1 px, so only that row fits, then
        // returns its view.
        fun show(position: Int): View {
            list.scrollToPosition(position)
            list.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY))
            list.layout(0, 0, 300, 1)
            return list.getChildAt(0)
        }
        // Row 2 carries the false flag, the one this test calls unavailable; row 0 is the header,
        // with no icon.
        val unavailable = show(2)
        val header = show(0)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.tvFree).visibility)

        // Row 1 is bound into the view that row 2 used, so it must now show ic_check instead of
        // row 2's mark.
        assertSame(unavailable, show(1))
        assertEquals(R.drawable.ic_check, shadowOf(unavailable.findViewById<ImageView>(R.id.ivFreeCheck).drawable).createdFromResId)
        // Row 2 is bound into the header's old view, so the header label must be hidden and the
        // check icon shown again.
        assertSame(header, show(2))
        assertEquals(View.GONE, header.findViewById<View>(R.id.tvFree).visibility)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.ivFreeCheck).visibility)
    }

    private companion object {
        const val YEARLY = "yearly"
        const val WEEKLY = "weekly"
        /**
         * A header row with no icon, then two features whose last flag is true and false.
         */
        val FEATURES = listOf(
            ProductItem(R.string.bl_premium, 0, true),
            ProductItem(R.string.pro_feature_eraser, R.drawable.ic_feature_eraser, true),
            ProductItem(R.string.pro_feature_no_ads, R.drawable.ic_feature_no_ads, false),
        )
    }
}
