/*
 * Builds a market: details link from the running app's package name and opens it with a view
 * intent.
 */
package com.solvenor.photoediter.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RateUtils {

    /** Opens the app's store page. */
    public static void rateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
