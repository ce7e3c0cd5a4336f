/*
 * Drives the app's launch under Robolectric through AppHost and checks which screens open, and in
 * what order, by the activity class names in host.started: splash, language, onboarding and home
 * on a first run, and splash then home on a later one. Device time advances in steps through
 * runFor, runUntilWaiting and settle, so the tests pin timings such as home after about five
 * seconds and a fifteen-second wait for an interstitial unless the user is premium. Before each
 * test billing's IO work is set to run in place, and the RxJava hooks are reset after it.
 * Preferences such as the premium flag and the install time carry state from one launch to the
 * next within a test.
 */
package vn.dravatra.background.removebg

import android.app.LocaleManager
import android.content.Intent
import android.os.LocaleList
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.prefs.PreferenceHelper
import app.prefs.PreferenceHelper.getInstallTime
import com.lanbenix.adsmodule.AdUnitIds
import com.lanbenix.billing.BillingCache
import com.lanbenix.languagepicker.activity.LanguageActivity
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.onboarding.OnboardingActivity
import com.lanbenix.languagepicker.splash.NonBillingBaseSplashWithOnboardingActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import launcher.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PremiumPrefs
import res.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /** A splash without billing, with ads and no onboarding, as an app that subclasses it would. */
    class NoOnboardingSplash : NonBillingBaseSplashWithOnboardingActivity() {
        var mainLaunched = false
        override fun getLogoResId() = R.mipmap.ic_launcher
        override fun getAppNameResId() = R.string.app_name
        override fun getOnboardingItems() = ArrayList<OnboardingItem>()
        override fun onLanguageLaunched() {}
        override fun onOnboardingLaunched() {}
        override fun onMainLaunched() {}
        override fun onSplashReady() {}
        override fun onSplashFlowStarted() {}
        override fun isAdsEnabled() = true
        override fun isInterstitialEnabled() = true
        /**
         * With no onboarding, leaving the language screen goes to launchMainScreen, as
         * aSplashWithoutOnboardingGoesFromTheLanguageScreenToMain checks.
         */
        override fun hasOnboarding() = false
        /**
         * Records the call instead of starting an activity, so reaching main shows up in
         * mainLaunched and never in host.started.
         */
        override fun launchMainScreen(forceShowInter: Boolean) {
            mainLaunched = true
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val splash = SplashActivity::class.java.name
    private val language = LanguageActivity::class.java.name
    private val onboarding = OnboardingActivity::class.java.name
    private val home = "vn.dravatra.background.removebg.MainActivity"

    /** Billing's background work runs in place, so each step of device time sees its answers. */
    @Before
    fun runBackgroundWorkInPlace() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        // Drops the trampoline handler, which otherwise stays in the global RxJavaPlugins and
        // changes scheduling for later tests.
        RxJavaPlugins.reset()
    }

    @Test
    fun firstRunGoesThroughLanguageAndOnboardingToHome() {
        val host = AppHost().launch().runUntilWaiting()
        val list = (host.top as LanguageActivity).findViewById<ListView>(R.id.lp_language_list)
        // Finds the list position whose item is "Français"; first throws if the list has no such
        // entry.
        val french = (0 until list.count).first { list.getItemAtPosition(it) == "Français" }
        list.performItemClick(null, french, french.toLong())
        host.settle()
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())

        val titles = ArrayList<String>()
        // Three onboarding pages: each title is read before Next is pressed, and the third Next
        // leads to home.
        repeat(3) {
            titles.add(host.top!!.findViewById<TextView>(R.id.tvTitle).text.toString())
            host.top!!.findViewById<Button>(R.id.lp_btn_next).performClick()
            host.settle()
        }
        assertEquals(listOf("Erase backgrounds", "Edit photos", "Make collages"), titles)
        assertEquals(listOf(splash, language, onboarding, home), host.started)
    }

    @Test
    fun laterRunOpensHomeAfterFiveSecondsAndKeepsTheInstallTime() {
        // A first launch, run until nothing is pending, stores the install time that the later
        // launch must keep.
        AppHost().launch().runUntilWaiting()
        val installTime = PreferenceHelper.getDefaultPreferences(app).getInstallTime()
        app.getSystemService(LocaleManager::class.java).applicationLocales = LocaleList.forLanguageTags("de")

        // Home opens between 4.9 and 5.2 seconds: at 4900 ms only the splash has started, and by
        // 4900 + 300 = 5200 ms home has.
        val host = AppHost().launch().runFor(Duration.ofMillis(4900))
        assertEquals(listOf(splash), host.started)
        host.runFor(Duration.ofMillis(300))
        assertEquals(listOf(splash, home), host.started)
        assertTrue(installTime > 0)
        // The second launch does not rewrite the stored install time.
        assertEquals(installTime, PreferenceHelper.getDefaultPreferences(app).getInstallTime())
    }

    @Test
    fun splashWaitsFifteenSecondsForAnInterstitialButNotForPremiumUsers() {
        // Without premium the splash holds for an interstitial: at 14.9 s only the splash has
        // started, and by 15.2 s the language screen has.
        val free = AppHost().launch().runFor(Duration.ofMillis(14900))
        assertEquals(listOf(splash), free.started)
        free.runFor(Duration.ofMillis(300))
        assertEquals(listOf(splash, language), free.started)
        assertFalse(AdUnitIds.adsDisabled)

        PremiumPrefs.setPremium(app, true)
        // With the premium flag set first, the language screen has started within 5.2 s, well
        // short of the 15 s wait, and ads are marked disabled.
        val premium = AppHost().launch().runFor(Duration.ofMillis(5200))
        assertEquals(listOf(splash, language), premium.started)
        assertTrue(AdUnitIds.adsDisabled)
    }

    @Test
    fun billingStandInLeavesTheUserUnpaid() {
        // A premium flag from an earlier run hides the ad message until billing answers.
        PremiumPrefs.setPremium(app, true)
        val host = AppHost().launch()
        val adMessage = host.top!!.findViewById<View>(R.id.lp_tv_ad_message)
        // Right after launch the cached premium flag still hides the message.
        assertEquals(View.GONE, adMessage.visibility)

        // Two seconds let billing answer; it lists no purchases, so the message shows again.
        host.runFor(Duration.ofSeconds(2))
        assertTrue(BillingCache.getInstance().purchases.isEmpty())
        assertEquals(View.VISIBLE, adMessage.visibility)
    }

    @Test
    fun aSplashWithoutOnboardingGoesFromTheLanguageScreenToMain() {
        val host = AppHost()
        host.start(Intent(app, NoOnboardingSplash::class.java), -1)
        // Kept now because host.top is the language screen once the splash has run.
        val splash = host.top as NoOnboardingSplash
        host.runUntilWaiting()
        (host.top as LanguageActivity).onBackPressedDispatcher.onBackPressed()
        host.settle()
        assertEquals(listOf(NoOnboardingSplash::class.java.name, language), host.started)
        assertTrue(splash.mainLaunched)
    }

    @Test
    fun leavingTheLanguageScreenWithoutAChoiceStillLeadsToOnboarding() {
        val host = AppHost().launch().runUntilWaiting()
        (host.top as LanguageActivity).onBackPressedDispatcher.onBackPressed()
        host.settle()
        // With no choice made, no per-app locale is set.
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty)
        assertEquals(listOf(splash, language, onboarding), host.started)
    }
}
