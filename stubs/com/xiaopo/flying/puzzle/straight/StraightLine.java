// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers: AbstractPuzzleLayout and StraightCutter. A horizontal or vertical line of
// a layout; cells read their edges from the points of their lines, which it shares, not copies.
package com.xiaopo.flying.puzzle.straight;

import android.graphics.PointF;

import com.xiaopo.flying.puzzle.PuzzlePiece;

public class StraightLine extends PuzzlePiece {
    private final PointF start;
    private final PointF end;

    public StraightLine(PointF start, PointF end) {
        this.start = start;
        this.end = end;
    }

    public PointF getStartPoint() {
        return start;
    }

    public PointF getEndPoint() {
        return end;
    }

    @Override
    public Orientation getOrientation() {
        return start.y == end.y ? Orientation.HORIZONTAL : Orientation.VERTICAL;
    }

    @Override
    public float getMinX() {
        return Math.min(start.x, end.x);
    }

    @Override
    public float getMaxX() {
        return Math.max(start.x, end.x);
    }

    @Override
    public float getMinY() {
        return Math.min(start.y, end.y);
    }

    @Override
    public float getMaxY() {
        return Math.max(start.y, end.y);
    }

    /** A line stays where its cut put it; cells take only its position across, not its ends. */
    @Override
    public void update(float layoutWidth, float layoutHeight) {
    }
}
