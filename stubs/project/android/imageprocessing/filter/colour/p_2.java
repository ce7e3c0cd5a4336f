// Stand-in for a filter of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here) whose real name this project's copy does not keep, written from this project's callers:
// SaturationFilter. Plain: it keeps its amount.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class p_2 extends BasicFilter {
    private final float amount;

    public p_2(float amount) {
        this.amount = amount;
    }
}
