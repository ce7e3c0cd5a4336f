// Stand-in for the CGE filter engine of android-gpuimage-plus (org.wysaid:gpuimage-plus, not served
// here; the real one is native code), written from this project's callers: PhotoEditorActivity and
// CollageActivity. It is a plain renderer: filtering returns a copy of the input.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    /** Loads the images a filter config names (LUT files), and takes them back when done. */
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object loadImageArg;

    private CGENativeLibrary() {
    }

    /** Keeps the callback; the stand-in applies no filter, so it never asks it for an image. */
    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageArg = arg;
    }

    /** Returns a new mutable copy of the bitmap; the config and intensity change nothing. */
    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
