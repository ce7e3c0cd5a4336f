package com.solvenor.catcamera.collage.slant;

import com.solvenor.catcamera.collage.custom.PuzzleLayoutBase;

/**
 * One photo over the whole canvas, the slant family's first style.
 */
public class SlantLayoutBasic extends PuzzleLayoutBase {
    public SlantLayoutBasic(int theme) {
        super(theme, 0);
    }

    @Override
    public int getLayoutCount() {
        return 1;
    }

    /**
     * Makes no cuts, so the one cell is the whole canvas.
     */
    @Override
    public void layout() {
    }
}
