/*
 * Picks an ad delay for the device's country and passes it both to AdManager and to a logging
 * callback supplied by the caller. reportCountryDelay gets a code from getCountryCode, which tries
 * the mobile network country first and falls back to the configuration locale. The code is
 * uppercased and checked against paired alpha-2 and alpha-3 lists, tier by tier, from the longest
 * delay to the shortest. The lists and constants are read-only, so the object holds no changing
 * state.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * AdsUtils.initialize calls reportCountryDelay only when it is given a logging callback.
 */
internal object CountryUtils {

    // Delays in milliseconds
    private const val TIER_1_DELAY = 30000L // For Tier 1 countries
    private const val TIER_2_DELAY = 25000L // For Tier 2 countries
    private const val TIER_3_DELAY = 20000L // For Tier 3 countries
    /**
     * Used when the code is in country15sAlpha2 or country15sAlpha3.
     */
    private const val TIER_4_DELAY = 15000L
    /**
     * Used when the code is in country10sAlpha2 or country10sAlpha3, the last tier checked.
     */
    private const val TIER_5_DELAY = 10000L

    // Default delay
    const val DEFAULT_DELAY = TIER_3_DELAY // Default for countries not listed

    // ISO 3166-1 alpha-2 country codes (2-letter) and
    // ISO 3166-1 alpha-3 country codes (3-letter) for countries with a 30-second delay
    private val country30sAlpha2 = listOf(
        "CH", // Switzerland
        "US", // United States
        "AU", // Australia
        "NZ", // New Zealand
        "CA", // Canada
        "GG", // Guernsey
        "KR", // South Korea
        "MC", // Monaco
        "NO", // Norway
        "AT", // Austria
        "BE", // Belgium
        "SE", // Sweden
        "JP", // Japan
        "VI", // United States Virgin Islands
        "IE", // Ireland
        "DK", // Denmark
        "AI", // Anguilla
        "LU", // Luxembourg
        "FI", // Finland
        "GB", // United Kingdom (Great Britain)
        "DE", // Germany
        "NL", // Netherlands
        "FR"  // France
    )

    /**
     * Each three-letter list is tested together with its two-letter twin, so either form of a code
     * lands in the same tier.
     */
    private val country30sAlpha3 = listOf(
        "CHE", // Switzerland
        "USA", // United States
        "AUS", // Australia
        "NZL", // New Zealand
        "CAN", // Canada
        "GGY", // Guernsey
        "KOR", // South Korea
        "MCO", // Monaco
        "NOR", // Norway
        "AUT", // Austria
        "BEL", // Belgium
        "SWE", // Sweden
        "JPN", // Japan
        "VIR", // United States Virgin Islands
        "IRL", // Ireland
        "DNK", // Denmark
        "AIA", // Anguilla
        "LUX", // Luxembourg
        "FIN", // Finland
        "GBR", // United Kingdom
        "DEU", // Germany
        "NLD", // Netherlands
        "FRA"  // France
    )

    /**
     * The 25-second lists are consulted only when the code matched neither 30-second list.
     */
    private val country25sAlpha2 = listOf(
        "IS", "KW", "IL", "EE", "HK", "SK", "CZ", "MO", "LI", "AE", "ZA", "SA", "NG", "PR", "MP", "NU",
        "SG", "SI", "BM", "GU", "ES", "KE", "FM", "DM", "YT", "PT", "TW", "HU", "NC", "QA", "RO", "NA",
        "CI", "KY", "MT", "TH", "BH", "TC", "VU", "LT", "LV", "IT", "AG", "MZ", "BS", "GH", "MH", "NR",
        "PL", "TZ", "CU", "CL", "BW", "MX"
    )

