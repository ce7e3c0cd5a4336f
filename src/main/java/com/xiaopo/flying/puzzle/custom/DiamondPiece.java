/*
 * Builds a diamond-shaped puzzle piece from a bounding rectangle, kept as a center and a square
 * side. The edge getters shrink that square by a padding term, and getPath joins the midpoints of
 * those edges, subtracting any stored clip path. getRegion turns that path into pixels for
 * containsPoint. getBounds, getPath and getRegion each refill one shared object, so a result held
 * from an earlier call is overwritten by the next one.
 */
package com.xiaopo.flying.puzzle.custom;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.xiaopo.flying.puzzle.PuzzlePiece;

import java.util.Arrays;
import java.util.List;

public class DiamondPiece extends BasePiece {
    private Path path = new Path();

    private RectF bounds = new RectF();
    private Path clipPath = null;

    private Region region = new Region();


    /**
     * The center of the diamond in the view coordinate
     */
    private PointF center;

    /**
     * the size of diamond
     */
    private float size;

    private float padding;

    DiamondPiece(){

    }

    /**
     * Uses the shorter side as size so the diamond stays square inside a non-square rectangle;
     * bounds (0,0,200,100) give center (100,50) and size 100.
     */
    private void initBounds(RectF bounds){
        center = new PointF((bounds.left + bounds.right) / 2,
                (bounds.top + bounds.bottom) / 2);
        size = Math.min(bounds.right - bounds.left,
                bounds.bottom - bounds.top);
    }


    /**
     * Shares the source's center PointF; padding and clip path are not copied and start at 0 and
     * null.
     */
    DiamondPiece(DiamondPiece piece){
        this.center = piece.center;
        this.size = piece.size;
    }

    DiamondPiece(RectF bounds){
        this();
        initBounds(bounds);
    }

    @Override
    public void setPadding(float padding) {
        setPaddingValues(padding, padding, padding, padding);
    }

    @Override
    public void setPaddingValues(float left, float top, float right, float bottom) {
        // Only the left value is kept, and all four padding getters return it.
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
        // The vertices are the midpoints of the top, right, bottom and left edges, and the final
        // lineTo returns to the start to close the outline.
        path.reset();
        path.moveTo(getCenterX(),getTop());
        path.lineTo(getRight(),getCenterY());
        path.lineTo(getCenterX(),getBottom());
        path.lineTo(getLeft(),getCenterY());
        path.lineTo(getCenterX(),getTop());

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
        // The clip region is the path's bounds truncated to ints, and the path is rebuilt from
        // scratch on each call.
        RectF bounds = new RectF();
        Path path = getPath();
        path.computeBounds(bounds, true);
        region.setPath(path, new Region((int) bounds.left,
                (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region;
    }

    @Override
    public float getLeft() {
        // Each side moves inward by padding * 1.4142f * 2; center (100,100), size 80 and padding 5
        // give left 74.142 and right 125.858, a width of 51.716.
        return center.x + padding * 1.4142f * 2 - size / 2;
    }

    @Override
    public float getTop() {
        return center.y + padding * 1.4142f * 2 - size / 2;
    }

    @Override
    public float getRight() {
        return center.x - padding * 1.4142f * 2 + size / 2;
    }

    @Override
    public float getBottom() {
        return center.y - padding * 1.4142f * 2 + size / 2;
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
        // The coordinates are truncated to int, and the region is recomputed from getPath on every
        // test.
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
