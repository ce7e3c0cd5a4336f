package com.solvenor.catcamera.collage.custom;

import com.xiaopo.flying.puzzle.Line;

/**
 * Six two-cell layouts that use the same cut more than once, differing only in the place of the
 * shape passed to addShapeCell.
 */
public class SixPieceLayout extends NumberedPuzzleLayout {

    public SixPieceLayout(int theme, int shape) {
        super(theme, shape);
    }

    /**
     * Must match the case labels 0 to 5; other values skip both the cut and addShapeCell.
     */
    @Override
    public int getLayoutCount() {
        return 6;
    }

    @Override
    public void layout() {
        // Cases 0 to 2 cut horizontally at the middle and cases 3 to 5 cut vertically; only the
        // theme number differs within each group.
        switch (theme){
            case 0:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addShapeCell(shape, 4, shapeSize);
                break;
            case 1:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addShapeCell(shape, 5, shapeSize);
                break;
            case 2:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addShapeCell(shape, 6, shapeSize);
                break;
            case 3:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addShapeCell(shape, 1, shapeSize);
                break;
            case 4:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addShapeCell(shape, 5, shapeSize);
                break;
            case 5:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addShapeCell(shape, 8, shapeSize);
                break;


        }
    }
}
