package com.solvenor.catcamera.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Mirrored copies of a bitmap, and a picture read from a Uri.
 */
public class BitmapUtils {
    /** The picture at uri, or null when it cannot be opened or read. */
    public static Bitmap decode(ContentResolver resolver, Uri uri) {
        // try-with-resources closes the stream whether decoding returns or throws.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static Bitmap flipHorizontal(Bitmap bitmap) {
        return flip(bitmap, -1, 1);
    }

    public static Bitmap flipVertical(Bitmap bitmap) {
        return flip(bitmap, 1, -1);
    }

    private static Bitmap flip(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        // Scaling by -1 mirrors the bitmap about the origin. createBitmap puts the result back in
        // place with the same width and height.
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
