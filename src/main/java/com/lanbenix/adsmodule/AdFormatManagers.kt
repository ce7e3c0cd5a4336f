/*
 * Holds one flag per ad format, which init sets to true; AppOpenAdManager and NativeAdManager each
 * expose one shared instance through getInstance.
 */
package com.lanbenix.adsmodule

import android.content.Context

/**
 * Keeps whether AdsUtils.initialize has set up an ad format.
 */
open class AdFormatManager {
    private var initialized = false

    /**
     * Neither argument is read; once called, isInitialized returns true for that instance from
     * then on.
     */
    fun init(context: Context, enabled: Boolean) {
        initialized = true
    }

    fun isInitialized(): Boolean = initialized
}

class AppOpenAdManager private constructor() : AdFormatManager() {
    companion object {
        private val instance = AppOpenAdManager()

        @JvmStatic
        fun getInstance(): AppOpenAdManager = instance
    }
}

class NativeAdManager private constructor() : AdFormatManager() {
    companion object {
        private val instance = NativeAdManager()

        @JvmStatic
        fun getInstance(): NativeAdManager = instance
    }
}
