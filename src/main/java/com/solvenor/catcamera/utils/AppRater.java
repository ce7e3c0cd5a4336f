/*
 * Opens the app's store listing from an Activity. It first tries the store app's market URI, and
 * if no activity handles that, it opens the web page instead.
 */
package com.solvenor.catcamera.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppRater {

    public static void rateApp(Activity activity) {
        // The rate preference is written before either launch, so it is stored even when both
        // launches fail.
        AppPrefs.setRate(-1);
        Uri uri = Uri.parse("market://details?id=com.example.otherapp");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Starts the store in its own document task and keeps it out of history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // No store app installed, fall back to the web page
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.otherapp")));
        }
    }

}
