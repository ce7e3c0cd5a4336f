/*
 * Builds a puzzle piece whose outline is parsed from path-data text and stretched, keeping its
 * proportions, to fit the square given by center and size. Any clip path is then subtracted from
 * it. getRegion turns that outline into pixels for containsPoint. getBounds, getPath and getRegion
 * each refill one shared RectF, Path or Region instance, so every call overwrites the previous
 * result. The piece reports no neighbours and no control points.
 */
package com.xiaopo.flying.puzzle.custom;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import androidx.core.graphics.PathParser;

import com.xiaopo.flying.puzzle.PuzzlePiece;

import java.util.Arrays;
import java.util.List;

/**
 * A piece whose outline comes from SVG path data in pathData, scaled to a square of side size
 * around center.
 */
public class ResourcePiece extends BasePiece {
    private Path path = new Path();

    private RectF bounds = new RectF();
    private Path clipPath = null;

    private Region region = new Region();


    /**
     * The center of the piece in the view coordinate
     */
    private PointF center;

    /**
     * the size of the piece
     */
    private float size;

    private float padding;

    private String pathData;

    ResourcePiece(){

    }

    /**
     * Protected, unlike the other shapes, so a subclass can re-derive center and size. Size is the
     * shorter side: bounds (0,0,200,100) give center (100,50) and size 100.
     */
    protected void initBounds(RectF bounds){
        center = new PointF((bounds.left + bounds.right) / 2,
                (bounds.top + bounds.bottom) / 2);
        size = Math.min(bounds.right - bounds.left,
                bounds.bottom - bounds.top);
    }


    /**
     * Copies center by reference and leaves pathData null, so getPath on the copy needs
     * setPathData first.
     */
    ResourcePiece(ResourcePiece piece){
        this.center = piece.center;
        this.size = piece.size;
    }

    /**
     * pathData is only stored here; it is parsed on each getPath call, so malformed data surfaces
     * there rather than at construction.
     */
    ResourcePiece(RectF bounds, String pathData){
        this();
        initBounds(bounds);
        setPathData(pathData);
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
        // Stores a copy; getPath cuts it out of the shape.
        this.clipPath = new Path(path);
    }

    /**
     * PathParser is a restricted androidx API, and the annotation silences the lint warning about
     * using it.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public Path getPath() {
        path.reset();

        // The text is re-parsed on every call, because path was just reset and nothing is cached.
        path.addPath(PathParser.createPathFromPathData(pathData));


        RectF pathBounds = new RectF();
        path.computeBounds(pathBounds, true);

        // scale the parsed path data to fit the piece bounds
        Matrix matrix = new Matrix();
        // CENTER keeps the aspect ratio and centres the shape; parsed bounds (0,0,24,12) fitted to
        // (0,0,100,100) scale by about 4.167 to a 100 by 50 shape spanning y 25 to 75. getBounds
        // is copied because it returns the shared bounds field.
        matrix.setRectToRect(pathBounds, new RectF(getBounds()), Matrix.ScaleToFit.CENTER);

        path.transform(matrix);

        if (this.clipPath != null) {
            // Cuts the clip area out of the shape.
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
        // The clip region is the transformed path's bounds truncated to ints, so the region covers
        // only pixels the shape itself reaches.
        RectF bounds = new RectF();
        Path path = getPath();
        path.computeBounds(bounds, true);
        region.setPath(path, new Region((int) bounds.left,
                (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
        return region;
    }

    @Override
    public float getLeft() {
        // The edges are center plus or minus size/2, with no padding term, so the stored padding
        // does not shrink this shape.
        return center.x - size / 2;
    }

    @Override
    public float getTop() {
        return center.y - size / 2;
    }

    @Override
    public float getRight() {
        return center.x + size / 2;
    }

    @Override
    public float getBottom() {
        return center.y + size / 2;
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
        // The coordinates are truncated to int, and each test reparses pathData through getRegion.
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

    public void setPathData(String pathData) {
        this.pathData = pathData;
    }
}
