// Stand-in for AndroidFastImageProcessing's multi-input filter (project.android.imageprocessing,
// not served here), written from this project's callers: the filters of
// com.solvenor.photoediter.filters. It draws once a frame has come from each of its inputs; plain,
// it passes on the frame of the input at location 0.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class MultiInputFilter extends BasicFilter {
    private final int numOfInputs;
    protected List<GLTextureOutputRenderer> filterLocations = new ArrayList<>();
    private final List<GLTextureOutputRenderer> arrived = new ArrayList<>();

    public MultiInputFilter(int numOfInputs) {
        this.numOfInputs = numOfInputs;
    }

    public void clearRegisteredFilterLocations() {
        filterLocations.clear();
        arrived.clear();
    }

    public void registerFilterLocation(GLTextureOutputRenderer filter, int location) {
        filterLocations.add(location, filter);
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        if (!filterLocations.contains(source) || arrived.contains(source)) {
            return;
        }
        arrived.add(source);
        if (arrived.size() == numOfInputs) {
            arrived.clear();
            super.newTextureReady(texture, filterLocations.get(0), newData);
        }
    }
}
