package com.solvenor.catcamera.collage.straight;

import com.solvenor.catcamera.collage.custom.NumberedPuzzleLayout;
import com.xiaopo.flying.puzzle.Line;

/**
 * Four photos: two by two (theme 0), or a large one over three small ones (theme 1).
 */
public class StraightLayoutFour extends NumberedPuzzleLayout {
    public StraightLayoutFour(int theme) {
        super(theme, 0);
    }

    @Override
    public int getLayoutCount() {
        return 2;
    }

    @Override
    public void layout() {
        if (theme == 0) {
            splitCellInto(0, 2, 2);
        } else {
            // 0.6666667 is two thirds as a float. The remaining third is cut into three equal
            // parts.
            addLine(0, Line.Direction.HORIZONTAL, 0.6666667f);
            cutAreaEqualPart(1, 3, Line.Direction.VERTICAL);
        }
    }
}
