/*
 * Builds the styled texts of a price screen from string resources. The price builders take a price
 * in micros plus an ISO currency code and format derived amounts with the default locale's
 * currency format. They wrap the resource text with BidiFormatter so mixed-direction text displays
 * correctly, then find substrings with indexOf on the wrapped string and lay strikethrough or bold
 * spans over them. A substring that is not found gives -1, which the builders either catch as
 * IndexOutOfBoundsException or check before calling setSpan. buildLegalLinksText instead makes two
 * labels clickable and forwards taps to the given callbacks.
 */
package com.lanbenix.billing.ext

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.text.BidiFormatter
import com.lanbenix.billing.R
import java.text.NumberFormat
import java.util.Currency

/**
 * Returns the plain weekly-price line first and the original-versus-sale line second, with the
 * original struck through and the year label in bold.
 */
fun Context.buildSalePriceText(
    originalPrice: String,
    salePrice: String,
    salePriceAndCurrency: Pair<Long, String>
): Pair<Spannable, Spannable> {
    // 12.99/52 weekly
    val salePriceValue = salePriceAndCurrency.first
    val currencyCode = salePriceAndCurrency.second
    val currencyFormat = NumberFormat.getCurrencyInstance().apply {
        // Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO
        // 4217 code, and nothing here catches it.
        currency = Currency.getInstance(currencyCode)
    }
    // Converts micros to units, then spreads the price over 52 weeks: 12_990_000 micros is 12.99,
    // and 12.99 / 52 is about 0.2498, shown as $0.25 for USD in a US locale.
    val weeklyPriceText = currencyFormat.format(salePriceValue / 1_000_000.0 / 52)
    val text1String = getString(R.string.bl_price_weekly, weeklyPriceText)
    val text1Html = BidiFormatter.getInstance().unicodeWrap(text1String)

    val text2String = getString(R.string.bl_price_original_and_sale, originalPrice, salePrice)
    val text2Html = BidiFormatter.getInstance().unicodeWrap(text2String)

    val text2 = SpannableString(text2Html)

    // Indices are taken on the wrapped string because BidiFormatter may add direction marks that
    // shift positions relative to text2String. Only the first occurrence gets the span.
    val originalPriceIndex = text2Html.indexOf(originalPrice)
    val originalPriceEndIndex = originalPriceIndex + originalPrice.length

    try {
        text2.setSpan(
            StrikethroughSpan(),
            originalPriceIndex,
            originalPriceEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        // IndexOutOfBoundsException caused by index is -1
        e.printStackTrace()
    }

    // This bolds the first occurrence of the bl_year resource text, not the sale price argument.
    val salePriceString = getString(R.string.bl_year)
    val salePriceIndex = text2Html.indexOf(salePriceString)
    val salePriceEndIndex = salePriceIndex + salePriceString.length

    try {
        text2.setSpan(
            StyleSpan(Typeface.BOLD),
            salePriceIndex,
            salePriceEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        // IndexOutOfBoundsException caused by index is -1
        e.printStackTrace()
    }

    // The weekly line carries no spans.
    val text1 = SpannableString(text1Html)

    return Pair(text1, text2)
}

/**
 * Gives the same two-line result as buildSalePriceText, but the struck-through price is computed
 * here as twice the real price.
 */
fun Context.buildYearlyPriceText(
    priceText: String,
    priceAndCurrency: Pair<Long, String>
): Pair<Spannable, Spannable> {
    // $100 --> ($100.- $10/52 weekly)
    val priceValue = priceAndCurrency.first
    val currencyCode = priceAndCurrency.second
    val currencyFormat = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(currencyCode)
    }
    //12.99/52 weekly
    val originalPrice = priceValue / 1_000_000.0 * 2
    val originalPriceText = currencyFormat.format(originalPrice)
    val weeklyPriceText = currencyFormat.format(priceValue / 1_000_000.0 / 52)
    val text1String = getString(R.string.bl_price_weekly, weeklyPriceText)
    val text1Html = BidiFormatter.getInstance().unicodeWrap(text1String)

    val text2String = getString(R.string.bl_price_original_and_sale, originalPriceText, priceText)
    val text2Html = BidiFormatter.getInstance().unicodeWrap(text2String)

    val text2 = SpannableString(text2Html)

    val originalPriceIndex = text2Html.indexOf(originalPriceText)
    val originalPriceEndIndex = originalPriceIndex + originalPriceText.length

    try {
        text2.setSpan(
            StrikethroughSpan(),
            originalPriceIndex,
            originalPriceEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        // IndexOutOfBoundsException caused by index is -1
        e.printStackTrace()
    }

    val salePriceString = getString(R.string.bl_year)
    val salePriceIndex = text2Html.indexOf(salePriceString)
    val salePriceEndIndex = salePriceIndex + salePriceString.length

    try {
        text2.setSpan(
            StyleSpan(Typeface.BOLD),
            salePriceIndex,
            salePriceEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        // IndexOutOfBoundsException caused by index is -1
        e.printStackTrace()
    }

    val text1 = SpannableString(text1Html)
    return Pair(text1, text2)
}

/**
 * Builds one line with the doubled price struck through and priceText in bold. Missing substrings
 * are skipped by the -1 checks rather than by catching exceptions.
 */
fun Context.buildFullYearPriceText(
    priceText: String, priceAndCurrency: Pair<Long, String>
): Spannable {
    // $100 --> ($100.- $10/52 weekly)
    val priceValue = priceAndCurrency.first
    val currencyCode = priceAndCurrency.second
    val currencyFormat = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(currencyCode)
    }
    //12.99/52 weekly
    val originalPrice = priceValue / 1_000_000.0 * 2
    val originalPriceText = currencyFormat.format(originalPrice)

    // The year label is passed as a third format argument, so the resource text decides where it
    // appears.
    val text1String = getString(
        R.string.bl_full_year_price, originalPriceText, priceText, getString(R.string.bl_year)
    )
    val text1Html = BidiFormatter.getInstance().unicodeWrap(text1String)

    val text1 = SpannableString(text1Html)

    val originalPriceIndex = text1Html.indexOf(originalPriceText)
    val originalPriceEndIndex = originalPriceIndex + originalPriceText.length

    if (originalPriceIndex != -1) {
        text1.setSpan(
            StrikethroughSpan(), originalPriceIndex, originalPriceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Only the first occurrence of priceText in the wrapped line is made bold.
    val salePriceIndex = text1Html.indexOf(priceText)
    val salePriceEndIndex = salePriceIndex + priceText.length

    if (salePriceIndex != -1) {
        text1.setSpan(
            StyleSpan(Typeface.BOLD), salePriceIndex, salePriceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return text1
}

/**
 * Strikes through the whole formatted resource string, including any words around priceText. The
 * span bounds are 0 and the length, so they are never negative.
 */
fun Context.buildStrikethroughPrice(priceText: String): Spannable {
    val originalPriceStrikethroughText = getString(R.string.bl_strikethrough_price, priceText)
    val text1 = SpannableString(originalPriceStrikethroughText)
    try {
        text1.setSpan(
            StrikethroughSpan(),
            0,
            originalPriceStrikethroughText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        // IndexOutOfBoundsException caused by index is -1
        e.printStackTrace()
    }

    return text1
}

/**
 * The returned string holds both ClickableSpan objects, which call onOpenTerms or
 * onOpenPrivacyPolicy when their label is tapped.
 */
fun buildLegalLinksText(
    text: String,
    termsText: String,
    privacyText: String,
    linkColor: Int,
    onOpenTerms: () -> Unit,
    onOpenPrivacyPolicy: () -> Unit
): SpannableString {
    val spannableString = SpannableString(text)

    val termsOfUse = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onOpenTerms()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // super.updateDrawState has already set the paint to its link color. A linkColor of 0
            // keeps that color, and any other value replaces it.
            if (linkColor != 0) ds.color = linkColor
            ds.isUnderlineText = true
        }
    }

    val privacyPolicy = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onOpenPrivacyPolicy()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (linkColor != 0) ds.color = linkColor
            ds.isUnderlineText = true
        }
    }

    // No -1 check here: if termsText is not found in text, setSpan throws.
    val startIndexTerms = text.indexOf(termsText)
    spannableString.setSpan(
        termsOfUse,
        startIndexTerms,
        startIndexTerms + termsText.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // Same rule for privacyText; if both labels overlap, both spans cover the shared characters.
    val startIndexPrivacyPolicy = text.indexOf(privacyText)
    spannableString.setSpan(
        privacyPolicy,
        startIndexPrivacyPolicy,
        startIndexPrivacyPolicy + privacyText.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return spannableString
}

/**
 * The first line is the free-trial day count in bold. The second line, formatted with priceText,
 * has no spans and no bidi wrapping.
 */
fun Context.buildFreeTrialText(
    priceText: String, freeTrialDays: Int
): Spannable {
    val freeTrialNormalText = getString(R.string.bl_free_trial_days, freeTrialDays)
    val freeTrialNormalTextParsed = BidiFormatter.getInstance().unicodeWrap(freeTrialNormalText)
    val text1 = SpannableString(freeTrialNormalTextParsed)
    try {
        text1.setSpan(
            StyleSpan(Typeface.BOLD), 0, freeTrialNormalTextParsed.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        // IndexOutOfBoundsException caused by index is -1
        e.printStackTrace()
    }

    // String.format uses the default locale when it fills the resource's placeholder.
    val paymentStartsThenText = String.format(getString(R.string.bl_price_weekly_trial_then), priceText)

    // The builder keeps text1's bold span across the append, and valueOf turns the result into a
    // SpannableString.
    return SpannableStringBuilder(text1).append("\n").append(paymentStartsThenText)
        .let { SpannableString.valueOf(it) }
}

/**
 * Joins the weekly line and the original-versus-sale line into one Spannable, separated by a
 * newline. It uses the same doubled original price and the same span rules as
 * buildYearlyPriceText.
 */
fun Context.buildWeeklyPriceText(
    priceText: String,
    priceAndCurrency: Pair<Long, String>
): Spannable {
    // 6.5$ weekly then 7.5$/week
    val priceValue = priceAndCurrency.first
    val currencyCode = priceAndCurrency.second
    val currencyFormat = NumberFormat.getCurrencyInstance().apply {
        currency = Currency.getInstance(currencyCode)
    }
    //12.99/52 weekly
    val originalPrice = priceValue / 1_000_000.0 * 2
    val originalPriceText = currencyFormat.format(originalPrice)

    // For 7_500_000 micros, 7.5 / 52 gives about 0.144, which the currency format rounds to the
    // currency's fraction digits.
    val weeklyPriceText = currencyFormat.format(priceValue / 1_000_000.0 / 52)

    val text1String = getString(R.string.bl_price_weekly, weeklyPriceText)
    val text1Html = BidiFormatter.getInstance().unicodeWrap(text1String)

    val text2String = getString(R.string.bl_price_original_and_sale, originalPriceText, priceText)
    val text2Html = BidiFormatter.getInstance().unicodeWrap(text2String)

    val text2 = SpannableString(text2Html)

    val originalPriceIndex = text2Html.indexOf(originalPriceText)
    val originalPriceEndIndex = originalPriceIndex + originalPriceText.length

    try {
        text2.setSpan(
            StrikethroughSpan(),
            originalPriceIndex,
            originalPriceEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        // IndexOutOfBoundsException caused by index is -1
        e.printStackTrace()
    }

    val salePriceString = getString(R.string.bl_year)
    val salePriceIndex = text2Html.indexOf(salePriceString)
    val salePriceEndIndex = salePriceIndex + salePriceString.length

    try {
        text2.setSpan(
            StyleSpan(Typeface.BOLD),
            salePriceIndex,
            salePriceEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    } catch (e: IndexOutOfBoundsException) {
        // IndexOutOfBoundsException caused by index is -1
        e.printStackTrace()
    }

    // Only the second part carries spans; the first is appended as plain wrapped text.
    return SpannableStringBuilder(text1Html).append("\n").append(text2)
        .let { SpannableString.valueOf(it) }
}
