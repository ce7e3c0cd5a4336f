package com.solvenor.photoediter.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /** The picture in the file, or null when it cannot be decoded. */
    public static Bitmap loadBitmap(String path) {
        // Decodes at full size, with no downsampling.
        return BitmapFactory.decodeFile(path);
    }
}
