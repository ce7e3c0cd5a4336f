package com.solvenor.catcamera.collage.slant;

import com.solvenor.catcamera.collage.custom.PuzzleLayoutBase;
import com.xiaopo.flying.puzzle.Line;

/**
 * Three photos: a slanted cut across, the lower part cut again down (theme 0), or the same turned
 * a quarter (theme 1).
 */
public class SlantLayoutThree extends PuzzleLayoutBase {
    public SlantLayoutThree(int theme) {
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
        // Both ratio pairs average to 0.5 (0.6 and 0.4, then 0.56 and 0.44), so each cut lands
        // midway.
        addLine(0, across, 0.6f, 0.4f);
        addLine(1, along, 0.56f, 0.44f);
    }
}
