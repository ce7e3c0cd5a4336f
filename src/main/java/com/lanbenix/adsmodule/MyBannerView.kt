package com.lanbenix.adsmodule

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The place of a banner ad. The app's ad service never delivers a banner, so it stays empty.
 */
class MyBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
