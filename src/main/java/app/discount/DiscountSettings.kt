package app.discount

/**
 * Whether the discount offer may show; the home screen turns it off for premium users.
 */
object DiscountSettings {
    /**
     * Starts false, so no offer shows until something turns it on. JvmStatic gives Java callers a
     * static getter and setter.
     */
    @JvmStatic
    var showDiscount: Boolean = false
}
