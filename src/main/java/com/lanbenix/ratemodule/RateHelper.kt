package com.lanbenix.ratemodule

/** The rate screen's talk with its host. */
class RateHelper {
    /** The host activity hears that the user has finished the rate screen, rating or not. */
    interface OnRateListener {
        /**
         * Comes after both Rate and Later, so it does not mean a rating was given.
         */
        fun onRateFinished()
    }
}
