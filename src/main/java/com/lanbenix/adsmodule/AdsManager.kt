/*
 * Loads one interstitial for a splash screen and shows it as soon as it loads, then reports the
 * outcome through an AdListener. initialize calls onStart, then loads, and maps both the closed
 * and the failed outcome to onNavigate, so the caller moves on either way. adEnded is set on every
 * outcome, and hasLoaded, isReady, isInitialized and canShowAds all return it.
 */
package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The splash ad: loads one interstitial and shows it as soon as it is loaded. The splash may go on
 * once that ad has ended, closed or failed to load.
 */
class AdsManager private constructor() {
    interface Callback {
        fun onStart()
        fun onNavigate()
    }

    interface AdListener {
        fun onAdClosed()
        fun onAdFailed()
    }

    /**
     * Starts false and becomes true at any end of the splash ad; nothing here sets it back, so
     * later splashes in the same process still see true.
     */
    private var adEnded = false

    /** The splash ad needs its activity, so nothing loads before a splash asks. */
    fun init(context: Context) {}

    fun initialize(activity: Activity, adUnitId: String, callback: Callback) {
        callback.onStart()
        loadInterstitial(activity, adUnitId, object : AdListener {
            override fun onAdClosed() = callback.onNavigate()

            override fun onAdFailed() = callback.onNavigate()
        })
    }

    fun loadInterstitial(activity: Activity, adUnitId: String, listener: AdListener) {
        // With ads off, nothing is requested and the failure path runs synchronously, before
        // loadInterstitial returns.
        if (AdUnitIds.adsDisabled) {
            adEnded = true
            listener.onAdFailed()
            return
        }
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                interstitialAd.setFullScreenContentCallback(object : FullScreenContentCallback() {
                    // Set before the listener runs, so a caller that checks hasLoaded inside
                    // onAdClosed already sees true.
                    override fun onAdDismissedFullScreenContent() {
                        adEnded = true
                        listener.onAdClosed()
                    }
                })
                interstitialAd.show(activity)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                adEnded = true
                listener.onAdFailed()
            }
        })
    }

    fun hasLoaded(): Boolean = adEnded

    fun isReady(): Boolean = adEnded

    fun isInitialized(): Boolean = adEnded

    fun canShowAds(): Boolean = adEnded

    companion object {
        private val instance = AdsManager()

        fun getInstance(): AdsManager = instance

        /**
         * Returns the same single instance as getInstance(); init does nothing, so the context
         * goes unused.
         */
        fun getInstance(context: Context): AdsManager = instance.also { it.init(context) }

        fun create(context: Context): AdsManager = getInstance(context)
    }
}
