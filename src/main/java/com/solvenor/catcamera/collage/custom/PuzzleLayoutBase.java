package com.solvenor.catcamera.collage.custom;

import com.xiaopo.flying.puzzle.Line;

/**
 * A themed layout that may also ask for slanted cuts.
 */
public abstract class PuzzleLayoutBase extends NumberedPuzzleLayout {
    public PuzzleLayoutBase(int theme, int shape) {
        super(theme, shape);
    }

    /**
     * A cut from startRatio on one side to endRatio on the other. AbstractPuzzleLayout cuts cells
     * straight only, so it becomes the straight cut that leaves both parts the same area: the one
     * at the mean of the two ratios.
     */
    protected void addLine(int position, Line.Direction direction, float startRatio, float endRatio) {
        // Example: 0.6 and 0.4 give a straight cut at 0.5; 0.56 and 0.44 give 0.5 as well.
        addLine(position, direction, (startRatio + endRatio) / 2);
    }
}
