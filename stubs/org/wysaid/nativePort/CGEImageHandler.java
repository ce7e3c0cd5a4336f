// Stand-in for the image handler of android-gpuimage-plus (org.wysaid:gpuimage-plus, not served
// here), written from this project's callers: PhotoEditorActivity reads
// ImageGLSurfaceView.getImageHandler().getResultBitmap(). It holds the image, filter config and
// intensity that the view was given; the result is the image run through CGENativeLibrary.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {
    private Bitmap image;
    private String config = "";
    private float intensity = 1f;

    /** Keeps its own copy, as the engine keeps the image in a texture. */
    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void setFilterWithConfig(String config) {
        this.config = config;
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** The image as it is shown, without the copy made for the result. */
    public Bitmap getImage() {
        return image;
    }

    /** The filtered image, a new bitmap, or null when no image was given. */
    public Bitmap getResultBitmap() {
        return CGENativeLibrary.filterImage_MultipleEffects(image, config, intensity);
    }
}
