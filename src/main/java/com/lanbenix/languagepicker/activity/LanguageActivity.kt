/*
 * Puts the display names of LanguageUtils' supported languages in a one-line-per-row list. A tap
 * asks LanguageUtils to install the locale at that row's position.
 */
package com.lanbenix.languagepicker.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.lanbenix.languagepicker.utils.LanguageUtils
import res.R

/**
 * Lists the languages the app offers; the chosen one is applied and answered with RESULT_OK.
 */
class LanguageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lp_activity_language)
        val languages = LanguageUtils.getSupportedLanguages(this)
        val list = findViewById<ListView>(R.id.lp_language_list)
        // The names are in the same order as languages, so a row's position indexes its Language
        // directly.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, languages.map { it.displayName })
        list.setOnItemClickListener { _, _, position, _ ->
            LanguageUtils.installLanguage(this, languages[position].locale) {
                // This runs only inside installLanguage's callback, so the result is sent only
                // after that callback runs.
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
