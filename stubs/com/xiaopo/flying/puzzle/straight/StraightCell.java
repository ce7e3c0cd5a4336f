// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers: AbstractPuzzleLayout and StraightCutter. A rectangular cell between four
// lines, less its padding, with rounded corners and an optional cut-out.
package com.xiaopo.flying.puzzle.straight;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.xiaopo.flying.puzzle.Piece;
import com.xiaopo.flying.puzzle.PuzzlePiece;

import java.util.Arrays;
import java.util.List;

public class StraightCell implements Piece {
    public StraightLine lineLeft, lineTop, lineRight, lineBottom;
    private float paddingLeft, paddingTop, paddingRight, paddingBottom;
    private float cornerRadius;
    private Path clipPath;

    public StraightCell() {
    }

    StraightCell(StraightLine left, StraightLine top, StraightLine right, StraightLine bottom) {
        lineLeft = left;
        lineTop = top;
        lineRight = right;
        lineBottom = bottom;
    }

    @Override
    public void setClipPath(Path path) {
        clipPath = new Path(path);
    }

    @Override
    public Path getPath() {
        Path path = new Path();
        path.addRoundRect(getBounds(), cornerRadius, cornerRadius, Path.Direction.CW);
        if (clipPath != null) {
            path.op(clipPath, Path.Op.DIFFERENCE);
        }
        return path;
    }

    @Override
    public void setCornerRadius(float radius) {
        cornerRadius = radius;
    }

    @Override
    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public void setPaddingValues(float left, float top, float right, float bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    @Override
    public float getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public float getPaddingTop() {
        return paddingTop;
    }

    @Override
    public float getPaddingRight() {
        return paddingRight;
    }

    @Override
    public float getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public float getLeft() {
        return lineLeft.getStartPoint().x + paddingLeft;
    }

    @Override
    public float getTop() {
        return lineTop.getStartPoint().y + paddingTop;
    }

    @Override
    public float getRight() {
        return lineRight.getStartPoint().x - paddingRight;
    }

    @Override
    public float getBottom() {
        return lineBottom.getStartPoint().y - paddingBottom;
    }

    @Override
    public RectF getBounds() {
        return new RectF(getLeft(), getTop(), getRight(), getBottom());
    }

    @Override
    public Region getRegion() {
        Region region = new Region();
        region.setPath(getPath(), new Region((int) getLeft(), (int) getTop(), (int) Math.ceil(getRight()), (int) Math.ceil(getBottom())));
        return region;
    }

    @Override
    public PointF[] getControlPoints(PuzzlePiece line) {
        if (line.getOrientation() == PuzzlePiece.Orientation.HORIZONTAL) {
            return new PointF[]{new PointF(getLeft(), line.getMinY()), new PointF(getRight(), line.getMinY())};
        }
        return new PointF[]{new PointF(line.getMinX(), getTop()), new PointF(line.getMinX(), getBottom())};
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return getRegion().contains((int) x, (int) y);
    }

    @Override
    public List<PuzzlePiece> getNeighbors() {
        return Arrays.asList(lineLeft, lineTop, lineRight, lineBottom);
    }
}
