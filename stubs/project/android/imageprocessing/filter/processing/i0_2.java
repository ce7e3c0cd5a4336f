// Stand-in for a filter of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here) whose real name this project's copy does not keep, written from this project's callers:
// ColourPencilFilter, ScreenFilter, SketchFilter. Plain: it keeps its amount.
package project.android.imageprocessing.filter.processing;

import project.android.imageprocessing.filter.BasicFilter;

public class i0_2 extends BasicFilter {
    private final int passes;
    private float amount;

    public i0_2(int passes, float amount) {
        this.passes = passes;
        this.amount = amount;
    }

    public void Q(float amount) {
        this.amount = amount;
    }
}
