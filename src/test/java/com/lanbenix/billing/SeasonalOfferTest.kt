/*
 * Checks the seasonal discount dialog and the floating gift box by setting the device clock to
 * moments inside and outside a sale. Each test first lists a yearly discount subscription with
 * three free days and records an install time well before every sale date used. It then either
 * launches the app through its splash at a chosen moment or builds a bare activity. Time moves
 * forward only by idling the main looper, so countdown ticks, stage ends and the box's snap land
 * at exact simulated moments. The buy and close callbacks and the box's taps are counted in plain
 * counters that the assertions read.
 */
package com.lanbenix.billing

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.prefs.PreferenceHelper
import app.prefs.PreferenceHelper.setInstallTime
import com.lanbenix.billing.dialog.DiscountDialog
import com.lanbenix.billing.view.GiftBoxFloatingView
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import launcher.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

/**
 * The discount dialog and the gift box home shows during a sale. The sale code is instrumented, so
 * that its clock is the device clock the test sets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.sale", "com.lanbenix.billing"])
class SeasonalOfferTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a fresh instance for each test, so these callback counters start at zero every
     * time.
     */
    private var bought = 0
    private var closed = 0

    /**
     * Gives millis for a wall time in the default time zone, with the month 1-based: at(2026, 12,
     * 10) sets Calendar month 11 at noon. clear() first zeroes the milliseconds and every other
     * field, so results are exact to the second.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int = 12, minute: Int = 0, second: Int = 0): Long =
        Calendar.getInstance().apply {
            clear()
            set(year, month - 1, day, hour, minute, second)
        }.timeInMillis

    @Before
    fun installedLongAgo() {
        // Io work runs on the calling thread, so the product fetch completes within the looper
        // time each test runs.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        PreferenceHelper.getDefaultPreferences(app).setInstallTime(at(2025, 1, 1))
        // The dialog turns the P3D free phase into its trial button text and the P1Y phase into
        // the $19.99 price.
        putInStore(subscription(DISCOUNT, Phase("P3D", 0, "Free"), Phase("P1Y", 19_990_000, "$19.99")))
    }

    @After
    fun reset() {
        clearStore()
        RxJavaPlugins.reset()
    }

    /** The app starts at [now] and its splash fetches the discount product, as it does on a device. */
    private fun startAt(now: Long): Activity {
        // The launch starts ten seconds early and runs two simulated seconds; the clock then jumps
        // to now, so the splash has fetched products before the moment under test.
        SystemClock.setCurrentTimeMillis(now - 10_000)
        val splash = AppHost().launch().runFor(Duration.ofSeconds(2)).top!!
        SystemClock.setCurrentTimeMillis(now)
        return splash
    }

    /**
     * Shows the dialog at once; its callbacks only bump the counters.
     */
    private fun showDiscount(activity: Activity) =
        DiscountDialog(activity, DISCOUNT, { bought++ }, { closed++ }).apply { show() }

    private fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    @Test
    fun discountDialogShowsTheStagesLookAndPriceAndRecordsWhenItWasShown() {
        val now = at(2026, 12, 10)
        val discount = showDiscount(startAt(now))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(discount.showing)
        assertEquals(now, PreferenceHelper.getDefaultPreferences(app).getLong("discount_shown_time", 0))

        // Christmas: its close button sits at 0.22 of the card's height, on a 322:552 card.
        val close = dialog.findViewById<View>(R.id.btnClose)
        assertEquals(0.22f, (close.layoutParams as ConstraintLayout.LayoutParams).verticalBias)
        assertEquals("322:552", (dialog.findViewById<View>(R.id.clContent).layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
        assertTrue(dialog.findViewById<TextView>(R.id.tvPrice).text.contains("$19.99"))
        assertEquals("Start 3-day free trial", dialog.findViewById<TextView>(R.id.btnBuy).text.toString())
        // Until the end of December 15: 5 days, 12 hours.
        idle(Duration.ZERO)
        // 5 × 24 + 12 = 132 hours, and the hours field is not wrapped at 24.
        assertEquals("132:00:00", timerText(dialog.findViewById(R.id.timerView)))
        // Steps of 100 ms let each per-second tick run in turn; 61 seconds after noon the 132
        // hours read 131:58:59.
        while (SystemClock.uptimeMillis() < now + 61_000) idle(Duration.ofMillis(100))
        assertEquals("131:58:59", timerText(dialog.findViewById(R.id.timerView)))

        dialog.findViewById<View>(R.id.btnBuy).performClick()
        assertEquals(1, bought)
        close.performClick()
        assertEquals(1, closed)
        assertFalse(discount.showing)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun discountDialogClosesWhenTheStageEnds() {
        // Ten seconds before the stage ends, so idling eleven seconds crosses midnight; the dialog
        // then closes itself without calling the close callback.
        val discount = showDiscount(startAt(at(2026, 12, 15, 23, 59, 50)))
        assertTrue(discount.showing)
        idle(Duration.ofSeconds(11))
        assertFalse(discount.showing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, closed)
    }

    @Test
    fun outsideASaleTheDiscountDialogStaysClosedAndHandsBack() {
        // In June no stage runs, so no dialog is ever created and the close callback fires once
        // straight away.
        val discount = showDiscount(startAt(at(2026, 6, 15)))
        assertFalse(discount.showing)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(1, closed)
    }

    @Test
    fun giftBoxRestsAtTheEndOpensOnATapSnapsToAnEdgeAndLeavesWhenTheStageEnds() {
        // One hour before midnight, when this stage ends.
        SystemClock.setCurrentTimeMillis(at(2026, 12, 25, 23, 0))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        var taps = 0
        val box = GiftBoxFloatingView(activity, container) { taps++ }
        container.addView(box)
        idle(Duration.ofMillis(100))
        // After one layout pass the box rests flush with the right edge.
        assertEquals((container.width - box.width).toFloat(), box.x)

        // A shift of 2 px by 1 px between down and up still counts as a tap.
        touch(box, MotionEvent.ACTION_DOWN, 50f, 300f)
        touch(box, MotionEvent.ACTION_UP, 52f, 301f)
        assertEquals(1, taps)

        // A 240 px drag to the left is a move, not a tap; 600 ms later the box has settled at the
        // left edge, x = 0.
        touch(box, MotionEvent.ACTION_DOWN, 300f, 300f)
        touch(box, MotionEvent.ACTION_MOVE, 60f, 300f)
        touch(box, MotionEvent.ACTION_UP, 60f, 300f)
        idle(Duration.ofMillis(600))
        assertEquals(1, taps)
        assertEquals(0f, box.x)

        // The second Christmas stage ends with December 25.
        assertSame(container, box.parent)
        // 61 minutes from 23:00 crosses midnight, and the box removes itself from the container.
        idle(Duration.ofMinutes(61))
        assertNull(box.parent)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun timerText(timer: android.view.ViewGroup?) =
        (0 until timer!!.childCount).joinToString("") { (timer.getChildAt(it) as TextView).text }

    private companion object {
        const val DISCOUNT = "premium_yearly_discount_2"
    }
}
