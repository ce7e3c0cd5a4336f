/*
 * Has a single theme whose layout step makes no cuts, so the canvas stays one cell for one photo.
 */
package com.solvenor.catcamera.collage.straight;

import com.solvenor.catcamera.collage.custom.NumberedPuzzleLayout;

/**
 * One photo over the whole canvas.
 */
public class StraightLayoutOne extends NumberedPuzzleLayout {
    public StraightLayoutOne(int theme) {
        super(theme, 0);
    }

    @Override
    public int getLayoutCount() {
        return 1;
    }

    @Override
    public void layout() {
    }
}
