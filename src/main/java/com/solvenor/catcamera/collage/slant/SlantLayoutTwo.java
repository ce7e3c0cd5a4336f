package com.solvenor.catcamera.collage.slant;

import com.solvenor.catcamera.collage.custom.PuzzleLayoutBase;
import com.xiaopo.flying.puzzle.Line;

/**
 * Two photos parted by a slanted cut across (theme 0) or down (theme 1).
 */
public class SlantLayoutTwo extends PuzzleLayoutBase {
    public SlantLayoutTwo(int theme) {
        super(theme, 0);
    }

    @Override
    public int getLayoutCount() {
        return 2;
    }

    @Override
    public void layout() {
        // 0.56 and 0.44 average to 0.5, so the two photos get equal halves.
        addLine(0, theme == 0 ? Line.Direction.HORIZONTAL : Line.Direction.VERTICAL, 0.56f, 0.44f);
    }
}
