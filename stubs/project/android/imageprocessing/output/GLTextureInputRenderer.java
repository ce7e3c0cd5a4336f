// Stand-in for AndroidFastImageProcessing's renderer input (project.android.imageprocessing, not
// served here), written from this project's callers: the filters of com.solvenor.photoediter.filters.
package project.android.imageprocessing.output;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

/** A target of a renderer: it is told each time its source has drawn a frame. */
public interface GLTextureInputRenderer {
    void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData);
}
