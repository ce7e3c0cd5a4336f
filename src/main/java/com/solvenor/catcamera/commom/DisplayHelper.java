package com.solvenor.catcamera.commom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size and the bitmap transforms of the editor.
 */
public class DisplayHelper {
    /** The longer side of a filter preview thumbnail, in pixels. */
    private static final int THUMB_SIZE = 150;
    /**
     * One instance for the whole process. It keeps only the application context, so no activity is
     * held alive through it.
     */
    private static DisplayHelper instance;
    private final Context context;

    private DisplayHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first call creates the instance, and later calls ignore their context. The application
     * context is the same in every case. The method is not synchronized.
     */
    public static DisplayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }

    public Point getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** A small copy of the bitmap for filter previews. */
    public Bitmap processBitmap(Bitmap bitmap) {
        // The longer side becomes THUMB_SIZE. For example, a 3000x2000 photo gives scale 0.05 and
        // a 150x100 thumbnail. Math.max(1, ...) stops a very thin side from rounding to 0, which
        // createScaledBitmap rejects.
        float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Adds a mirror to the matrix and returns the bitmap drawn through it. */
    public Bitmap flip(Bitmap bitmap, boolean vertical, Matrix matrix) {
        // The mirror is post-concatenated onto the caller's matrix, so it comes after everything
        // the matrix already holds. The matrix stays changed after the call.
        if (vertical) {
            matrix.postScale(1, -1);
        } else {
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Adds a quarter turn to the matrix and returns the bitmap drawn through it. */
    public Bitmap rotate(Bitmap bitmap, Matrix matrix) {
        // Like flip, this changes the caller's matrix. A quarter turn swaps the width and height
        // of the returned bitmap.
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
