/*
 * Opens the privacy policy or terms page in whatever app handles a VIEW intent for the fixed web
 * address. When no app resolves the intent, startActivity throws ActivityNotFoundException. That
 * exception is caught, so the user sees a short toast instead of a crash.
 */
package com.lanbenix.billing.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.lanbenix.billing.R

fun Context.openPrivacyPolicy() {
    try {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://sites.example/view/app-privacy")
        )
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, getString(R.string.bl_no_app_to_open_link), Toast.LENGTH_SHORT).show()
        e.printStackTrace()
    }
}

fun Context.openTermsOfService() {
    try {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://sites.example/view/app-terms")
        )
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, getString(R.string.bl_no_app_to_open_link), Toast.LENGTH_SHORT).show()
        e.printStackTrace()
    }
}
