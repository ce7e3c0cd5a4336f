// Stand-in for AndroidFastImageProcessing's screen endpoint (project.android.imageprocessing, not
// served here), written from this project's callers: ImageFiltersActivity. It shows the frame it
// receives by handing it to its pipeline.
package project.android.imageprocessing.output;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class ScreenEndpoint implements GLTextureInputRenderer {
    private final FastImageProcessingPipeline pipeline;

    public ScreenEndpoint(FastImageProcessingPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        // The library draws the texture on screen.
        pipeline.showFrame(source.getFrame());
    }
}
