/*
 * Builds a three-cell collage layout picked by theme, then places a shape cell at place 5. Cases 0
 * and 1 make three equal parts in a single cutAreaEqualPart call. Every other case makes two
 * single-ratio cuts, the second on area 0 or area 1 of the first result. The ratios are 0.5 or the
 * float values nearest one third and two thirds.
 */
package com.solvenor.catcamera.collage.custom;

import com.xiaopo.flying.puzzle.Line;

/**
 * Eighteen three-cell arrangements chosen by theme, with a default that falls back to three
 * equal horizontal strips.
 */
public class MultiSplitLayout extends NumberedPuzzleLayout {
    public MultiSplitLayout(int theme, int shape) {
        super(theme, shape);
    }

    @Override
    public int getLayoutCount() {
        // Must agree with the case labels 0 to 17 in layout() if each counted theme is to get its
        // own arrangement.
        return 18 ;
    }

    @Override
    public void layout() {
        switch (theme){
            case 0:
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                break;
            case 1:
                cutAreaEqualPart(0, 3, Line.Direction.VERTICAL);
                break;
            // From here on, each case cuts area 0 first and then cuts either area 0 again or area
            // 1. Area 1 exists only once the first cut is made, so the two calls cannot be
            // swapped.
            case 2:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                break;
            case 3:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(1, Line.Direction.VERTICAL, 0.5f);
                break;
            case 4:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                break;
            case 5:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(1, Line.Direction.HORIZONTAL, 0.5f);
                break;
            // These cases pair a third or two-thirds first cut with a halving second cut. Case 6
            // cuts at 0.6666667 and then halves area 1, while case 7 cuts at 0.33333334 and then
            // halves area 0.
            case 6:
                addLine(0, Line.Direction.VERTICAL, 0.6666667f);
                addLine(1, Line.Direction.HORIZONTAL, 0.5f);
                break;
            case 7:
                addLine(0, Line.Direction.VERTICAL, 0.33333334f);
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                break;
            case 8:
                addLine(0, Line.Direction.HORIZONTAL, 0.6666667f);
                addLine(1, Line.Direction.VERTICAL, 0.5f);
                break;
            case 9:
                addLine(0, Line.Direction.HORIZONTAL, 0.33333334f);
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                break;
            // Cases 10 to 17 swap the roles: the first cut is the half, and the second cut takes
            // the third or two-thirds ratio.
            case 10:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(0, Line.Direction.VERTICAL, 0.33333334f);
                break;
            case 11:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(0, Line.Direction.VERTICAL, 0.6666667f);
                break;
            case 12:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(1, Line.Direction.VERTICAL, 0.33333334f);
                break;
            case 13:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(1, Line.Direction.VERTICAL, 0.6666667f);
                break;
            case 14:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(1, Line.Direction.HORIZONTAL, 0.6666667f);
                break;
            case 15:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(0, Line.Direction.HORIZONTAL, 0.33333334f);
                break;
            case 16:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(0, Line.Direction.HORIZONTAL, 0.6666667f);
                break;
            case 17:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(1, Line.Direction.HORIZONTAL, 0.33333334f);
                break;
            // Keeps any theme outside 0 to 17 on the same layout as case 0.
            default:
                cutAreaEqualPart(0, 3, Line.Direction.HORIZONTAL);
                break;

        }
        // Runs for every theme, including the default branch, because it sits after the switch.
        addShapeCell(shape, 5, shapeSize);
    }
}
