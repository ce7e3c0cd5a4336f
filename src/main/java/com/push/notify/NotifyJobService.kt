/*
 * Runs as a JobScheduler job. It sets up PrefsStore with this service as context, then asks
 * NotifyScheduler whether a reminder is due. If so, it posts one notification that launches the
 * app's launcher activity. The work is done synchronously inside onStartJob, which is why both
 * callbacks return false.
 */
package com.push.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import androidx.core.app.NotificationCompat
import app.notify.NotifyScheduler
import app.notify.PrefsStore
import cutewallpapersstudio.auto.background.eraser.R

/**
 * The reminder job: when the app has not been opened for the scheduler's interval, it posts a
 * notification that opens the app.
 */
class NotifyJobService : JobService() {
    override fun onStartJob(params: JobParameters?): Boolean {
        // This call comes first so that PrefsStore has a context before anything below runs.
        PrefsStore.getInstance().init(this)
        if (NotifyScheduler.shouldNotify()) {
            val manager = getSystemService(NotificationManager::class.java)
            // Notification channels exist only from API 26. Creating a channel whose id already
            // exists leaves its settings as the user set them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL, getString(R.string.notify_channel), NotificationManager.IMPORTANCE_DEFAULT))
            }
            // FLAG_IMMUTABLE is required for pending intents when targeting API 31 and above.
            val open = PendingIntent.getActivity(this, 0, packageManager.getLaunchIntentForPackage(packageName),
                PendingIntent.FLAG_IMMUTABLE)
            // A fixed id means a new reminder replaces an earlier one still in the shade instead
            // of adding a second.
            manager.notify(NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notify_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build())
        }
        // false tells the system the work is already done, so jobFinished need not be called.
        return false
    }

    /**
     * false asks the system not to reschedule the job if it is stopped early.
     */
    override fun onStopJob(params: JobParameters?) = false

    private companion object {
        const val CHANNEL = "reminder"
        const val NOTIFICATION_ID = 1
    }
}
