/*
 * Each case stores an install time, moves the device clock, and reads SaleStagesHelper's current
 * sale and stage as text, checking stage edges to the minute.
 */
package app.sale

import android.os.SystemClock
import app.prefs.PreferenceHelper
import app.prefs.PreferenceHelper.setInstallTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

/** The sale code is instrumented, so that its clock is the device clock the test sets. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.sale", "com.lanbenix.billing"])
class SaleStagesHelperTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The month is 1-based and becomes Calendar's 0-based month; clear() zeroes the seconds and
     * milliseconds, so 23:59 means exactly 23:59:00.000.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int = 12, minute: Int = 0): Long =
        Calendar.getInstance().apply {
            clear()
            set(year, month - 1, day, hour, minute)
        }.timeInMillis

    private fun installedAt(time: Long) = PreferenceHelper.getDefaultPreferences(app).setInstallTime(time)

    /** The sale and the stage's bounds as (month, day) pairs, at [now]. */
    private fun saleAt(now: Long): String {
        // The clock must be set before the query, since the sale code reads the time when it is
        // called.
        SystemClock.setCurrentTimeMillis(now)
        val (sale, stage) = SaleStagesHelper.getCurrentSale(app)
        // The result looks like "Black Friday 11/18..11/25", or "none" when there is no sale.
        return sale?.let { "${it.name} ${day(stage!!.first)}..${day(stage.second)}" } ?: "none"
    }

    private fun day(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }
        .let { "${it.get(Calendar.MONTH) + 1}/${it.get(Calendar.DAY_OF_MONTH)}" }

    @Test
    fun seasonalStagesFollowTheCalendarAndSharedDaysGoToTheEarlierStage() {
        installedAt(at(2025, 1, 1))
        assertEquals("none", saleAt(at(2026, 11, 17, 23, 59)))
        assertEquals("Black Friday 11/18..11/25", saleAt(at(2026, 11, 18, 0, 0)))
        assertEquals("Black Friday 11/18..11/25", saleAt(at(2026, 11, 25)))
        // 11/25 belongs to two stages: at noon it still falls in the first, and from 11/26 the
        // next stage, starting 11/25, is reported.
        assertEquals("Black Friday 11/25..12/3", saleAt(at(2026, 11, 26)))
        assertEquals("Christmas Sale 12/8..12/15", saleAt(at(2026, 12, 15)))
        assertEquals("Christmas Sale 12/15..12/25", saleAt(at(2026, 12, 16)))
        // The New Year stage crosses the year end and still holds at 23:59 on 1/5. One minute
        // later no sale is reported.
        assertEquals("New Year Sale 12/28..1/5", saleAt(at(2027, 1, 5, 23, 59)))
        assertEquals("none", saleAt(at(2027, 1, 6, 0, 0)))
        // This reads at the clock last set, 1/6 at 00:00, when no sale runs.
        assertFalse(SaleStagesHelper.hasActiveSale(app))
    }

    @Test
    fun theLimitedOfferRunsThirtyMinutesFromInstallUnlessASeasonalSaleRuns() {
        val christmas = at(2026, 12, 10)
        installedAt(christmas)
        // An install on 12/10 falls inside the Christmas stage, which is reported instead of the
        // offer.
        assertEquals("Christmas Sale 12/8..12/15", saleAt(christmas))

        val june = at(2027, 6, 15)
        installedAt(june)
        // The offer still holds at exactly 30 minutes, 1,800,000 ms after install, and is gone one
        // millisecond later, so its end is inclusive.
        assertEquals("Limited Time Offer 6/15..6/15", saleAt(june + 30 * 60 * 1000L))
        assertEquals("none", saleAt(june + 30 * 60 * 1000L + 1))
    }
}
