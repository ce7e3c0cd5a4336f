/*
 * A regular hexagon piece. It keeps a centre and a radius of half the shorter side of its area,
 * and places vertices every 60 degrees starting from the rightmost point, which gives it flat top
 * and bottom edges. The bounds shrink by the padding once per side, while the drawn outline
 * shrinks by twice the padding. Any clip path set by the layout is subtracted from the outline.
 * Hit testing goes through getRegion, and corner radius, neighbours and control points are not
 * supported.
 */
package com.xiaopo.flying.puzzle.custom;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.xiaopo.flying.puzzle.PuzzlePiece;

import java.util.Arrays;
import java.util.List;

public class HexagonPiece extends BasePiece {
    private PointF center;
    private float radius;

    private float padding;
    private Path path = new Path();
    private RectF rect = new RectF();
    private Path clipPath = null;
    private Region region = new Region();

    HexagonPiece() {

    }

    private void initFromBounds(RectF area) {
        center = new PointF(
                (area.left + area.right) / 2,
                (area.top + area.bottom) / 2
        );
        // Half the shorter side, so the hexagon's widest span, vertex to vertex, equals that side.
        radius = Math.min((area.right - area.left) / 2, (area.bottom - area.top) / 2);
    }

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
        // Padding counts once per side here but twice in getPath.
        return center.x + padding - radius;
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
        return center.y + padding - radius;
    }

    @Override
    public float getRight() {
        return center.x - padding + radius;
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
        return center.y - padding + radius;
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

    @Override
    public Path getPath() {
        // Example: an area of 100 x 80 gives radius 40. Padding 5 makes the bounds 70 wide, while
        // the vertices sit 30 from the centre, so the drawn hexagon is 60 wide and about 52 tall.
        float r = radius - padding * 2;
        float angleStep = (float) (Math.PI / 3);
        float alpha = 0;
        path.reset();
        path.moveTo(
                getCenterX() + r * (float) Math.cos(alpha),
                getCenterY() + r * (float) Math.sin(alpha)
        );

        // Adds five more vertices at 60 through 300 degrees; close() adds the edge back to the
        // first. Because y grows downward, the vertices run clockwise on screen.
        for (int i = 1; i < 6; i++) {
            alpha = i * angleStep;
            path.lineTo(
                    getCenterX() + r * (float) Math.cos(alpha),
                    getCenterY() + r * (float) Math.sin(alpha)
            );
        }
        path.close();

        if (clipPath != null) {
            // Cuts away the area of a piece placed over this one.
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
        // The path's bounds, truncated to whole pixels, clip the region, so a fractional right or
        // bottom edge loses its last partial pixel.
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
        // Only the left value is kept.
        padding = left;
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return getRegion().contains(
                (int) x,
                (int) y
        );
    }

    @Override
    public List<PuzzlePiece> getNeighbors() {
        return Arrays.asList();
    }

    @Override
    public boolean isNeighbor(PuzzlePiece neighbor) {
        return false;
    }

    HexagonPiece(RectF area) {
        this();
        initFromBounds(area);
    }

    /**
     * Takes only the centre, as the same PointF object, and the radius; padding starts at 0 and no
     * clip path is copied.
     */
    HexagonPiece(HexagonPiece piece) {
        this.center = piece.center;
        this.radius = piece.radius;
    }
}
