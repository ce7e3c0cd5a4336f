package prefs

import android.content.Context
import app.prefs.PreferenceHelper
import app.prefs.PreferenceHelper.editPreferences
import app.prefs.PreferenceHelper.isPremiumUser
import app.prefs.PreferenceHelper.setPremiumUser

/**
 * The one premium flag of the app: PreferenceHelper's premium user entry in the default
 * preferences. Every paywall writes it and every screen reads it here.
 */
object PremiumPrefs {
    @JvmStatic
    fun isPremium(context: Context): Boolean = PreferenceHelper.getDefaultPreferences(context).isPremiumUser()

    @JvmStatic
    fun setPremium(context: Context, premium: Boolean) {
        PreferenceHelper.getDefaultPreferences(context).setPremiumUser(premium)
    }
}

/**
 * The premium flag under the names the paywalls and the splash use.
 */
object AppPrefs {
    /**
     * All three names read or write the one premium flag, so a purchase also counts as ads
     * removed.
     */
    fun isAdsRemoved(context: Context): Boolean = PremiumPrefs.isPremium(context)

    fun setPurchased(context: Context, purchased: Boolean) = PremiumPrefs.setPremium(context, purchased)

    fun setPremiumPurchased(context: Context, purchased: Boolean) = PremiumPrefs.setPremium(context, purchased)
}

fun Context.setDiscountShownTime(timeInMillis: Long) {
    // Kept under discount_shown_time in the same default preferences as the premium flag.
    PreferenceHelper.getDefaultPreferences(this).editPreferences { putLong("discount_shown_time", timeInMillis) }
}
