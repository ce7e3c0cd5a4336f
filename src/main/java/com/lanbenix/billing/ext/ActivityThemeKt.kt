/*
 * Turns on edge-to-edge drawing styled from the current activity theme. resolveThemeColor reads
 * the billingSystemBarColor attribute and isDarkTheme reads windowLightStatusBar, each through a
 * TypedValue. enableEdgeToEdgeWithTheme calls both, applies that one color to the status and
 * navigation bars, and picks dark or light bar styles from the second value.
 */
package com.lanbenix.billing.ext

import android.app.Activity
import android.util.TypedValue
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.annotation.ColorInt
import com.lanbenix.billing.R

@ColorInt
fun Activity.resolveThemeColor(): Int {
    val typedValue = TypedValue()
    val theme = theme

    return if (theme.resolveAttribute(R.attr.billingSystemBarColor, typedValue, true)) {
        typedValue.data
    } else {
        // A missing attribute gives 0, which is a fully transparent ARGB color.
        0
    }
}

fun Activity.isDarkTheme(): Boolean {
    val typedValue = TypedValue()
    val theme = theme

    return if (theme.resolveAttribute(android.R.attr.windowLightStatusBar, typedValue, true)) {
        // A resolved boolean attribute stores 0 for false, so a theme without light status bars
        // counts as dark.
        typedValue.data == 0
    } else {
        false
    }
}

fun ComponentActivity.enableEdgeToEdgeWithTheme() {

    val statusBarColor = resolveThemeColor()

    if (isDarkTheme()) {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(statusBarColor),
            navigationBarStyle = SystemBarStyle.dark(statusBarColor)
        )
    } else {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(statusBarColor, statusBarColor),
            navigationBarStyle = SystemBarStyle.light(statusBarColor, statusBarColor)
        )
    }
}
