package com.solvenor.catcamera.collage.straight;

import com.solvenor.catcamera.collage.custom.NumberedPuzzleLayout;
import com.xiaopo.flying.puzzle.Line;

/**
 * Two photos, one over the other (theme 0) or side by side (theme 1).
 */
public class StraightLayoutTwo extends NumberedPuzzleLayout {
    public StraightLayoutTwo(int theme) {
        super(theme, 0);
    }

    @Override
    public int getLayoutCount() {
        return 2;
    }

    @Override
    public void layout() {
        // Horizontal cuts stack the two photos for theme 0, and vertical cuts put them side by
        // side for theme 1.
        Line.Direction across = theme == 0 ? Line.Direction.HORIZONTAL : Line.Direction.VERTICAL;
        cutAreaEqualPart(0, 2, across);
    }
}
