package com.lanbenix.adsmodule

import android.content.Context

/**
 * Whether ads may be requested: the consent handed to AdsUtils.initialize.
 */
class ConsentInfo private constructor() {
    fun canRequestAds(): Boolean = AdsUtils.gdprConsent

    companion object {
        private val instance = ConsentInfo()

        /**
         * Never returns null despite the nullable type, and the context is unused.
         */
        fun getInstance(context: Context): ConsentInfo? = instance
    }
}
