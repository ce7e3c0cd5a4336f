/*
 * Builds the app's language list by merging the device's preferred locales with the locales
 * declared in the locales_config XML resource, and applies a chosen language.
 * getFilteredLocaleTags reads both sources, keeps the device tags the config supports and places
 * them in order. getLocaleOptions turns those tags into a LocaleListCompat, which both list
 * functions map to Language entries. installLanguage requests the language split from Play and
 * sets the app locale through AppCompatDelegate, which getCurrentLocale reads back.
 */
package com.lanbenix.languagepicker.utils

import android.content.Context
import android.content.res.Resources
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import res.R
import com.lanbenix.languagepicker.extensions.capitalizeFirst
import com.lanbenix.languagepicker.model.Language
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.util.Locale

object LanguageUtils {
    const val LOG_TAG = "LanguageUtils"
    const val DEFAULT_INDEX = 0

    private fun getSystemLocaleTags(): List<String> {
        // Resources.getSystem() gives the device configuration rather than the app's, so locales
        // already set for the app do not change this list.
        val tags = ConfigurationCompat.getLocales(Resources.getSystem().configuration).toLanguageTags()
        return tags.split(",")
    }

    private fun getLocaleOptions(context: Context, position: Int = 0): LocaleListCompat {
        val localeTags = getFilteredLocaleTags(context, position)

        return LocaleListCompat.forLanguageTags(localeTags.joinToString(","))
    }

    private fun getFilteredLocaleTags(context: Context, position: Int = 0): List<String> {
        val currentLocaleTags = getSystemLocaleTags()
        Log.d(LOG_TAG, "currentLocaleTags:\n$currentLocaleTags")

        val localeConfigTags = readLocalesConfig(context)
        Log.d(LOG_TAG, "localeConfigTags:\n$localeConfigTags")

        // For example, device tags "en-US,fr-CA" with config tags "de", "en", "fr-CA" give the
        // filtered list ["en", "fr-CA"].
        val filteredTags = currentLocaleTags.mapNotNull { tag ->
            when {
                localeConfigTags.contains(tag) -> tag // Local xml contains full tag e.g. "en-US"
                localeConfigTags.contains(tag.split("-")[0]) -> tag.split("-")[0] // Local xml contains language tag e.g. "en"
                else -> null
            }
        }
        Log.d(LOG_TAG, "filteredTags:\n$filteredTags")

        // With position 0, the device matches lead: the example above becomes ["en", "fr-CA",
        // "de", "en", "fr-CA"], and after distinct it is ["en", "fr-CA", "de"]. A positive
        // position inserts the matches into the config list at that index, clamped to the list
        // size.
        val tags = when {
            position > 0 -> localeConfigTags.toMutableList().apply {
                addAll(position.coerceAtMost(size), filteredTags)
            }

            else -> filteredTags + localeConfigTags
        }
        Log.d(LOG_TAG, "tags:\n${tags.distinct()}")

        // distinct keeps the first occurrence of each tag, so the earlier position wins.
        return tags.distinct()
    }

    private fun readLocalesConfig(context: Context): List<String> {
        val localeList = mutableListOf<String>()
        try {
            val xpp = context.resources.getXml(R.xml.locales_config)

            // Walks the parser event by event, and each locale start tag contributes its first
            // attribute value. On a parse or I/O error, the tags read so far are returned.
            while (xpp.eventType != XmlPullParser.END_DOCUMENT) {
                if (xpp.eventType == XmlPullParser.START_TAG && xpp.name == "locale") {
                    xpp.getAttributeValue(0).let { localeList.add(it) }
                }
                xpp.next()
            }
            xpp.close()
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return localeList
    }

    fun installLanguage(context: Context, locale: Locale, onCompleted: () -> Unit) {
        val request = SplitInstallRequest.newBuilder().addLanguage(locale).build()
        val manager = SplitInstallManagerFactory.create(context)
        // The install is only started. The app locale is set and onCompleted is called right away,
        // without waiting for the download.
        manager.startInstall(request)

        val appLocale: LocaleListCompat = LocaleListCompat.create(locale)
        AppCompatDelegate.setApplicationLocales(appLocale)
        onCompleted()
    }

    fun getCurrentLocale(): Locale = if (AppCompatDelegate.getApplicationLocales().isEmpty) {
        Locale.getDefault()
    } else {
        // Uses the first app-level locale and falls back to the default if that entry is null.
        AppCompatDelegate.getApplicationLocales()[DEFAULT_INDEX] ?: Locale.getDefault()
    }

    fun getSupportedLanguages(context: Context): List<Language> {
        return buildList {
            val localeOptions = getLocaleOptions(context)

            // Null entries are skipped. Each language is named in its own locale, so German
            // appears as "Deutsch".
            repeat(localeOptions.size()) { position ->
                localeOptions[position]?.let { locale: Locale ->
                    val displayName = locale.getDisplayLanguage(locale).capitalizeFirst(locale)
                    val languageTag = locale.toLanguageTag()
                    add(Language(locale, displayName, languageTag))
                }
            }
        }
    }

    fun getConfiguredLanguages(context: Context): List<Language> {
        return buildList {
            // Passing position 0 puts the device matches ahead of the remaining config locales.
            val localeOptions = getLocaleOptions(context, position = 0)

            repeat(localeOptions.size()) { position ->
                localeOptions[position]?.let { locale: Locale ->
                    val displayName = locale.getDisplayLanguage(locale).capitalizeFirst(locale)
                    val languageTag = locale.toLanguageTag()
                    add(Language(locale, displayName, languageTag))
                }
            }
        }
    }

}