    private val country25sAlpha3 = listOf(
        "ISL", "KWT", "ISR", "EST", "HKG", "SVK", "CZE", "MAC", "LIE", "ARE", "ZAF", "SAU", "NGA", "PRI",
        "MNP", "NIU", "SGP", "SVN", "BMU", "GUM", "ESP", "KEN", "FSM", "DMA", "MYT", "PRT", "TWN", "HUN",
        "NCL", "QAT", "ROU", "NAM", "CIV", "CYM", "MLT", "THA", "BHR", "TCA", "VUT", "LTU", "LVA", "ITA",
        "ATG", "MOZ", "BHS", "GHA", "MHL", "NRU", "POL", "TZA", "CUB", "CHL", "BWA", "MEX"
    )

    /**
     * This tier's delay equals DEFAULT_DELAY, so a match here gives the same value as matching
     * nothing.
     */
    private val country20sAlpha2 = listOf(
        "CY", "GP", "MQ", "PW", "GR", "AW", "BG", "GN", "JE", "RE", "ZM", "AO", "PL", "BR", "GW", "BB",
        "HR", "UG", "MD", "MY", "OM", "SX", "CG", "GF", "AD", "CR", "SD", "RS", "PF", "ST", "MW", "CF",
        "CN", "LR", "LC", "FO", "PA", "GI", "JM", "KZ", "GL", "ML", "ID", "MA", "CW", "PG", "CM", "GD",
        "KN", "PE", "EG", "VC", "BF", "DO", "TO", "AS", "MF", "KI", "WS", "BN", "TT", "BY", "FJ", "BL",
        "KM", "RW", "BZ", "MU", "IO", "MS", "CD", "UA", "VN", "GE", "ME", "SL", "SS", "ZW", "SN"
    )

    private val country20sAlpha3 = listOf(
        "CYP", "GLP", "MTQ", "PLW", "GRC", "ABW", "BGR", "GIN", "JEY", "REU", "ZMB", "AGO", "PHL", "BRA", "GNB", "BRB",
        "HRV", "UGA", "MDA", "MYS", "OMN", "SXM", "COG", "GUF", "AND", "CRI", "SDN", "SRB", "PYF", "STP", "MWI", "CAF",
        "CHN", "LBR", "LCA", "FRO", "PAN", "GIB", "JAM", "KAZ", "GRL", "MLI", "IDN", "MAR", "CUW", "PNG", "CMR", "GRD",
        "KNA", "PER", "EGY", "VCT", "BFA", "DOM", "TON", "ASM", "MAF", "KIR", "WSM", "BRN", "TTO", "BLR", "FJI", "BLM",
        "COM", "RWA", "BLZ", "MUS", "IOT", "MSR", "COD", "UKR", "VNM", "GEO", "MNE", "SLE", "SSD", "ZWE", "SEN"
    )

    /**
     * The 15-second lists are checked after the 20-second ones.
     */
    private val country15sAlpha2 = listOf(
        "SB", "CK", "GQ", "GY", "UY", "NI", "SO", "GT", "SC", "VG", "ET", "HN", "HT", "GM", "LS", "MG",
        "TN", "IM", "MK", "BI", "PS", "AL", "KH", "SZ", "AR", "TG", "KG", "TD", "MM", "SV", "AM", "CO",
        "DJ", "GA", "UZ", "XK", "CV", "TJ", "BA", "PY", "BJ", "EC", "JO", "LA", "LB", "LY", "NE", "TR",
        "TV", "AZ", "IQ", "SR", "EH", "YE", "MN"
    )

    private val country15sAlpha3 = listOf(
        "SLB", "COK", "GNQ", "GUY", "URY", "NIC", "SOM", "GTM", "SYC", "VGB", "ETH", "HND", "HTI", "GMB", "LSO", "MDG",
        "TUN", "IMN", "MKD", "BDI", "PSE", "ALB", "KHM", "SWZ", "ARG", "TGO", "KGZ", "TCD", "MMR", "SLV", "ARM", "COL",
        "DJI", "GAB", "UZB", "XKX", "CPV", "TJK", "BIH", "PRY", "BEN", "ECU", "JOR", "LAO", "LBN", "LBY", "NER", "TUR",
        "TUV", "AZE", "IRQ", "SUR", "ESH", "YEM", "MNG"
    )

