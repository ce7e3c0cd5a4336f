package com.lanbenix.adsmodule

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

/**
 * Helper class to initialize and manage how the ads work.
 */
object AdsUtils {

    var gdprConsent: Boolean = false
    private var initialized: Boolean = false

    private val noAdActivityNames: List<String> = listOf(
        "Splash",
        "Intro",
        "Language",
        "Purchase",
        "GetPro",
        "Setup",
        "Wizard"
    )

    /**
     * Returns whether network is available or not.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // Uses the older NetworkInfo API; "connecting" also counts as available.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNw = cm.activeNetworkInfo
        return activeNw != null && activeNw.isConnectedOrConnecting
    }

    /**
     * Returns `true` if network is available, ads are not disabled and the consent info (if any) allows ads.
     */
    fun canShowAds(context: Context): Boolean {
        // A null ConsentInfo counts as no restriction, so only the disabled flag and network
        // decide.
        val consentInfo = ConsentInfo.getInstance(context)
        return !AdUnitIds.adsDisabled && isNetworkAvailable(context) && (consentInfo == null || consentInfo.canRequestAds())
    }

    /**
     * Initialize the modules and set up callbacks.
     */
    fun initialize(
        context: Context,
        consent: Boolean,
        initNativeAds: Boolean,
        initAppOpen: Boolean,
        logEventCallback: ((String, Long) -> Unit)? = null
    ) {
        // Runs once per process; later calls return early, even when their flags or consent
        // differ.
        if (initialized) return
        initialized = true

        // Stored before any ad manager is set up, so their init reads the new value.
        gdprConsent = consent

        PangleMediationAdapter.setGDPRConsent(if (consent) 1 else 0)

        // Test device ids are set after MobileAds.initialize and before the ad managers start
        // requesting ads.
        MobileAds.initialize(context)
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(AdUnitIds.testDeviceIds)
                .build()
        )

        AdsManager.getInstance().init(context)
        AdManager.getInstance().init(context)
        // Each optional manager is skipped if already initialized, so a second init is never
        // issued.
        if (initAppOpen && !AppOpenAdManager.getInstance().isInitialized()) {
            AppOpenAdManager.getInstance().init(context, true)
        }
        if (initNativeAds && !NativeAdManager.getInstance().isInitialized()) {
            NativeAdManager.getInstance().init(context, true)
        }

        // Without a callback no country lookup runs, and AdManager keeps the delay it already had.
        logEventCallback?.let { CountryUtils.reportCountryDelay(context, it) }
    }

    /**
     * Returns `true` if the activity's class name contains one of the names where no ads are shown.
     */
    fun isExcludedActivity(activity: Activity): Boolean {
        // Substring match on the simple class name, ignoring case: "LanguageSettingsActivity"
        // matches "Language".
        return noAdActivityNames.any { name ->
            activity::class.java.simpleName.contains(name, ignoreCase = true)
        }
    }

}
