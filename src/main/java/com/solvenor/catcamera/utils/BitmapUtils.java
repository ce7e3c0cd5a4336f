package com.solvenor.catcamera.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Mirrored copies of a bitmap.
 */
public class BitmapUtils {
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        return flip(bitmap, -1, 1);
    }

    public static Bitmap flipVertical(Bitmap bitmap) {
        return flip(bitmap, 1, -1);
    }

    private static Bitmap flip(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
