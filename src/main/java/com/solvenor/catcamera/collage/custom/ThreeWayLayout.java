/*
 * Picks one of four single-cut layouts by theme, each cut given as two ratios, and places a shape
 * cell at place 5 in every listed case.
 */
package com.solvenor.catcamera.collage.custom;

import com.xiaopo.flying.puzzle.Line;

public class ThreeWayLayout extends PuzzleLayoutBase {

    public ThreeWayLayout(int theme, int shape) {
        super(theme, shape);
    }

    @Override
    public int getLayoutCount() {
        return 4;
    }

    @Override
    public void layout() {
        // addShapeCell runs inside each case, so a theme outside 0 to 3 adds no line and
        // no shape.
        switch (theme){
                // Cases 0 and 3 share a horizontal cut with the ratios swapped, 0.56, 0.44 against
                // 0.44, 0.56. Cases 1 and 2 do the same vertically.
                case 0:
                    addLine(0, Line.Direction.HORIZONTAL, 0.56f, 0.44f);
                    addShapeCell(shape, 5, shapeSize);
                    break;
                case 1:
                    addLine(0, Line.Direction.VERTICAL, 0.56f, 0.44f);
                    addShapeCell(shape, 5, shapeSize);
                    break;
                case 2:
                    addLine(0, Line.Direction.VERTICAL, 0.44f, 0.56f);
                    addShapeCell(shape, 5, shapeSize);
                    break;
                case 3:
                    addLine(0, Line.Direction.HORIZONTAL, 0.44f, 0.56f);
                    addShapeCell(shape, 5, shapeSize);
                    break;


        }

    }
}
