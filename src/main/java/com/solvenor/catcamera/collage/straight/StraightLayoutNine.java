/*
 * Has a single theme that splits the whole canvas into a three-by-three grid of equal cells.
 */
package com.solvenor.catcamera.collage.straight;

import com.solvenor.catcamera.collage.custom.NumberedPuzzleLayout;

/**
 * Nine photos, three by three.
 */
public class StraightLayoutNine extends NumberedPuzzleLayout {
    public StraightLayoutNine(int theme) {
        super(theme, 0);
    }

    @Override
    public int getLayoutCount() {
        return 1;
    }

    @Override
    public void layout() {
        splitCellInto(0, 3, 3);
    }
}
