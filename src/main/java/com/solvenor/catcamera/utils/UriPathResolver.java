package com.solvenor.catcamera.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind an image Uri: a file Uri's own path, or the path MediaStore records for a
 * content Uri; null when there is none.
 */
public class UriPathResolver {
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries its path, so no provider query is needed.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // The try closes the cursor. A null cursor, no rows, or a null DATA value all end in null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
