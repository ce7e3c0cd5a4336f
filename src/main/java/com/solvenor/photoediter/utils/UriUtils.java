package com.solvenor.photoediter.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Readable places of saved pictures. */
public class UriUtils {

    /** Where MediaStore keeps the picture, as folder/name; the Uri itself when it has no row. */
    public static String getDisplayPath(Context context, Uri uri) {
        // The RELATIVE_PATH column exists only from Android 10.
        String[] projection = {MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // For example, Pictures/App/ and a.jpg give Pictures/App/a.jpg. A null folder
                // leaves just the name.
                return new File(cursor.getString(0), cursor.getString(1)).getPath();
            }
        }
        // Also reached when the cursor is null.
        return uri.toString();
    }
}
