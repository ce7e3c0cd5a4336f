// Stand-in for a filter of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here) whose real name this project's copy does not keep, written from this project's callers:
// ContrastFilter, CoolToneFilter, FilterGroup (a signed adjustment). Plain: it keeps its amount.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class b_2 extends BasicFilter {
    private float amount;

    public b_2(float amount) {
        this.amount = amount;
    }

    public void R(float amount) {
        this.amount = amount;
    }
}
