package com.lanbenix.languagepicker.model

import java.util.Locale

/**
 * A language the app offers: its locale, its name in that language and its BCP 47 tag.
 */
data class Language(val locale: Locale, val displayName: String, val languageTag: String)
