// Stand-in for a filter of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here) whose real name this project's copy does not keep, written from this project's callers:
// EdgeDetectFilter (a 3x3 filter given u_TexelWidth and u_TexelHeight). Plain: no shader runs.
package project.android.imageprocessing.filter.processing;

import project.android.imageprocessing.filter.BasicFilter;

public class d0_2 extends BasicFilter {
}
