package com.solvenor.catcamera.collage.custom;

/**
 * Adds no lines of its own; all nine variants come from addShapeCell.
 */
public class NineCellLayout extends NumberedPuzzleLayout {
    public NineCellLayout(int theme, int shape) {
        super(theme, shape);
    }

    @Override
    public int getLayoutCount() {
        return 9;
    }

    @Override
    public void layout() {
        // The theme is passed straight through as the place of the shape, so it should stay within 0
        // to 8 to agree with getLayoutCount().
        addShapeCell(shape, theme, shapeSize);
    }
}
