// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers: AbstractPuzzleLayout and the custom pieces. A cell of a layout: its
// outline, padding, corner radius and hit test.
package com.xiaopo.flying.puzzle;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.List;

public interface Piece {
    /** A path cut out of this cell, where another cell lies on top of it. */
    void setClipPath(Path path);

    Path getPath();

    void setCornerRadius(float radius);

    float getCornerRadius();

    default void setPadding(float padding) {
        setPaddingValues(padding, padding, padding, padding);
    }

    void setPaddingValues(float left, float top, float right, float bottom);

    float getPaddingLeft();

    float getPaddingTop();

    float getPaddingRight();

    float getPaddingBottom();

    /** The edges, padding taken off. */
    float getLeft();

    float getTop();

    float getRight();

    float getBottom();

    default float getWidth() {
        return getRight() - getLeft();
    }

    default float getHeight() {
        return getBottom() - getTop();
    }

    default float getCenterX() {
        return (getLeft() + getRight()) / 2;
    }

    default float getCenterY() {
        return (getTop() + getBottom()) / 2;
    }

    default PointF getCenter() {
        return new PointF(getCenterX(), getCenterY());
    }

    RectF getBounds();

    Region getRegion();

    /** The ends of the stretch of that line that borders this cell. */
    PointF[] getControlPoints(PuzzlePiece line);

    boolean containsPoint(float x, float y);

    default boolean containsPointF(PointF point) {
        return containsPoint(point.x, point.y);
    }

    /** The lines around this cell. */
    List<PuzzlePiece> getNeighbors();

    default boolean isNeighbor(PuzzlePiece line) {
        return getNeighbors().contains(line);
    }
}
