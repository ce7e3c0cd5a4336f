package com.lanbenix.ratemodule

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import cutewallpapersstudio.auto.background.eraser.R

/**
 * Asks the user to rate the app with the package it is given: Rate opens its store page. Either
 * button finishes the screen, which the host activity hears as a [RateHelper.OnRateListener].
 */
class RateFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater.inflate(R.layout.rate_fragment, container, false).apply {
            findViewById<View>(R.id.rate_now).setOnClickListener {
                // Read at click time; the fragment must come from newInstance or requireArguments
                // throws.
                val packageName = requireArguments().getString(KEY_PACKAGE)
                // A market link needs a store app; without one startActivity throws and finish is
                // not reached.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                finish()
            }
            findViewById<View>(R.id.rate_later).setOnClickListener { finish() }
        }

    /**
     * A host that does not implement OnRateListener hears nothing, and the screen stays.
     */
    private fun finish() {
        (activity as? RateHelper.OnRateListener)?.onRateFinished()
    }

    companion object {
        private const val KEY_PACKAGE = "package_name"

        fun newInstance(packageName: String): Fragment =
            RateFragment().apply { arguments = bundleOf(KEY_PACKAGE to packageName) }
    }
}
