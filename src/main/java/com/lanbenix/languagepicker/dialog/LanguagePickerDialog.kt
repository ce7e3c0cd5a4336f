/*
 * Builds an AlertDialog, themed with the style given to newInstance, that lists the supported
 * languages' names. A pick installs that locale through LanguageUtils and then reports the
 * Language from the install callback. Create it through newInstance, because onCreateDialog calls
 * requireArguments, which throws when no arguments were set.
 */
package com.lanbenix.languagepicker.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.lanbenix.languagepicker.model.Language
import com.lanbenix.languagepicker.utils.LanguageUtils
import res.R

/**
 * Lists the languages the app offers; the chosen one is applied, then handed to the callback.
 */
class LanguagePickerDialog : DialogFragment() {
    /**
     * Only newInstance sets this, and it is not kept in the arguments, so on any other instance it
     * stays null and the ?. call skips the report.
     */
    private var onLanguageSelected: ((Language) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val languages = LanguageUtils.getSupportedLanguages(requireContext())
        // The stored style id becomes the dialog theme. A value of 0 makes AlertDialog.Builder
        // fall back to the context's default alert dialog theme.
        return AlertDialog.Builder(requireContext(), requireArguments().getInt(ARG_STYLE))
            .setTitle(R.string.lp_language)
            .setItems(languages.map { it.displayName }.toTypedArray()) { _, which ->
                LanguageUtils.installLanguage(requireContext(), languages[which].locale) {
                    // which is an index into languages, because the items array was built from
                    // that list in the same order.
                    onLanguageSelected?.invoke(languages[which])
                }
            }
            .create()
    }

    companion object {
        private const val ARG_STYLE = "style"

        /**
         * The style goes into the arguments bundle, while the callback is set as a plain field on
         * the new instance.
         */
        fun newInstance(styleRes: Int, onLanguageSelected: (Language) -> Unit) = LanguagePickerDialog().apply {
            arguments = bundleOf(ARG_STYLE to styleRes)
            this.onLanguageSelected = onLanguageSelected
        }
    }
}
