package com.lanbenix.billing.view

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Counts down to zero as hours, minutes and seconds, each in a cell of its own, ticking once a
 * second in the scope it is started in.
 */
class CountdownTimerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Hours, minutes, seconds in that order; show writes them by index.
     */
    private val cells = List(3) { TextView(context).apply { setPadding(12, 4, 12, 4) } }
    private val separators = List(2) { TextView(context).apply { text = ":" } }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Separator i - 1 goes before cell i, giving h : m : s.
        cells.forEachIndexed { i, cell ->
            if (i > 0) addView(separators[i - 1])
            addView(cell)
        }
        // Reads 00:00:00 until start is called.
        show(0)
    }

    fun setCellBackground(@DrawableRes resId: Int) = cells.forEach { it.setBackgroundResource(resId) }

    fun setTextColors(@ColorInt main: Int, @ColorInt secondary: Int) {
        cells.forEach { it.setTextColor(main) }
        separators.forEach { it.setTextColor(secondary) }
    }

    /** Counts [millis] down to zero: [onTick] hears what is left at each step, [onFinish] the end. */
    fun start(millis: Long, scope: CoroutineScope, onFinish: () -> Unit, onTick: (Long) -> Unit) {
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, so the end
        // cannot shift.
        val end = SystemClock.elapsedRealtime() + millis
        // Each call launches its own loop, and a second start does not stop the first. Cancelling
        // the scope ends the loop without onFinish.
        scope.launch {
            var left = millis
            while (left > 0) {
                show(left)
                onTick(left)
                // Wakes when the shown second is over, read from the clock so that late wake-ups
                // do not add up.
                delay((left - 1) % 1000 + 1)
                // With 2,500 ms left the view shows 3 s and sleeps 500 ms, so this read lands near
                // 2,000.
                left = end - SystemClock.elapsedRealtime()
            }
            show(0)
            onFinish()
        }
    }

    private fun show(millis: Long) {
        // Rounds up, so 1 ms left still shows 00:00:01 and zero appears only at the end. For
        // example, 3,661,000 ms shows 01:01:01, and hours above 99 take three digits.
        val seconds = (millis + 999) / 1000
        listOf(seconds / 3600, seconds / 60 % 60, seconds % 60).forEachIndexed { i, value ->
            cells[i].text = "%02d".format(value)
        }
    }
}
