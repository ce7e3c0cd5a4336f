/*
 * Reads and writes app preferences: it opens a private named store or the default store, and
 * stores a premium flag and an install timestamp under fixed keys. Each write commits
 * synchronously.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object PreferenceHelper {
    private const val PREMIUM_USER_KEY = "premium_user"
    private const val INSTALL_TIME_KEY = "install_time"

    fun getNamedPreferences(context: Context, name: String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun getDefaultPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Applies all of the caller's edits to one editor and then makes a single blocking commit, so
     * several puts are saved together.
     */
    inline fun SharedPreferences.editPreferences(operation: SharedPreferences.Editor.() -> Unit) {
        val editor = this.edit()
        editor.operation()
        editor.commit()
    }

    fun SharedPreferences.isPremiumUser(): Boolean {
        // Returns false if the flag was never written.
        return getBoolean(PREMIUM_USER_KEY, false)
    }

    fun SharedPreferences.setPremiumUser(isPremium: Boolean) {
        val editor = this.edit()
        editor.putBoolean(PREMIUM_USER_KEY, isPremium)
        editor.commit()
    }

    fun SharedPreferences.getInstallTime(): Long {
        // Returns 0 if no install time has been stored.
        return this.getLong(INSTALL_TIME_KEY, 0L)
    }

    fun SharedPreferences.setInstallTime(timeInMillis: Long) {
        val editor = this.edit()
        editor.putLong(INSTALL_TIME_KEY, timeInMillis)
        editor.commit()
    }
}
