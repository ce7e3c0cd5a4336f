package com.solvenor.catcamera.collage.straight;

import com.solvenor.catcamera.collage.custom.NumberedPuzzleLayout;

/**
 * Eight photos in four rows of two (theme 0) or two rows of four (theme 1).
 */
public class StraightLayoutEight extends NumberedPuzzleLayout {
    public StraightLayoutEight(int theme) {
        super(theme, 0);
    }

    @Override
    public int getLayoutCount() {
        return 2;
    }

    @Override
    public void layout() {
        // Theme 0 gives 4 rows by 2 columns and theme 1 gives 2 by 4, which is eight cells either
        // way.
        splitCellInto(0, theme == 0 ? 4 : 2, theme == 0 ? 2 : 4);
    }
}
