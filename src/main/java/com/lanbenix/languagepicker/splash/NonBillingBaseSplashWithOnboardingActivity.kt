/*
 * Shows a splash screen with a logo, the app name and a progress bar. It then sends the user
 * through a language picker, optional onboarding and finally the main screen, with interstitial
 * ads in between when they are enabled. onCreate registers two result launchers, starts ad loading
 * and starts a countdown. When the countdown ends, or ends early because an interstitial is ready,
 * finishSplashViews hides the views and calls navigateNext. The language launcher's result leads
 * to onboarding or to the main screen, and the onboarding launcher's result leads to the main
 * screen.
 */
package com.lanbenix.languagepicker.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import app.binding.ProgressBinding
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.AdsManager
import com.lanbenix.languagepicker.activity.LanguageActivity
import com.lanbenix.languagepicker.extensions.enableEdgeToEdge
import com.lanbenix.languagepicker.extensions.highlightFirstWord
import com.lanbenix.languagepicker.model.OnboardingItem
import com.lanbenix.languagepicker.onboarding.OnboardingActivity
import com.bumptech.glide.Glide
import java.util.concurrent.atomic.AtomicBoolean

abstract class NonBillingBaseSplashWithOnboardingActivity : AppCompatActivity() {
    private var languageLauncher: ActivityResultLauncher<Intent>? = null
    private var onboardingLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Set only by finishSplashViews. navigateNext does nothing until it is true, and once it is
     * true onResume no longer restarts the countdown.
     */
    private var isSplashShown = false
    /**
     * Set when the language picker is opened without an interstitial first, so that
     * launchOnboarding shows one before opening onboarding.
     */
    protected var navigationPending = false

    private val binding by lazy { ProgressBinding.inflate(layoutInflater) }
    private val adsManager by lazy { AdsManager.create(applicationContext) }
    /**
     * Guards startSplashFlow so that it runs at most once, although both initAds and the
     * ad-failure callback may call it.
     */
    private val loadStarted = AtomicBoolean(false)

    // Developer-provided data
    abstract fun getLogoResId(): Int
    abstract fun getAppNameResId(): Int
    abstract fun getOnboardingItems(): ArrayList<OnboardingItem>
    open fun onPreCreate() {}
    abstract fun onLanguageLaunched()

    abstract fun onOnboardingLaunched()

    abstract fun onMainLaunched()

    abstract fun onSplashReady()

    abstract fun onSplashFlowStarted()

    abstract fun isAdsEnabled(): Boolean
    abstract fun isInterstitialEnabled(): Boolean
    abstract fun hasOnboarding(): Boolean
    abstract fun launchMainScreen(forceShowInter: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(this)
        onPreCreate()
        // Both launchers are registered before super.onCreate, because the Activity Result API
        // requires registration before the activity reaches STARTED.
        languageLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (hasOnboarding()) {
                    launchOnboarding()
                    onOnboardingLaunched()
                } else {
                    launchMainScreen(false)
                    onMainLaunched()
                }
            }

        onboardingLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                launchMainScreen(false)
                onMainLaunched()
            }

        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        Log.d(TAG, "onCreate: ${hashCode()}")

        initAds()
        setupLogoAndName()
        startCountdown()
        onSplashReady()
    }

    override fun onDestroy() {
        languageLauncher = null
        // Clearing the flag makes any tick still queued skip the views of a destroyed activity.
        countDownTimer?.cancel()
        isTimerActive = false
        super.onDestroy()
        Log.d(TAG, "onDestroy: ${hashCode()}")
    }

    private fun showInterstitialAd() {
        if (isAdsEnabled() && isInterstitialEnabled()) {
            AdManager.getInstance().showInterstitial(this)
        }
    }

    private fun launchLanguageActivity() {
        try {
            // If onDestroy has cleared the launcher, nothing is launched, but onLanguageLaunched
            // still runs. Exceptions thrown while launching are printed and swallowed.
            languageLauncher?.launch(Intent(this, LanguageActivity::class.java))
            onLanguageLaunched()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun launchOnboarding() {
        try {
            val intent = Intent(this, OnboardingActivity::class.java)
            intent.putParcelableArrayListExtra("onboarding_items", getOnboardingItems())

            // When the picker was reached without an ad, the interstitial is shown here and
            // onboarding starts from its completion callback.
            if (navigationPending) {
                AdManager.getInstance().showInterstitialAndThen(
                    this,
                    { onboardingLauncher?.launch(intent) },
                    false
                )
            } else {
                onboardingLauncher?.launch(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun navigateNext() {
        // Returns early until the splash views are finished, while the ads manager reports that
        // ads cannot be shown, or while the activity is going away. onAdClosed calls this again,
        // so a blocked call can run later.
        if (!isSplashShown || !adsManager.canShowAds() || isFinishing || isDestroyed) return

        if (isAdsEnabled() && languageLauncher != null) {
            if (isInterstitialEnabled() && AdManager.getInstance()
                    .isInterstitialLoaded()
            ) {
                // The language screen is launched first and the interstitial is requested right
                // after with an empty continuation.
                launchLanguageActivity()

                AdManager.getInstance().showInterstitialAndThen(
                    this,
                    {},
                    false
                )
            } else {
                navigationPending = true
                launchLanguageActivity()
            }
        } else if (hasOnboarding()) {
            launchOnboarding()
        } else {
            launchMainScreen(false)
        }
    }

    private fun initAds() {
        adsManager.loadInterstitial(
            this,
            "",
            object : AdsManager.AdListener {
                override fun onAdClosed() {
                    navigateNext()
                }

                override fun onAdFailed() {
                    startSplashFlow()
                }
            }
        )
        // Starts the flow at once if the ads SDK is already initialized; otherwise only onAdFailed
        // starts it from here.
        if (adsManager.isInitialized())
            startSplashFlow()
    }

    private fun setupLogoAndName() {
        Glide.with(this).load(getLogoResId()).into(binding.lpImgLogo)
        binding.lpTvAppName.highlightFirstWord(getString(getAppNameResId()))

    }

    private fun startSplashFlow() {
        // getAndSet returns the previous value, so only the first caller sees false and proceeds.
        if (loadStarted.getAndSet(true)) return
        onSplashFlowStarted()
        showInterstitialAd()
    }

    private var countDownTimer: CountDownTimer? = null

    private var isTimerActive: Boolean = false

    private fun startCountdown() {
        binding.lpProgressBar.max = 100
        binding.lpProgressBar.progress = 0
        // The timer ticks every 100 ms, and early exit becomes possible after 5000 ms.
        val duration = if (isAdsEnabled() && isInterstitialEnabled()) 15000L else 5000L

        // onCreate and onResume both call this method, so cancelling first keeps only one timer
        // running.
        countDownTimer?.cancel()

        countDownTimer =
            SplashCountDownTimer(
                duration, 100L,
                this,
                5000
            )
        countDownTimer?.start()
        isTimerActive = true

    }


    private class SplashCountDownTimer(
        val millisInFuture: Long,
        countDownInterval: Long,
        val activity: NonBillingBaseSplashWithOnboardingActivity,
        val preTime: Int
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            if (activity.isTimerActive && !activity.isFinishing && !activity.isDestroyed) {
                Log.d("SplashActivity", "onTick millisUntilFinished: $millisUntilFinished")
                // Progress is the elapsed share in percent. With a 15000 ms duration and 9000 ms
                // left, (6000 * 100 / 15000) = 40.
                activity.binding.lpProgressBar.progress = ((millisInFuture - millisUntilFinished) * 100 / millisInFuture).toInt()

                // Once preTime has elapsed, leave the splash early if an interstitial is ready
                if (millisUntilFinished < millisInFuture - preTime) {
                    if (activity.isAdsEnabled() && AdManager.getInstance()
                            .isInterstitialLoaded()
                    ) {
                        activity.finishSplashViews()
                        // Cancelling also suppresses onFinish, so this path runs finishSplashViews
                        // just once.
                        cancel()
                    }
                }
            }
        }

        override fun onFinish() {
            if (activity.isTimerActive && !activity.isFinishing && !activity.isDestroyed) {
                activity.finishSplashViews()
            }
        }
    }

    /**
     * Setting the flag before navigating both unblocks navigateNext and stops onResume from
     * restarting the countdown.
     */
    private fun finishSplashViews() {
        isSplashShown = true

        binding.lpImgLogo.isGone = true
        binding.lpTvAppName.isGone = true
        binding.lpProgressBar.isGone = true
        binding.lpTvAdMessage.isGone = true

        navigateNext()
    }

    companion object {
        const val TAG = "BaseSplash"
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: ${hashCode()}")
        // Pausing stops the countdown; onResume restarts it from zero for the full duration,
        // unless the splash has already finished and navigated.
        countDownTimer?.cancel()
        isTimerActive = false
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume: ${hashCode()}")
        if (!isSplashShown) startCountdown()
    }

}
