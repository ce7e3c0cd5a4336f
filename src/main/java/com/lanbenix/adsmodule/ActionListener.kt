/*
 * A single-method callback, usable as a Kotlin or Java lambda.
 */
package com.lanbenix.adsmodule

fun interface ActionListener {
    fun onAction()
}
