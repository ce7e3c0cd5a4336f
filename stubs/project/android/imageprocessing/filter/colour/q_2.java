// Stand-in for a filter of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here) whose real name this project's copy does not keep, written from this project's callers:
// TintFilter, ColourPencilFilter, StylizedFilterGroup, VintageFilter (a colour at an intensity).
// Plain: it keeps its colour.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class q_2 extends BasicFilter {
    private final float[] colour;
    private final float intensity;

    public q_2(float[] colour, float intensity) {
        this.colour = colour.clone();
        this.intensity = intensity;
    }

    public void Q(float red, float green, float blue) {
        colour[0] = red;
        colour[1] = green;
        colour[2] = blue;
    }
}
