package com.solvenor.catcamera.collage.custom;

import com.xiaopo.flying.puzzle.Line;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.custom.AbstractPuzzleLayout;

/**
 * A layout with several looks, its themes, numbered from 0. bottomPanel is the theme;
 * glSurfaceView the shape (0 circle, 1 rounded square, 2 curve, 3 diamond, 4 hexagon) and
 * backgroundImageView the size, as a part of the shorter side, of the cell that applyTheme puts
 * over the cuts.
 */
public abstract class NumberedPuzzleLayout extends AbstractPuzzleLayout {
    protected int bottomPanel;
    protected int glSurfaceView;
    protected float backgroundImageView = 0.5f;

    public NumberedPuzzleLayout(int theme, int shape) {
        bottomPanel = theme;
        glSurfaceView = shape;
        setTheme(theme);
    }

    /** The number of themes. */
    public abstract int getLayoutCount();

    protected void addLine(int position, Line.Direction direction, float ratio) {
        splitCellAt(position, orientation(direction), ratio);
    }

    protected void cutAreaEqualPart(int position, int count, Line.Direction direction) {
        splitCellRepeatedly(position, count, orientation(direction));
    }

    /** A cell of that shape and size at that place (5: the centre) on top of the others. */
    protected void applyTheme(int shape, int offsetType, float sizeRatio) {
        addCornerCell(shape, offsetType, sizeRatio);
    }

    private static PuzzlePiece.Orientation orientation(Line.Direction direction) {
        return direction == Line.Direction.HORIZONTAL ? PuzzlePiece.Orientation.HORIZONTAL : PuzzlePiece.Orientation.VERTICAL;
    }
}
