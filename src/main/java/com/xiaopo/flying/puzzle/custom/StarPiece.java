/*
 * Builds a five-pointed star puzzle piece from a bounding rectangle. initBounds keeps a center and
 * a half side, the edge getters inset that square by the padding, and getPath traces the star as
 * five crossing lines scaled to the inset width, subtracting any clip path. getRegion turns the
 * path into pixels so containsPoint can hit-test it. getBounds, getPath and getRegion refill
 * shared field objects on each call.
 */
package com.xiaopo.flying.puzzle.custom;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.xiaopo.flying.puzzle.PuzzlePiece;

import java.util.Arrays;
import java.util.List;

public class StarPiece extends BasePiece {
    private Path path = new Path();

    private RectF bounds = new RectF();
    private Path clipPath = null;

    private Region region = new Region();


    /**
     * The center of the star in the view coordinate
     */
    private PointF center;

    /**
     * the size of star
     */
    private float size;

    private float padding;


    StarPiece(){

    }

    private void initBounds(RectF bounds){
        center = new PointF((bounds.left + bounds.right) / 2,
                (bounds.top + bounds.bottom) / 2);
        // Bounds (0,0,200,100) give center (100,50) and size 50, so the unpadded square runs from
        // x 50 to 150 and y 0 to 100.
        size = Math.min((bounds.right - bounds.left) / 2,
                (bounds.bottom - bounds.top) / 2);
    }


    /**
     * Shares the source's center PointF; padding and clip path are not copied.
     */
    StarPiece(StarPiece piece){
        this.center = piece.center;
        this.size = piece.size;
    }

    StarPiece(RectF bounds){
        this();
        initBounds(bounds);
    }

    @Override
    public void setPadding(float padding) {
        setPaddingValues(padding, padding, padding, padding);
    }

    @Override
    public void setPaddingValues(float left, float top, float right, float bottom) {
        // Only the left value is kept; all four padding getters return it.
        this.padding = left;
    }

    @Override
    public float getPaddingLeft() {
        return padding;
    }

    @Override
    public float getPaddingTop() {
        return padding;
    }

    @Override
    public float getPaddingRight() {
        return padding;
    }

    @Override
    public float getPaddingBottom() {
        return padding;
    }

    @Override
    public void setCornerRadius(float radius) {
    }

    @Override
    public float getCornerRadius() {
        return 0;
    }

    @Override
    public void setClipPath(Path path) {
        this.clipPath = new Path(path);
    }

    @Override
    public Path getPath() {
        path.reset();
        // Points in half-widths from the piece's top-left corner, so the star sits centred in it.
        path.moveTo(getLeft() + getWidth() / 2 * 0.50f, getTop() + getWidth() / 2 * 0.84f);
        // Both coordinates scale by getWidth()/2, which works because width and height are equal;
        // x spans width/4 to 3·width/4.
        path.lineTo(getLeft() + getWidth() / 2 * 1.50f, getTop() + getWidth() / 2 * 0.84f);
        path.lineTo(getLeft() + getWidth() / 2 * 0.68f, getTop() + getWidth() / 2 * 1.45f);
        // The apex sits at half a half-width below the top, centred horizontally; with left 55,
        // top 5 and width 90 it lands at (100, 27.5).
        path.lineTo(getLeft() + getWidth() / 2 * 1.00f, getTop() + getWidth() / 2 * 0.50f);
        path.lineTo(getLeft() + getWidth() / 2 * 1.32f, getTop() + getWidth() / 2 * 1.45f);
        path.lineTo(getLeft() + getWidth() / 2 * 0.50f, getTop() + getWidth() / 2 * 0.84f);
        // The closing lineTo already returns to the start point, and close() marks the contour as
        // closed for filling and the clip operation.
        path.close();

        if (this.clipPath != null) {
            path.op(this.clipPath, Path.Op.DIFFERENCE);
        }
        return path;
    }

    @Override
    public RectF getBounds() {
        bounds.set(getLeft(), getTop(), getRight(), getBottom());
        return bounds;
    }

    @Override
    public PointF[] getControlPoints(PuzzlePiece neighbor) {
        return null;
    }

    @Override
    public Region getRegion() {
        // The clip region is the star path's bounds truncated to ints, recomputed on every call.
        RectF bounds = new RectF();
        Path path = getPath();
        path.computeBounds(bounds, true);
        region.setPath(path, new Region((int) bounds.left,
                (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region;
    }

    @Override
    public float getLeft() {
        // Each side moves in by padding once; center (100,50), size 50 and padding 5 give left 55
        // and right 145, so the width is 90.
        return center.x + padding - size;
    }

    @Override
    public float getTop() {
        return center.y + padding - size;
    }

    @Override
    public float getRight() {
        return center.x - padding + size;
    }

    @Override
    public float getBottom() {
        return center.y - padding + size;
    }

    @Override
    public float getCenterX() {
        return center.x;
    }

    @Override
    public float getCenterY() {
        return center.y;
    }

    @Override
    public float getWidth() {
        return getRight() - getLeft();
    }

    @Override
    public float getHeight() {
        return getBottom() - getTop();
    }

    @Override
    public PointF getCenter() {
        return new PointF(getCenterX(), getCenterY());
    }

    @Override
    public boolean containsPointF(PointF point) {
        return containsPoint(point.x, point.y);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // The coordinates are truncated to int, and the star path is rebuilt for every test.
        return getRegion().contains((int) x, (int) y);
    }

    @Override
    public boolean isNeighbor(PuzzlePiece puzzlePiece) {
        return false;
    }

    @Override
    public List<PuzzlePiece> getNeighbors() {
        return Arrays.asList();
    }
}
