// Stand-in for AndroidFastImageProcessing's group filter (project.android.imageprocessing, not
// served here), written from this project's callers: the filters of com.solvenor.photoediter.filters.
// A frame from outside goes to the initial filters; a frame from a terminal filter leaves the group.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class GroupFilter extends BasicFilter {
    private final List<BasicFilter> initialFilters = new ArrayList<>();
    private final List<BasicFilter> filters = new ArrayList<>();
    private final List<BasicFilter> terminalFilters = new ArrayList<>();

    protected void registerInitialFilter(BasicFilter filter) {
        initialFilters.add(filter);
    }

    protected void registerFilter(BasicFilter filter) {
        filters.add(filter);
    }

    protected void registerTerminalFilter(BasicFilter filter) {
        terminalFilters.add(filter);
    }

    @Override
    public void newTextureReady(int texture, GLTextureOutputRenderer source, boolean newData) {
        if (terminalFilters.contains(source)) {
            super.newTextureReady(texture, source, newData);
            return;
        }
        for (BasicFilter filter : initialFilters) {
            filter.newTextureReady(texture, source, newData);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (List<BasicFilter> list : Arrays.asList(initialFilters, filters, terminalFilters)) {
            for (BasicFilter filter : list) {
                filter.destroy();
            }
        }
    }
}
