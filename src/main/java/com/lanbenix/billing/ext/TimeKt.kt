package com.lanbenix.billing.ext

import java.util.Calendar

/**
 * First millisecond of the day in the device's time zone; month runs 1..12.
 */
fun startOfDayMillis(year: Int, month: Int, day: Int): Long =
    Calendar.getInstance().apply {
        // Drops the current time of day so only the date counts. Calendar is lenient, so
        // endOfDayMillis asking for day 32 of month 1 rolls to day 1 of month 2.
        clear()
        set(year, month - 1, day)
    }.timeInMillis

/**
 * Last millisecond of the day in the device's time zone; month runs 1..12.
 */
fun endOfDayMillis(year: Int, month: Int, day: Int): Long = startOfDayMillis(year, month, day + 1) - 1

/**
 * Milliseconds from now until this epoch-millisecond time; zero or less once it has passed.
 */
fun Long.millisUntil(): Long = this - System.currentTimeMillis()
