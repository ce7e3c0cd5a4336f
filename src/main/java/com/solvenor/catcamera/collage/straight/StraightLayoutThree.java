/*
 * Splits the canvas into three equal cells with one call. Theme 0 uses horizontal cuts, which give
 * rows; any other theme uses vertical cuts, which give columns.
 */
package com.solvenor.catcamera.collage.straight;

import com.solvenor.catcamera.collage.custom.NumberedPuzzleLayout;
import com.xiaopo.flying.puzzle.Line;

/**
 * Three photos in rows (theme 0) or in columns (theme 1).
 */
public class StraightLayoutThree extends NumberedPuzzleLayout {
    public StraightLayoutThree(int theme) {
        super(theme, 0);
    }

    @Override
    public int getLayoutCount() {
        return 2;
    }

    @Override
    public void layout() {
        Line.Direction across = theme == 0 ? Line.Direction.HORIZONTAL : Line.Direction.VERTICAL;
        cutAreaEqualPart(0, 3, across);
    }
}
