/*
 * Holds one eagerly created instance that maps int resource ids to Bitmaps. get returns null for
 * an id never put, and put replaces any earlier bitmap for that id.
 */
package com.solvenor.photoediter.utils;

import android.graphics.Bitmap;
import android.util.SparseArray;

/** The texture filters' decoded pictures, shared by resource id. */
public class BitmapCache {
    private static final BitmapCache instance = new BitmapCache();
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    public static BitmapCache getInstance() {
        return instance;
    }

    public Bitmap get(int resId) {
        return bitmaps.get(resId);
    }

    public void put(int resId, Bitmap bitmap) {
        bitmaps.put(resId, bitmap);
    }
}
