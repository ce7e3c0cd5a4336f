// Stand-in for a filter of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here) whose real name this project's copy does not keep, written from this project's callers:
// ColourPencilFilter, DreamGlowFilter and six more (a saturation). Plain: it keeps its amount.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class u_2 extends BasicFilter {
    private float amount;

    public u_2(float amount) {
        this.amount = amount;
    }

    public void Q(float amount) {
        this.amount = amount;
    }
}
