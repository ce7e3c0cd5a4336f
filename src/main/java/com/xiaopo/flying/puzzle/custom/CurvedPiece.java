/*
 * A heart-like piece used for corner cells. It keeps a centre and the shorter side of its area,
 * and derives its bounds from them, inset by twice the padding on each side. getPath draws four
 * cubic curves scaled to those bounds, then subtracts any clip path. getRegion turns that path
 * into a Region, which containsPoint uses for hit tests. Corner radius, neighbours and control
 * points are not supported: the radius reads 0, the neighbour list is empty and the control points
 * are null.
 */
package com.xiaopo.flying.puzzle.custom;

import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.xiaopo.flying.puzzle.PuzzlePiece;

import java.util.Arrays;
import java.util.List;

public class CurvedPiece extends BasePiece {
    private PointF center;
    private float size;

    private float padding;
    /**
     * path, rect and region are reused: getPath, getBounds and getRegion return these same
     * objects, overwritten on every call.
     */
    private Path path = new Path();
    private RectF rect = new RectF();
    /**
     * Set by the layout when another piece is placed over this one; null means nothing is cut
     * away.
     */
    private Path clipPath = null;
    private Region region = new Region();

    CurvedPiece() {

    }

    private void initFromBounds(RectF area) {
        center = new PointF(
                (area.left + area.right) / 2,
                (area.top + area.bottom) / 2
        );
        // Unlike HexagonPiece's radius, size here is the whole shorter side, so the edges below use
        // size / 2.
        size = Math.min(area.right - area.left, area.bottom - area.top);
    }

    /**
     * Ignored; the outline has no corners to round.
     */
    @Override
    public void setCornerRadius(float radius) {
    }

    @Override
    public float getHeight() {
        return getBottom() - getTop();
    }

    @Override
    public void setPadding(float padding) {
        setPaddingValues(padding, padding, padding, padding);
    }

    @Override
    public float getWidth() {
        return getRight() - getLeft();
    }

    @Override
    public float getLeft() {
        // Padding counts twice on each side. Example: area 100x80 gives size 80, and padding 5
        // makes the width and height 80 - 20 = 60.
        return center.x + 2 * padding - size / 2;
    }

    @Override
    public float getPaddingBottom() {
        return padding;
    }

    @Override
    public float getPaddingLeft() {
        return padding;
    }

    @Override
    public float getPaddingRight() {
        return padding;
    }

    @Override
    public float getPaddingTop() {
        return padding;
    }

    @Override
    public float getCenterX() {
        return center.x;
    }

    @Override
    public float getTop() {
        return center.y + 2 * padding - size / 2;
    }

    @Override
    public float getRight() {
        return center.x - 2 * padding + size / 2;
    }

    @Override
    public float getCornerRadius() {
        return 0;
    }

    @Override
    public float getCenterY() {
        return center.y;
    }

    @Override
    public float getBottom() {
        return center.y - 2 * padding + size / 2;
    }

    @Override
    public void setClipPath(Path path) {
        clipPath = new Path(path);
    }

    @Override
    public PointF getCenter() {
        return new PointF(getCenterX(), getCenterY());
    }

    @Override
    public PointF[] getControlPoints(PuzzlePiece line) {
        return null;
    }

    @Override
    public boolean containsPointF(PointF point) {
        return containsPoint(point.x, point.y);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public Path getPath() {
        // Every point is a fraction of the padded bounds. The outline starts at the top centre,
        // 1/5 of the way down, sweeps left out to 1/28 of the width and down to the bottom centre,
        // then mirrors up the right side. Example: a 60 x 60 box at (10, 10) starts at (40, 22)
        // and reaches its lowest point at (40, 70).
        path.reset();
        path.moveTo(
                getLeft() + getWidth() / 2,
                getTop() + getHeight() / 5
        );
        path.cubicTo(getLeft() + getWidth() * 5 / 14, getTop() + 0,
                getLeft() + 0, getTop() + getHeight() / 15,
                getLeft() + getWidth() / 28, getTop() + getHeight() * 2 / 5);

        path.cubicTo(
                getLeft() + getWidth() / 14, getTop() + getHeight() * 2 / 3,
                getLeft() + getWidth() * 3 / 7, getTop() + getHeight() * 5 / 6,
                getLeft() + getWidth() / 2, getTop() + getHeight()
        );

        path.cubicTo(
                getLeft() + getWidth() * 4 / 7, getTop() + getHeight() * 5 / 6,
                getLeft() + getWidth() * 13 / 14, getTop() + getHeight() * 2 / 3,
                getLeft() + getWidth() * 27 / 28, getTop() + getHeight() * 2 / 5
        );

        path.cubicTo(
                getLeft() + getWidth(), getTop() + getHeight() / 15,
                getLeft() + getWidth() * 9 / 14, getTop() + 0,
                getLeft() + getWidth() / 2, getTop() + getHeight() / 5
        );

        if (clipPath != null) {
            // Subtracting the clip path removes the area a covering piece occupies, so only the
            // visible part is drawn and hit-tested.
            path.op(clipPath, Path.Op.DIFFERENCE);
        }

        return path;
    }

    @Override
    public RectF getBounds() {
        rect.set(
                getLeft(), getTop(),
                getRight(), getBottom()
        );

        return rect;
    }

    @Override
    public Region getRegion() {
        // Region.setPath needs a clip region, so the path's bounds serve as that clip. They are
        // truncated to whole pixels, so a fractional right or bottom edge loses its last partial
        // pixel.
        RectF r = new RectF();
        Path p = getPath();
        p.computeBounds(r, true);

        region.setPath(p, new Region(
                (int) r.left,
                (int) r.top,
                (int) r.right,
                (int) r.bottom
        ));

        return region;
    }

    @Override
    public void setPaddingValues(float left, float top, float right, float bottom) {
        // Only one padding value is kept; top, right and bottom are ignored.
        padding = left;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // The coordinates are truncated to ints, because Region works in whole pixels.
        return getRegion().contains(
                (int) x,
                (int) y
        );
    }

    @Override
    public List<PuzzlePiece> getNeighbors() {
        // Always empty, because the piece shares no lines with other cells.
        return Arrays.asList();
    }

    @Override
    public boolean isNeighbor(PuzzlePiece neighbor) {
        return false;
    }

    CurvedPiece(RectF area) {
        this();
        initFromBounds(area);
    }

    CurvedPiece(CurvedPiece piece) {
        // Only the centre and size are taken; padding starts at 0 and no clip path is set. The
        // centre PointF object is shared with the source.
        this.center = piece.center;
        this.size = piece.size;
    }
}
