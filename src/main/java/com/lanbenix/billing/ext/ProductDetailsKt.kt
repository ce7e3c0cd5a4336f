/*
 * Reads prices and billing periods out of Play Billing ProductDetails for display. Subscription
 * helpers walk every offer and every pricing phase in list order. They treat phases with a zero
 * price as free phases and skip them when looking for the lowest price, and prices stay in micros
 * (1,000,000 per currency unit). getPriceText and getPriceAndCurrency pick one-time offer data for
 * in-app products and the lowest paid phase otherwise.
 */
package com.lanbenix.billing.ext

import android.os.Build
import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import java.time.Period

/** Get billing period as days. */
fun ProductDetails?.getBillingPeriodDays(): Int {
    // Only the day component of the parsed period counts: P30D gives 30 and P1W gives 7, but P1M
    // gives 0. A null receiver or an empty period also gives 0.
    return this?.getBillingPeriod()?.let { billingPeriod ->
        if (TextUtils.isEmpty(billingPeriod)) 0
        else {
            // java.time exists only from API 26, so older devices parse with the threetenbp
            // backport.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Period.parse(billingPeriod)
                    .days
            } else {
                org.threeten.bp.Period.parse(billingPeriod)
                    .days
            }
        }
    } ?: 0
}

/** Return the billing period of the first free pricing phase with ISO 8601 duration format, or an empty string. For example, P1D means a day, P30D means 30 days, P1M means a month. */
fun ProductDetails.getBillingPeriod(): String {
    if (productType == BillingClient.ProductType.SUBS) {
        if (!subscriptionOfferDetails.isNullOrEmpty()) {
            subscriptionOfferDetails?.let { subDetails ->
                    subDetails.forEach { offerDetails ->
                        offerDetails.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                            if (pricingPhase.priceAmountMicros == 0L) {
                                // The labeled return leaves the whole function with the first free
                                // phase found, searching offers first and then phases.
                                return@getBillingPeriod pricingPhase.billingPeriod
                            }
                        }
                    }
            }
        }
    }
    return ""
}

fun ProductDetails.getPriceRange(): Pair<String, String>{
    var minPrice = Long.MAX_VALUE
    var maxPrice = Long.MIN_VALUE

    var lowestPriceString = "Unavailable"
    var highestPriceString = "Unavailable"

    subscriptionOfferDetails?.let { subDetails ->
        if(subDetails.isNotEmpty()) {
            subDetails.forEach { offerDetails ->
                offerDetails.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                    if (pricingPhase.priceAmountMicros in 1..< minPrice) {
                        minPrice = pricingPhase.priceAmountMicros
                        lowestPriceString = pricingPhase.formattedPrice
                    }

                    // There is no lower bound here, so if every phase is free, the highest string
                    // becomes the free phase's price while the lowest stays Unavailable.
                    if (pricingPhase.priceAmountMicros > maxPrice) {
                        maxPrice = pricingPhase.priceAmountMicros
                        highestPriceString = pricingPhase.formattedPrice
                    }
                }
            }
        }
    }

    return Pair(lowestPriceString, highestPriceString)
}


fun ProductDetails.getLowestPrice(): String{
    var lowestPrice = Long.MAX_VALUE
    var lowestPriceString = "Unavailable"
    subscriptionOfferDetails?.let { subDetails ->
        if(subDetails.isNotEmpty()) {
            subDetails.forEach { offerDetails ->
                offerDetails.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                    if (pricingPhase.priceAmountMicros in 1..< lowestPrice) {
                        lowestPrice = pricingPhase.priceAmountMicros
                        lowestPriceString = pricingPhase.formattedPrice
                    }
                }
            }
        }
    }
    return lowestPriceString
}

/**
 * With no paid phase the result is Long.MAX_VALUE and an empty currency code, so callers get that
 * pair rather than null.
 */
fun ProductDetails.getLowestPriceAndCurrency(): Pair<Long, String>{
    var lowestPrice = Long.MAX_VALUE
    var lowestPriceCurrencyCode = ""
    subscriptionOfferDetails?.let { subDetails ->
        if(subDetails.isNotEmpty()) {
            subDetails.forEach { offerDetails ->
                offerDetails.pricingPhases.pricingPhaseList.forEach { pricingPhase ->
                    if (pricingPhase.priceAmountMicros in 1..< lowestPrice) {
                        lowestPrice = pricingPhase.priceAmountMicros
                        lowestPriceCurrencyCode = pricingPhase.priceCurrencyCode
                    }
                }
            }
        }
    }
    return Pair(lowestPrice, lowestPriceCurrencyCode)
}

fun ProductDetails?.getPriceAndCurrency() : Pair<Long, String>? {
    if(this == null) return null

    // In-app products use the one-time offer and give null when it is absent; every other product
    // type goes through the subscription phases.
    return if(productType == BillingClient.ProductType.INAPP) {
        this.oneTimePurchaseOfferDetails?.let { Pair(it.priceAmountMicros, it.priceCurrencyCode) }
    } else {
        getLowestPriceAndCurrency()
    }
}

fun ProductDetails?.getPriceText() : String {
    if(this == null) return "Unavailable"

    return if(productType == BillingClient.ProductType.INAPP) {
        this.oneTimePurchaseOfferDetails?.formattedPrice ?: "Unavailable"
    } else {
        getLowestPrice()
    }
}
