/*
 * Keeps at most one preloaded interstitial in a shared instance and enforces a minimum gap between
 * shows. showInterstitial either runs onAdEnd at once or takes the held ad and shows it. On
 * dismissal it records the time, runs onAdEnd and preloads the next ad.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The app's interstitial: preloaded, shown at most once per delay, and always followed by the
 * caller's next step, whether an ad showed or not.
 */
class AdManager private constructor() {
    private var interstitialAd: InterstitialAd? = null
    private var delayTime = CountryUtils.DEFAULT_DELAY
    private var lastShownTime = 0L

    /** Loads the first interstitial. */
    fun init(context: Context) = preload(context)

    fun setDelayTime(delayTime: Long) {
        this.delayTime = delayTime
    }

    fun preload(context: Context) {
        // Returns early while an ad is held; showing an ad clears the field, and that is what lets
        // the next preload request one.
        if (AdUnitIds.adsDisabled || interstitialAd != null) return
        InterstitialAd.load(context, AdUnitIds.INTERSTITIAL, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                this@AdManager.interstitialAd = interstitialAd
            }
        })
    }

    fun isInterstitialReady(): Boolean = !AdUnitIds.adsDisabled && interstitialAd != null

    fun isInterstitialLoaded(): Boolean = isInterstitialReady()

    fun showInterstitial(activity: Activity, onAdEnd: () -> Unit = {}, onAdClick: Boolean = false) {
        val ad = interstitialAd
        val now = SystemClock.elapsedRealtime()
        // A lastShownTime of 0 means nothing has shown yet, so the first ad is not throttled. With
        // delayTime 30000 and the last dismissal at 100000, a call at 120000 runs onAdEnd without
        // showing an ad.
        if (ad == null || !isInterstitialReady() || (lastShownTime > 0 && now - lastShownTime < delayTime)) {
            onAdEnd()
            return
        }
        // Cleared before showing, so a second call made while the ad is up finds nothing and goes
        // straight to onAdEnd.
        interstitialAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // The gap is measured from dismissal, not from when the ad appeared.
                lastShownTime = SystemClock.elapsedRealtime()
                onAdEnd()
                preload(activity)
            }
        })
        ad.show(activity)
    }

    fun showInterstitialAndThen(activity: Activity, then: () -> Unit, onAdClick: Boolean) =
        showInterstitial(activity, then, onAdClick)

    fun showInterstitialAd(activity: Activity, then: Runnable) = showInterstitial(activity, { then.run() })

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
