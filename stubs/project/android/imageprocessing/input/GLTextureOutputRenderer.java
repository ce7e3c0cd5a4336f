// Stand-in for AndroidFastImageProcessing's renderer output (project.android.imageprocessing, not
// served here), written from this project's callers: ImageFiltersActivity and the filters of
// com.solvenor.photoediter.filters. Its frame is an image instead of a texture.
package project.android.imageprocessing.input;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.output.GLTextureInputRenderer;

public class GLTextureOutputRenderer {
    /** The image this renderer drew last, or null. */
    protected Bitmap frame;
    private final List<GLTextureInputRenderer> targets = new ArrayList<>();

    public void addTarget(GLTextureInputRenderer target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public void removeTarget(GLTextureInputRenderer target) {
        targets.remove(target);
    }

    public int getWidth() {
        return frame == null ? 0 : frame.getWidth();
    }

    public int getHeight() {
        return frame == null ? 0 : frame.getHeight();
    }

    public Bitmap getFrame() {
        return frame;
    }

    /** Tells every target that a frame is drawn. */
    public void onDrawFrame() {
        for (GLTextureInputRenderer target : new ArrayList<>(targets)) {
            // This always passes texture 0; the library passes its output texture's id.
            target.newTextureReady(0, this, true);
        }
    }
}