    /**
     * The 10-second lists are checked last, just before the default.
     */
    private val country10sAlpha2 = listOf(
        "DZ", "IN", "MR", "MV", "VE", "BO", "SJ", "SM", "BT", "NP", "TL", "TM", "AF", "WF", "PK", "BD",
        "LK", "SY", "FK", "IR", "ER", "NF", "PM", "SH"
    )

    private val country10sAlpha3 = listOf(
        "DZA", "IND", "MRT", "MDV", "VEN", "BOL", "SJM", "SMR", "BTN", "NPL", "TLS", "TKM", "AFG", "WLF", "PAK", "BGD",
        "LKA", "SYR", "FLK", "IRN", "ERI", "NFK", "SPM", "SHN"
    )

    /**
     * Uses the first entry of the locale list on API 24 (N) and later, and the single deprecated
     * locale before that. Any exception yields null, but a locale with no country is returned as
     * is.
     */
    private fun getLocaleCountry(context: Context): String? {
        return try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                val locale = context.resources.configuration.locales[0]
                locale.country
            } else {
                @Suppress("DEPRECATION")
                val locale = context.resources.configuration.locale
                locale.country
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the ISO country of the registered mobile network, or null when it is empty or the
     * lookup throws. Its case is normalised later by reportCountryDelay.
     */
    private fun getTelephonyCountry(context: Context): String? {
        return try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val countryCode = tm.networkCountryIso
            if (countryCode.isNotEmpty()) {
                return countryCode
            } else {
                return null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Falls back to the locale only when telephony gives null, so this returns null only if both
     * lookups return null.
     */
    private fun getCountryCode(context: Context): String? {
        val countryCode = getTelephonyCountry(context)
        if (countryCode == null) {
            // Fallback to getting country code from configuration
            return getLocaleCountry(context)
        }

        return countryCode
    }

    /**
     * Calls the callback exactly once per call, with either the tier delay for a found code or
     * "N/A" with DEFAULT_DELAY. AdManager is given a delay only when a code was found.
     */
    fun reportCountryDelay(context: Context, logEventCallback: ((String, Long) -> Unit)) {
        val countryCode = getCountryCode(context)

        if (countryCode != null) {
            // Locale.ROOT keeps uppercasing independent of the device language, so "us" always
            // becomes "US" and matches the list entries.
            val upperCaseCountryCode = countryCode.uppercase(Locale.ROOT)

            // Determine the delay based on the country tier
            val delayTime = when {
                // The first matching tier wins. For example, "de" becomes "DE", matches
                // country30sAlpha2 and yields TIER_1_DELAY, 30000 ms. "ZZ" matches nothing and
                // falls to DEFAULT_DELAY, 20000 ms.
                upperCaseCountryCode in country30sAlpha2 || upperCaseCountryCode in country30sAlpha3 -> TIER_1_DELAY
                upperCaseCountryCode in country25sAlpha2 || upperCaseCountryCode in country25sAlpha3 -> TIER_2_DELAY
                upperCaseCountryCode in country20sAlpha2 || upperCaseCountryCode in country20sAlpha3 -> TIER_3_DELAY
                upperCaseCountryCode in country15sAlpha2 || upperCaseCountryCode in country15sAlpha3 -> TIER_4_DELAY
                upperCaseCountryCode in country10sAlpha2 || upperCaseCountryCode in country10sAlpha3 -> TIER_5_DELAY
                else -> DEFAULT_DELAY
            }

            // The callback runs after AdManager has been given the same delay value.
            AdManager.getInstance().setDelayTime(delayTime)
            logEventCallback.invoke(upperCaseCountryCode, delayTime)
        } else {
            // Without a country code, AdManager is left untouched and only the callback receives
            // the "N/A" placeholder.
            logEventCallback.invoke("N/A", DEFAULT_DELAY)
        }
    }
}
