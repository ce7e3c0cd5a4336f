/*
 * Small view and string helpers: an edge-to-edge call for activities, bolding the first word of a
 * title, and locale-aware capitalisation of a string's first character.
 */
package com.lanbenix.languagepicker.extensions

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.activity.ComponentActivity
import java.util.Locale
import androidx.activity.enableEdgeToEdge as enableEdgeToEdgeWithDefaults

/**
 * The import alias lets this same-named extension call the androidx function with its defaults
 * instead of calling itself.
 */
fun ComponentActivity.enableEdgeToEdge() = enableEdgeToEdgeWithDefaults()

/**
 * Both functions would compile to static enableEdgeToEdge(ComponentActivity) methods in the same
 * class, so this one needs its own JVM name.
 */
@JvmName("enableEdgeToEdgeOf")
fun enableEdgeToEdge(activity: ComponentActivity) = activity.enableEdgeToEdge()

/**
 * Shows the title with its first word in bold.
 */
fun TextView.highlightFirstWord(title: String) {
    // If there is no space, the whole title is bold. For example, "Hello world" gives end 5, so
    // "Hello" is bold, and "Hello" alone also gives 5.
    val end = title.indexOf(' ').let { if (it < 0) title.length else it }
    text = SpannableString(title).apply {
        setSpan(StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Only a lowercase first character is titlecased. An empty string comes back unchanged.
 */
fun String.capitalizeFirst(locale: Locale): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
