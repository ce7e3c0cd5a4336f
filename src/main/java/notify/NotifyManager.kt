package notify

import android.content.Context
import app.notify.NotifyScheduler
import app.notify.PrefsStore

/**
 * The reminder: its store is ready before the app records its last opening, and the reminder job
 * is scheduled.
 */
class NotifyManager private constructor() {
    fun init(context: Context) {
        // Runs first, so the store is set up before the job is scheduled.
        PrefsStore.getInstance().init(context)
        NotifyScheduler.scheduleNotifyJob(context)
    }

    companion object {
        /**
         * One instance, made when the companion loads.
         */
        private val instance = NotifyManager()

        @JvmStatic
        fun getInstance(): NotifyManager = instance
    }
}
