package com.solvenor.catcamera.collage.straight;

import com.solvenor.catcamera.collage.custom.NumberedPuzzleLayout;

/**
 * Six photos in three rows of two (theme 0) or two rows of three (theme 1).
 */
public class StraightLayoutSix extends NumberedPuzzleLayout {
    public StraightLayoutSix(int theme) {
        super(theme, 0);
    }

    @Override
    public int getLayoutCount() {
        return 2;
    }

    @Override
    public void layout() {
        // Theme 0 gives 3 rows by 2 and theme 1 gives 2 by 3, which is six cells either way.
        splitCellInto(0, theme == 0 ? 3 : 2, theme == 0 ? 2 : 3);
    }
}
