// Stand-in for a filter of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here) whose real name this project's copy does not keep, written from this project's callers:
// ScreenFilter (a radius). Plain: it keeps its radius.
package project.android.imageprocessing.filter.effect;

import project.android.imageprocessing.filter.BasicFilter;

public class i_2 extends BasicFilter {
    private final int radius;

    public i_2(int radius) {
        this.radius = radius;
    }
}
