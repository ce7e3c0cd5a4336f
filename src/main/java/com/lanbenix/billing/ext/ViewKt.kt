/*
 * Extension functions that adjust a view's layout or text drawables. The margin path runs from
 * installSystemBarsMargin to a listener that calls applySystemBarsMargin on every insets dispatch.
 * Each layout helper casts layoutParams, edits it, then assigns it back.
 */
package com.lanbenix.billing.ext

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

// Keeps the view's margins equal to the system bar insets whenever insets are applied.
fun View.installSystemBarsMargin() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
        v.applySystemBarsMargin(windowInsets)
    }
}

private fun View.applySystemBarsMargin(
    windowInsets: WindowInsetsCompat,
): WindowInsetsCompat {
    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
    // Throws ClassCastException unless the parent supplies margin-capable layout params.
    val param = layoutParams as ViewGroup.MarginLayoutParams
    param.topMargin = insets.top
    param.bottomMargin = insets.bottom
    param.leftMargin = insets.left
    param.rightMargin = insets.right
    // Assigning the params back makes the view request a new layout with the new margins.
    layoutParams = param
    // Returning CONSUMED keeps these insets from reaching child views, so they are not applied
    // twice.
    return WindowInsetsCompat.CONSUMED
}

fun View.setDimensionRatio(ratio: Pair<Int, Int>) {
    // Only works for children of a ConstraintLayout; any other parent makes this cast throw.
    val param = layoutParams as ConstraintLayout.LayoutParams
    // For example, (16, 9) becomes "16:9", which is width to height.
    param.dimensionRatio = "${ratio.first}:${ratio.second}"
    layoutParams = param
}

fun View.setVerticalBias(bias: Float) {
    val param = layoutParams as ConstraintLayout.LayoutParams
    // 0 pins the view to the top constraint, 1 to the bottom, and 0.5 centers it.
    param.verticalBias = bias
    layoutParams = param
}

/** Shows the drawable at the end of the text, at its own size. */
fun TextView.setEndDrawableRes(@DrawableRes resId: Int) =
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0)
