package app.check

import android.content.Context
import app.discount.DiscountSettings
import prefs.PremiumPrefs

object PremiumChecker {
    /**
     * The discount offer is for users who are not premium, while DiscountSettings lets it show.
     */
    @JvmStatic
    fun isPremiumOfferAvailable(context: Context): Boolean =
        DiscountSettings.showDiscount && !PremiumPrefs.isPremium(context)
}
