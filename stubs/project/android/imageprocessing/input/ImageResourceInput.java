// Stand-in for AndroidFastImageProcessing's image input (project.android.imageprocessing, not
// served here), written from this project's callers: ImageFiltersActivity. Each frame it draws is
// the image it was given.
package project.android.imageprocessing.input;

import android.graphics.Bitmap;

import project.android.imageprocessing.FastImageProcessingView;

public class ImageResourceInput extends GLTextureOutputRenderer {

    public ImageResourceInput(FastImageProcessingView view, Bitmap bitmap) {
        // The view is unused here; the library uploads the bitmap as a texture.
        frame = bitmap;
    }
}
