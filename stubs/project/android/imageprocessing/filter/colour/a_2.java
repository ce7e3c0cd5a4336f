// Stand-in for a filter of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here) whose real name this project's copy does not keep, written from this project's callers:
// ColourPencilFilter, SketchFilter, VintageFilter (greyscale). Plain: no shader runs.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class a_2 extends BasicFilter {
}
