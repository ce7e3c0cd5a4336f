// Stand-in for a filter of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here) whose real name this project's copy does not keep, written from this project's callers: the
// filters of com.solvenor.photoediter.filters (a blend of two inputs). Plain: it passes on its
// first input's frame.
package project.android.imageprocessing.filter.blend;

import project.android.imageprocessing.filter.MultiInputFilter;

public class g_2 extends MultiInputFilter {
    public g_2() {
        super(2);
    }
}
