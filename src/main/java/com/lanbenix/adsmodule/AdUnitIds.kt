package com.lanbenix.adsmodule

/**
 * Ad unit ids and the switch that turns every ad off, as a purchase does.
 */
object AdUnitIds {
    /**
     * Checked before each interstitial load; true skips the request entirely.
     */
    @JvmField
    var adsDisabled: Boolean = false

    /** Google's published test unit for interstitials. */
    const val INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712"

    val testDeviceIds: List<String> = emptyList()
}
