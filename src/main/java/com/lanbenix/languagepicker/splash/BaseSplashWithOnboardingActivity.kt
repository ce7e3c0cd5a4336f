/*
 * Base splash activity that shows a logo, app name and progress bar, starts the ads and billing
 * setup, and then routes the user to the language picker, onboarding or the main screen. onCreate
 * registers two result launchers, sets up ads, binds views, starts a countdown and calls
 * initSplash. The countdown fills the progress bar and ends in finishSplash, which marks the
 * splash done and calls navigateNext. navigateNext is also reached from the ads manager's
 * onNavigate callback, so it moves on only once the splash is done and ads are ready. The
 * launchers then chain the steps: a language result opens onboarding, and an onboarding result
 * opens the main activity.
 */
package com.lanbenix.languagepicker.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.android.billingclient.api.Purchase
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.AdsManager
import com.lanbenix.billing.base.BaseBillingActivity
import com.lanbenix.billing.billing.BillingCallbacks
import com.lanbenix.languagepicker.activity.LanguageActivity
import com.lanbenix.languagepicker.extensions.enableEdgeToEdge
import com.lanbenix.languagepicker.extensions.highlightFirstWord
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.onboarding.OnboardingActivity
import app.binding.ProgressBinding
import prefs.AppPrefs
import com.bumptech.glide.Glide
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseSplashWithOnboardingActivity : BaseBillingActivity() {

    abstract val appNameResId: Int
    abstract fun isInterstitialEnabled(): Boolean
    abstract fun isLanguageSelectionEnabled(): Boolean
    abstract fun shouldShowOnboarding(): Boolean
    abstract val onboardingItems: ArrayList<OnboardingItem>
    abstract val productIds: List<String>
    abstract val subscriptionIds: List<String>
    abstract val logoResId: Int
    abstract fun refreshAdMessage()
    abstract fun afterOnboardingSelected()
    abstract fun afterLanguageSelected()
    abstract fun finishSplashScreen()
    abstract fun openMainActivity(showResumeAd: Boolean)
    abstract fun initSplash()
    abstract fun initAdsSdk()

    /**
     * Both launchers are created in onCreate. navigateNext skips the language branch when
     * languageLauncher is null, and onDestroy sets it back to null.
     */
    private var languageLauncher: ActivityResultLauncher<Intent>? = null
    private var onboardingLauncher: ActivityResultLauncher<Intent>? = null

    private val binding: ProgressBinding by lazy { ProgressBinding.inflate(layoutInflater) }
    /**
     * Set the first time startSplash runs, so initAdsSdk and preloadAd run once even if both the
     * onStart callback and the hasLoaded check fire.
     */
    private val started = AtomicBoolean(false)
    private val adsManager by lazy { AdsManager.getInstance(applicationContext) }

    // ───────── State ─────────
    private var splashDone = false
    /**
     * Set when the language picker opens without an interstitial first; openOnboarding then shows
     * the interstitial before onboarding.
     */
    protected var languageFirst = false

    // Cancellable countdown timer — stopped in onPause(), restarted in onResume().
    private var countDownTimer: CountDownTimer? = null
    /**
     * The timer callbacks read this flag and ignore any tick or finish that arrives while it is
     * false, such as after onPause or onDestroy.
     */
    private var timerRunning = false

    open fun onPreCreate() {}

    // ───────── Lifecycle ─────────
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        onPreCreate()

        // Any result from the language screen, whatever its code, goes on to onboarding.
        languageLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            openOnboarding()
            afterLanguageSelected()
        }

        // Any result from onboarding opens the main activity without a resume ad.
        onboardingLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            openMainActivity(false)
            afterOnboardingSelected()
        }

        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate: ${hashCode()}")
        setupAds()
        bindSplashViews()
        startTimer()
        initSplash()
    }

    override fun createBillingCallbacks(): BillingCallbacks = object : BillingCallbacks {
        override fun getInAppProductIds(): List<String> = this@BaseSplashWithOnboardingActivity.productIds
        override fun getSubscriptionProductIds(): List<String> = this@BaseSplashWithOnboardingActivity.subscriptionIds
        override fun onConnected() {}
        override fun onBillingError(code: Int, message: String) {}
        // The first check uses the saved ads-removed preference; once billing is set up, the ad
        // message follows the live purchase state instead.
        override fun onSetupComplete() {
            // Re-evaluate the ad message with the current purchase state.
            getSplashBinding().lpTvAdMessage.visibility =
                if (!hasAnyPurchase()) View.VISIBLE else View.GONE
            this@BaseSplashWithOnboardingActivity.refreshAdMessage()
        }
        override fun initialize() {
            billingLifeCycle?.let { lifecycle.addObserver(it) }
        }
        override fun onPurchases(purchases: List<Purchase>) {}
        override fun onDisconnected() {}
    }

    override fun createContentView(): View = getSplashBinding().root

    override fun onDestroy() {
        languageLauncher = null
        countDownTimer?.cancel()
        timerRunning = false
        super.onDestroy()
        Log.d(TAG, "onDestroy: ${hashCode()}")
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: ${hashCode()}")
        countDownTimer?.cancel()
        timerRunning = false
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: ${hashCode()}")
        // Each resume before the splash is done restarts the full countdown from zero, since
        // pause discards progress; once it is done, navigation has already run.
        if (!splashDone) startTimer()
    }

    // ───────── Ads setup ─────────
    private fun setupAds() {
        adsManager.initialize(this, "", object : AdsManager.Callback {

            // onStart and the hasLoaded check below can both lead here; the started flag makes the
            // second call do nothing.
            override fun onStart() = startSplash()

            // This can arrive before or after the timer finishes, and navigateNext returns early
            // unless both conditions hold.
            override fun onNavigate() = navigateNext()
        })

        if (adsManager.hasLoaded()) {
            startSplash()
        }
    }

    // ───────── Views ─────────
    private fun bindSplashViews() {
        Glide.with(this)
            .load(logoResId)
            .into(getSplashBinding().lpImgLogo)

        val title = getString(appNameResId)
        getSplashBinding().lpTvAppName.highlightFirstWord(title)

        getSplashBinding().lpTvAdMessage.visibility = if (!AppPrefs.isAdsRemoved(this)) View.VISIBLE else View.GONE
    }

    private fun startSplash() {
        if (started.getAndSet(true)) return

        initAdsSdk()
        preloadAd()
    }

    private fun getSplashBinding() = binding

    private fun finishSplash() {
        splashDone = true
        getSplashBinding().lpImgLogo.visibility = View.GONE
        getSplashBinding().lpTvAppName.visibility = View.GONE
        getSplashBinding().lpProgressBar.visibility = View.GONE
        getSplashBinding().lpTvAdMessage.visibility = View.GONE
        navigateNext()
    }

    // ───────── Navigation logic ─────────
    private fun navigateNext() {
        // Navigation waits for both the splash timer and the ads manager, and whichever of the two
        // becomes ready last moves the user on. It also stops if the activity is already going
        // away.
        if (!splashDone) return
        if (!adsManager.isReady()) return
        if (isFinishing || isDestroyed) return

        if (isLanguageSelectionEnabled() && languageLauncher != null) {

            // The interstitial is shown first only when it is turned on and already loaded;
            // otherwise the picker opens alone.
            val adReady =
                isInterstitialEnabled() && AdManager.getInstance().isInterstitialReady()

            if (adReady) {
                // The language screen is launched and the interstitial is shown over it.
                // languageFirst stays false, so onboarding later opens with no ad.
                launchLanguage()
                AdManager.getInstance()
                    .showInterstitial(this, onAdEnd = {}, onAdClick = false)
            } else {
                languageFirst = true
                launchLanguage()
            }
        } else if (shouldShowOnboarding()) {
            openOnboarding()
        } else {
            openMainActivity(false)
        }
    }

    private fun openOnboarding() {
        try {
            val intent = Intent(this, OnboardingActivity::class.java).apply {
                // Passes the subclass's onboarding pages to OnboardingActivity under this key.
                putParcelableArrayListExtra("onboarding_items", onboardingItems)
            }

            if (languageFirst) {
                // Onboarding launches only from onAdEnd, after the interstitial finishes.
                AdManager.getInstance().showInterstitial(this, onAdEnd = {
                    onboardingLauncher?.launch(intent)
                }, onAdClick = false)
            } else {
                onboardingLauncher?.launch(intent)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun launchLanguage() {
        try {
            languageLauncher?.launch(Intent(this, LanguageActivity::class.java))
            // Called right after the language screen is launched, so subclasses can close the
            // splash once the next screen is on its way.
            finishSplashScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // ───────── Splash timer ─────────
    private fun startTimer() {
        getSplashBinding().lpProgressBar.max = 100
        getSplashBinding().lpProgressBar.progress = 0

        // A longer countdown leaves time for the interstitial to load when the language flow might
        // show one.
        val duration = if (isLanguageSelectionEnabled() && isInterstitialEnabled()) 15_000L else 5_000L

        // Cancel any previously running timer before starting a fresh one.
        countDownTimer?.cancel()
        // The timer ticks every 100 ms. The 5 000 ms offset is the earliest point at which the
        // splash may end before the countdown is over.
        countDownTimer = SplashCountDownTimer(duration, this, 5_000).also { it.start() }
        timerRunning = true
    }

    private fun preloadAd() {
        if (isLanguageSelectionEnabled() && isInterstitialEnabled()) {
            AdManager.getInstance().preload(this)
        }
    }

    private class SplashCountDownTimer(
        private val totalMillis: Long,
        private val activity: BaseSplashWithOnboardingActivity,
        private val offsetMillis: Int,
    ) : CountDownTimer(totalMillis, 100L) {

        override fun onTick(millisUntilFinished: Long) {
            if (!activity.timerRunning || activity.isFinishing || activity.isDestroyed) return
            Log.d(TAG, "onTick millisUntilFinished: $millisUntilFinished")
            // Progress is the elapsed share of the total as a percent. For example, a total of 15
            // 000 with 9 000 left gives 6 000 * 100 / 15 000 = 40.
            activity.binding.lpProgressBar.progress = ((totalMillis - millisUntilFinished) * 100 / totalMillis).toInt()
            // The splash may end early only after the offset has passed. With 15 000 total, that
            // means fewer than 10 000 left; with 5 000 total the limit is 0, so it never ends
            // early and always runs to onFinish.
            if (millisUntilFinished < totalMillis - offsetMillis &&
                activity.isLanguageSelectionEnabled() &&
                AdManager.getInstance().isInterstitialReady()
            ) {
                activity.finishSplash()
                // Cancelling stops onFinish from calling finishSplash a second time.
                cancel()
            }
        }

        override fun onFinish() {
            if (!activity.timerRunning || activity.isFinishing || activity.isDestroyed) return
            activity.finishSplash()
        }
    }

    companion object {
        const val TAG = "BaseSplash"
    }
}
