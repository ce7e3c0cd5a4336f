package com.solvenor.photoediter.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ActivityUtils {

    /** Opens the gallery, where the saved pictures are. */
    public static void open(Activity activity) {
        // Throws ActivityNotFoundException when no app can view the image collection.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }
}
