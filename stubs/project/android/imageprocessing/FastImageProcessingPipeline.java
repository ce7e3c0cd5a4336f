// Stand-in for the pipeline of AndroidFastImageProcessing (project.android.imageprocessing, not
// served here; the real one is a GLSurfaceView.Renderer), written from this project's callers:
// ImageFiltersActivity. It renders plainly: a frame carries the input image unchanged through the
// filter graph to the screen endpoint, and a capture hands that image back.
package project.android.imageprocessing;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class FastImageProcessingPipeline {

    /** Receives one captured frame. */
    public interface FrameCallback {
        void onFrame(Bitmap frame);
    }

    private final List<GLTextureOutputRenderer> rootRenderers = new ArrayList<>();
    private final List<BasicFilter> filtersToDestroy = new ArrayList<>();
    private boolean rendering;
    private Bitmap shownFrame;
    private FrameCallback captureCallback;

    public void addRootRenderer(GLTextureOutputRenderer renderer) {
        rootRenderers.add(renderer);
    }

    public void startRendering() {
        rendering = true;
    }

    public void pauseRendering() {
        rendering = false;
    }

    /** The filter is destroyed once the next frame is drawn. */
    public void addFilterToDestroy(BasicFilter filter) {
        filtersToDestroy.add(filter);
    }

    /** Hands the next drawn frame, once, to the callback, on the thread that draws it. */
    public void captureNextFrame(FrameCallback callback) {
        captureCallback = callback;
    }

    /** Called by a screen endpoint with the image it shows. */
    public void showFrame(Bitmap frame) {
        shownFrame = frame;
    }

    /** Draws one frame while rendering: the roots send their images down the graph. */
    void onDrawFrame() {
        // The view calls this on its own thread, whereas the library's Renderer.onDrawFrame runs
        // on the GL thread.
        if (!rendering) {
            return;
        }
        for (GLTextureOutputRenderer root : rootRenderers) {
            root.onDrawFrame();
        }
        for (BasicFilter filter : filtersToDestroy) {
            filter.destroy();
        }
        filtersToDestroy.clear();
        FrameCallback callback = captureCallback;
        if (callback != null && shownFrame != null) {
            captureCallback = null;
            callback.onFrame(shownFrame.copy(Bitmap.Config.ARGB_8888, true));
        }
    }
}
