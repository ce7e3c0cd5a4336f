// Stand-in for the view of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here; the real one is a GLSurfaceView), written from this project's callers:
// ImageFiltersActivity. A plain View that draws a frame of its pipeline when asked.
package project.android.imageprocessing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FastImageProcessingView extends View {
    private FastImageProcessingPipeline pipeline;

    public FastImageProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPipeline(FastImageProcessingPipeline pipeline) {
        this.pipeline = pipeline;
    }

    /** Draws the frame at once, on the calling thread. */
    public void requestRender() {
        // GLSurfaceView.requestRender only queues the draw instead.
        if (pipeline != null) {
            pipeline.onDrawFrame();
        }
    }
}
