/*
 * Builds five cells from one centre cut and two equal splits. Theme 0 cuts across and then down;
 * any other theme swaps the two directions.
 */
package com.solvenor.catcamera.collage.straight;

import com.solvenor.catcamera.collage.custom.NumberedPuzzleLayout;
import com.xiaopo.flying.puzzle.Line;

/**
 * Five photos: two over three (theme 0), or two beside three (theme 1).
 */
public class StraightLayoutFive extends NumberedPuzzleLayout {
    public StraightLayoutFive(int theme) {
        super(theme, 0);
    }

    @Override
    public int getLayoutCount() {
        return 2;
    }

    @Override
    public void layout() {
        Line.Direction across = theme == 0 ? Line.Direction.HORIZONTAL : Line.Direction.VERTICAL;
        Line.Direction along = theme == 0 ? Line.Direction.VERTICAL : Line.Direction.HORIZONTAL;
        // For example, with theme 0 this makes an upper and a lower half. The next two calls split
        // one half into three and the other into two.
        addLine(0, across, 0.5f);
        cutAreaEqualPart(1, 3, along);
        cutAreaEqualPart(0, 2, along);
    }
}
