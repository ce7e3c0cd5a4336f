// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers: AbstractPuzzleLayout.addCornerCell. A round cell: the square of
// RoundedRectPiece with corners of half its side.
package com.xiaopo.flying.puzzle.custom;

import android.graphics.Path;
import android.graphics.RectF;

public class CircularPiece extends RoundedRectPiece {
    public CircularPiece(RectF bounds) {
        super(bounds);
    }

    /** A circle keeps its own corners, whatever radius the layout gives its cells. */
    @Override
    public void setCornerRadius(float radius) {
    }

    @Override
    public float getCornerRadius() {
        return getWidth() / 2;
    }

    @Override
    public Path getPath() {
        super.setCornerRadius(getCornerRadius());
        return super.getPath();
    }
}
