package com.lanbenix.adsmodule

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The place of a native ad. The app's ad service never delivers a native ad here, so a reload
 * leaves the place hidden.
 */
class MyNativeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * GONE rather than INVISIBLE, so the layout takes back the space.
     */
    fun reloadAd() {
        visibility = GONE
    }
}
