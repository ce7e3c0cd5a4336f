/*
 * Builds a square puzzle piece with rounded corners from a bounding rectangle, kept as a center
 * and a side length. The edge getters inset that square by twice the padding, and getPath draws a
 * rounded rectangle over the resulting bounds, subtracting any clip path. getRegion turns the path
 * into pixels so containsPoint can test taps. The returned RectF, Path and Region are shared
 * fields that each call refills.
 */
package com.xiaopo.flying.puzzle.custom;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.xiaopo.flying.puzzle.PuzzlePiece;

import java.util.Arrays;
import java.util.List;

public class RoundedRectPiece extends BasePiece {
    private Path path = new Path();

    private RectF bounds = new RectF();
    private Path clipPath = null;

    private Region region = new Region();


    /**
     * The center of the roundrect in the view coordinate
     */
    private PointF center;

    /**
     * the size of roundrect
     */
    private float size;

    private float padding;
    /**
     * Used as both the x and y radius in getPath; 0 gives square corners.
     */
    private float cornerRadius;


    RoundedRectPiece(){

    }

    /**
     * Size is the shorter side, keeping the shape square: bounds (0,0,300,120) give center
     * (150,60) and size 120.
     */
    private void initBounds(RectF bounds){
        center = new PointF((bounds.left + bounds.right) / 2,
                (bounds.top + bounds.bottom) / 2);
        size = Math.min(bounds.right - bounds.left,
                bounds.bottom - bounds.top);
    }


    /**
     * Shares the source's center PointF; padding, corner radius and clip path are not copied.
     */
    RoundedRectPiece(RoundedRectPiece piece){
        this.center = piece.center;
        this.size = piece.size;
    }

    RoundedRectPiece(RectF bounds){
        this();
        initBounds(bounds);
    }

    @Override
    public void setPadding(float padding) {
        setPaddingValues(padding, padding, padding, padding);
    }

    @Override
    public void setPaddingValues(float left, float top, float right, float bottom) {
        // Only the left value is kept, and every padding getter returns it.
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
        cornerRadius = radius;
    }

    @Override
    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public void setClipPath(Path path) {
        this.clipPath = new Path(path);
    }

    @Override
    public Path getPath() {
        path.reset();
        // Draws from getBounds, so padding and corner radius both take effect each time the path
        // is rebuilt; the result is one closed outline.
        path.addRoundRect(getBounds(),cornerRadius,cornerRadius, Path.Direction.CCW);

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
        // The clip region is the path's bounds truncated to ints, recomputed on each call.
        RectF bounds = new RectF();
        Path path = getPath();
        path.computeBounds(bounds, true);
        region.setPath(path, new Region((int) bounds.left,
                (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region;
    }

    @Override
    public float getLeft() {
        // Each side moves in by padding * 2; center (50,50), size 100 and padding 4 give left 8
        // and right 92, so the width is 84.
        return center.x + padding * 2 - size / 2;
    }

    @Override
    public float getTop() {
        return center.y + padding * 2 - size / 2;
    }

    @Override
    public float getRight() {
        return center.x - padding * 2 + size / 2;
    }

    @Override
    public float getBottom() {
        return center.y - padding * 2 + size / 2;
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
        // The coordinates are truncated to int before the region lookup.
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
