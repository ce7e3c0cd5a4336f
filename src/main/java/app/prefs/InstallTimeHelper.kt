package app.prefs

import android.content.Context
import app.prefs.PreferenceHelper.getInstallTime
import app.prefs.PreferenceHelper.setInstallTime

object InstallTimeHelper {
    /**
     * The install time: stored once, by the first call, which the splash makes on the app's first
     * start.
     */
    fun getInstallTime(context: Context): Long {
        val preferences = PreferenceHelper.getDefaultPreferences(context)
        // 0 is read as "not stored yet", so the first call writes the current time and later calls
        // return that same value.
        if (preferences.getInstallTime() == 0L) {
            preferences.setInstallTime(System.currentTimeMillis())
        }
        return preferences.getInstallTime()
    }
}
