package com.solvenor.catcamera.collage.custom;

import com.xiaopo.flying.puzzle.Line;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.custom.AbstractPuzzleLayout;

/**
 * A layout with several looks, its themes, numbered from 0. shape is the shape (0 circle,
 * 1 rounded square, 2 curve, 3 diamond, 4 hexagon) and shapeSize the size, as a part of the
 * shorter side, of the cell that addShapeCell puts over the cuts.
 */
public abstract class NumberedPuzzleLayout extends AbstractPuzzleLayout {
    protected int theme;
    protected int shape;
    protected float shapeSize = 0.5f;

    public NumberedPuzzleLayout(int theme, int shape) {
        this.theme = theme;
        this.shape = shape;
        // theme and shape are stored before setTheme. Fields of a subclass are still unset here,
        // because this constructor runs first.
        setTheme(theme);
    }

    /** The number of themes. */
    public abstract int getLayoutCount();

    protected void addLine(int position, Line.Direction direction, float ratio) {
        splitCellAt(position, orientation(direction), ratio);
    }

    /**
     * Cuts the cell into count parts along the given direction.
     */
    protected void cutAreaEqualPart(int position, int count, Line.Direction direction) {
        splitCellRepeatedly(position, count, orientation(direction));
    }

    /** A cell of that shape and size at that place (5: the centre) on top of the others. */
    protected void addShapeCell(int shape, int place, float sizeRatio) {
        addCornerCell(shape, place, sizeRatio);
    }

    /**
     * Anything but HORIZONTAL, null included, becomes VERTICAL.
     */
    private static PuzzlePiece.Orientation orientation(Line.Direction direction) {
        return direction == Line.Direction.HORIZONTAL ? PuzzlePiece.Orientation.HORIZONTAL : PuzzlePiece.Orientation.VERTICAL;
    }
}
