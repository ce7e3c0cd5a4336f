/*
 * Builds a collage layout from two cuts picked by theme, then places a shape cell at place 5 using
 * the inherited shape and shapeSize. The constructor hands theme and shape to the base class, and
 * layout() reads them back as fields. The cases come in three groups. In cases 0 to 7, a
 * single-ratio cut halves the frame and a second cut takes two ratios. In cases 8 to 15, both cuts
 * take two ratios. Cases 16 and 17 make both cuts in the same direction.
 */
package com.solvenor.catcamera.collage.custom;

import com.xiaopo.flying.puzzle.Line;

/**
 * Eighteen two-cut arrangements chosen by theme; every one cuts area 0 first and then splits
 * area 0 or area 1 of the result.
 */
public class MixedSplitLayout extends PuzzleLayoutBase {

    public MixedSplitLayout(int theme, int shape) {
        super(theme, shape);
    }

    @Override
    public int getLayoutCount() {
        // Must match the case labels 0 to 17 in layout(); theme of 18 or more adds no lines,
        // since there is no default case.
        return 18;
    }

    @Override
    public void layout() {
        // Within each group of four, cases differ in two ways: whether the second cut goes to area
        // 0 or area 1, and whether its ratios come as 0.56 then 0.44 or swapped. Case 0 and case 1
        // differ only in that order, while case 0 and case 2 differ only in the target area.
        switch (theme) {
            case 0:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(0, Line.Direction.VERTICAL, 0.56f, 0.44f);
                break;
            case 1:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(0, Line.Direction.VERTICAL, 0.44f, 0.56f);
                break;
            case 2:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                // Area 1 exists only after the first addLine call, so the two calls in any case
                // that names area 1 must stay in this order.
                addLine(1, Line.Direction.VERTICAL, 0.56f, 0.44f);
                break;
            case 3:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                addLine(1, Line.Direction.VERTICAL, 0.44f, 0.56f);
                break;
            case 4:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(0, Line.Direction.HORIZONTAL, 0.56f, 0.44f);
                break;
            case 5:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(0, Line.Direction.HORIZONTAL, 0.44f, 0.56f);
                break;
            case 6:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(1, Line.Direction.HORIZONTAL, 0.56f, 0.44f);
                break;
            case 7:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                addLine(1, Line.Direction.HORIZONTAL, 0.44f, 0.56f);
                break;
            // From here to case 15, the first cut also takes two ratios, mirrored against the
            // second. Case 8 pairs 0.44, 0.56 with 0.56, 0.44, and case 9 swaps both pairs.
            case 8:
                addLine(0, Line.Direction.HORIZONTAL, 0.44f, 0.56f);
                addLine(0, Line.Direction.VERTICAL, 0.56f, 0.44f);
                break;
            case 9:
                addLine(0, Line.Direction.HORIZONTAL, 0.56f, 0.44f);
                addLine(0, Line.Direction.VERTICAL, 0.44f, 0.56f);
                break;
            case 10:
                addLine(0, Line.Direction.HORIZONTAL, 0.44f, 0.56f);
                addLine(1, Line.Direction.VERTICAL, 0.56f, 0.44f);
                break;
            case 11:
                addLine(0, Line.Direction.HORIZONTAL, 0.56f, 0.44f);
                addLine(1, Line.Direction.VERTICAL, 0.44f, 0.56f);
                break;
            case 12:
                addLine(0, Line.Direction.VERTICAL, 0.56f, 0.44f);
                addLine(0, Line.Direction.HORIZONTAL, 0.44f, 0.56f);
                break;
            case 13:
                addLine(0, Line.Direction.VERTICAL, 0.44f, 0.56f);
                addLine(0, Line.Direction.HORIZONTAL, 0.56f, 0.44f);
                break;
            case 14:
                addLine(0, Line.Direction.VERTICAL, 0.56f, 0.44f);
                addLine(1, Line.Direction.HORIZONTAL, 0.44f, 0.56f);
                break;
            case 15:
                addLine(0, Line.Direction.VERTICAL, 0.44f, 0.56f);
                addLine(1, Line.Direction.HORIZONTAL, 0.56f, 0.44f);
                break;
            // Both cuts run in the same direction, unlike every earlier case. The second cut
            // splits area 1 with its own ratio pair, 0.66 then 0.50, and case 17 repeats the same
            // numbers with VERTICAL.
            case 16:
                addLine(0, Line.Direction.HORIZONTAL, 0.25f, 0.33f);
                addLine(1, Line.Direction.HORIZONTAL, 0.66f, 0.50f);
                break;
            case 17:
                addLine(0, Line.Direction.VERTICAL, 0.25f, 0.33f);
                addLine(1, Line.Direction.VERTICAL, 0.66f, 0.50f);
                break;


        }
        // Runs after the switch, so it also runs when theme matches no case.
        addShapeCell(shape, 5, shapeSize);
    }
}
