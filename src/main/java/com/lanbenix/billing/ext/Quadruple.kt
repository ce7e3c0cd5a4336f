/*
 * Holds four values of independent, covariant types in an immutable data class.
 */
package com.lanbenix.billing.ext

data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)
