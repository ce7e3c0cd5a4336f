package vn.dravatra.background.removebg

import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import app.notify.PrefsStore
import app.prefs.InstallTimeHelper
import com.solvenor.catcamera.utils.ConfigLoader
import com.lanbenix.adsmodule.AdUnitIds
import com.lanbenix.adsmodule.AdsUtils
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.splash.BaseSplashWithOnboardingActivity
import cutewallpapersstudio.auto.background.eraser.R
import prefs.AppPrefs
import vn.dravatra.background.removebg.base.BaseBillingActivity

/**
 * The app's start: splash, the language screen until a language is chosen, onboarding with it,
 * then home. Premium users wait for no interstitial.
 */
class SplashActivity : BaseSplashWithOnboardingActivity() {
    override val appNameResId = R.string.app_name
    override val logoResId = R.mipmap.ic_launcher
    override val productIds = emptyList<String>()
    override val subscriptionIds = BaseBillingActivity.SUBSCRIPTION_IDS
    override val onboardingItems = arrayListOf(
        OnboardingItem(R.drawable.onboarding_eraser, R.string.onboarding_eraser_title, R.string.onboarding_eraser_description),
        OnboardingItem(R.drawable.onboarding_editor, R.string.onboarding_editor_title, R.string.onboarding_editor_description),
        OnboardingItem(R.drawable.onboarding_collage, R.string.onboarding_collage_title, R.string.onboarding_collage_description),
    )

    /**
     * Premium users have ads removed, so the splash does not hold for an interstitial.
     */
    override fun isInterstitialEnabled() = !AppPrefs.isAdsRemoved(this)

    /**
     * The language screen shows only while the app has no locale of its own; once one is set it is
     * skipped.
     */
    override fun isLanguageSelectionEnabled() = AppCompatDelegate.getApplicationLocales().isEmpty

    override fun shouldShowOnboarding() = false

    /** The install time, and the editing kit's settings and lists, before anything else reads them. */
    override fun initSplash() {
        // Called for its effect; the returned time is not kept here.
        InstallTimeHelper.getInstallTime(this)
        PrefsStore.getInstance().init(this)
        ConfigLoader.loadConfigs(this)
    }

    override fun initAdsSdk() {
        // Set before the SDK starts, so a premium user's ads are off from the first load.
        AdUnitIds.adsDisabled = AppPrefs.isAdsRemoved(this)
        // Consent is passed as given. The callback only logs the interstitial delay chosen for the
        // country.
        AdsUtils.initialize(applicationContext, consent = true, initNativeAds = true, initAppOpen = true) { country, delay ->
            Log.d(TAG, "interstitial delay for $country: $delay ms")
        }
    }

    override fun refreshAdMessage() {}

    override fun afterLanguageSelected() {}

    override fun afterOnboardingSelected() {}

    /** The splash stays: the language and onboarding screens answer to it. */
    override fun finishSplashScreen() {}

    override fun openMainActivity(showResumeAd: Boolean) {
        startActivity(Intent(this, MainActivity::class.java))
        // Finished, so back from home leaves the app rather than returning to the splash.
        finish()
    }
}
