// Stand-in for a filter of AndroidFastImageProcessing (project.android.imageprocessing, not served
// here) whose real name this project's copy does not keep, written from this project's callers:
// ColourPencilFilter, ScreenFilter, SoftGlowFilter, StylizedFilterGroup, VintageFilter (blur size,
// threshold, levels). Plain: it keeps its settings.
package project.android.imageprocessing.filter.effect;

import project.android.imageprocessing.filter.BasicFilter;

public class z_2 extends BasicFilter {
    private final float blurSize;
    private final float threshold;
    private int levels;

    public z_2(float blurSize, float threshold, float levels) {
        this.blurSize = blurSize;
        this.threshold = threshold;
        this.levels = (int) levels;
    }

    public void U(int levels) {
        this.levels = levels;
    }
}
