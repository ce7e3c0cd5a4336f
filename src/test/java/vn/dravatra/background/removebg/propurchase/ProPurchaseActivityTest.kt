/*
 * Opens the pro purchase screen under Robolectric against a store that lists a yearly plan and a
 * weekly plan with a free trial. It checks the prices and labels the screen shows, and that a
 * refused purchase leaves the user free. Before each test the RxJava IO scheduler is set to run
 * work in place and the two plans are put in the store; after each test the store is cleared and
 * the RxJava hooks are reset. A second test restores a saved yearly choice and checks that the
 * yearly plan stays selected.
 */
package vn.dravatra.background.removebg.propurchase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.lanbenix.billing.Phase
import com.lanbenix.billing.clearStore
import com.lanbenix.billing.putInStore
import com.lanbenix.billing.subscription
import com.lanbenix.billing.ui.YearlyPurchaseActivity
import cutewallpapersstudio.auto.background.eraser.R
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import launcher.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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

@RunWith(RobolectricTestRunner::class)
class ProPurchaseActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun storeListsBothPlans() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Prices are in micros: 39_990_000 is $39.99 a year, and the weekly plan has a P3D phase
        // at 0, the three free days, before $4.99 for each P1W week.
        putInStore(
            subscription(ProPurchaseActivity.YEARLY, Phase("P1Y", 39_990_000, "$39.99")),
            subscription(ProPurchaseActivity.WEEKLY, Phase("P3D", 0, "Free"), Phase("P1W", 4_990_000, "$4.99")),
        )
    }

    @After
    fun reset() {
        clearStore()
        RxJavaPlugins.reset()
    }

    @Test
    fun showsStorePricesAndStaysFreeWhenTheStoreRefusesThePurchase() {
        val host = AppHost()
        host.start(Intent(app, ProPurchaseActivity::class.java), 1)
        val screen = host.top as ProPurchaseActivity
        // The banner title shows from the first layout, before billing answers.
        assertTrue(screen.findViewById<TextView>(R.id.tvBannerTitle).width > 0)
        // Two seconds of device time let billing answer and the prices fill in.
        host.runFor(Duration.ofSeconds(2))

        assertEquals(View.GONE, screen.findViewById<View>(R.id.llLoading).visibility)
        assertTrue(screen.findViewById<RadioButton>(R.id.rbYearly).text.contains("$39.99"))
        assertEquals("3 days free trial\nthen $4.99/week", screen.findViewById<RadioButton>(R.id.rbWeekly).text.toString())
        assertEquals("3 days free, then $4.99 per week", screen.findViewById<TextView>(R.id.tvGuideWeekly).text.toString())
        val buy = screen.findViewById<Button>(R.id.btnPurchase)
        // This label goes with the weekly trial plan; with the yearly plan chosen it reads
        // Continue, as the last test checks.
        assertEquals("Start free trial", buy.text.toString())

        buy.performClick()
        host.settle()
        // The purchase is refused, so the screen stays open, the premium flag stays off and no
        // RESULT_OK is set.
        assertFalse(screen.isFinishing)
        assertFalse(PremiumPrefs.isPremium(app))
        assertNotEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun aRestoredYearlyChoiceKeepsTheYearlyPlan() {
        // Saved state saying the choice was not weekly; setup passes it to the activity as
        // restored state.
        val state = Bundle().apply { putBoolean(YearlyPurchaseActivity.PURCHASE_IS_WEEKLY_KEY, false) }
        val screen = Robolectric.buildActivity(ProPurchaseActivity::class.java).setup(state).get()

        assertTrue(screen.findViewById<RadioButton>(R.id.rbYearly).isChecked)
        assertFalse(screen.findViewById<RadioButton>(R.id.rbWeekly).isChecked)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvGuideYearly).visibility)
        assertEquals("Continue", screen.findViewById<Button>(R.id.btnPurchase).text.toString())
    }
}
