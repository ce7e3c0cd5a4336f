package com.solvenor.pastephoto.utils;

import android.content.Context;

import prefs.PremiumPrefs;

/**
 * Whether a background of a category may be used without fetching it first.
 */
public class BackgroundUtils {
    /** Premium unlocks every background of every category. */
    public static boolean isUnlocked(Context context, String category, String name) {
        // category and name are not read, so every background gets the same answer.
        return PremiumPrefs.isPremium(context);
    }
}
