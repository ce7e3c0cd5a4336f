/*
 * Stores a last-opened time, runs NotifyJobService's job once and counts the posted notifications,
 * expecting a reminder only after a long absence.
 */
package com.push.notify

import android.app.NotificationManager
import app.notify.LatestOpenAppStore
import app.notify.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotifyJobServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Notifications add up across calls within one test, so a count of 1 on the second call means
     * it posted one and the five-hour call posted none.
     */
    private fun runJobAfterLastOpening(agoMillis: Long): Int {
        PrefsStore.getInstance().init(app)
        LatestOpenAppStore.setLatestOpenTime(System.currentTimeMillis() - agoMillis)
        Robolectric.setupService(NotifyJobService::class.java).onStartJob(null)
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size
    }

    @Test
    fun remindsOnlyWhenTheAppWasNotOpenedForTwoDays() {
        assertEquals(0, runJobAfterLastOpening(TimeUnit.HOURS.toMillis(5)))
        assertEquals(1, runJobAfterLastOpening(TimeUnit.DAYS.toMillis(3)))
    }
}
