// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers: CollageActivity (single-photo mode) and the collage's themed layouts. A
// layout of the whole canvas with one shape on top of it, centred, drawn from SVG path data. The
// class is the fork's own; its members, obfuscated in the callers, are named for what they do.
package com.xiaopo.flying.puzzle.custom;

import android.graphics.RectF;

import com.xiaopo.flying.puzzle.Piece;
import com.xiaopo.flying.puzzle.straight.StraightCell;

public abstract class d_2 extends AbstractPuzzleLayout {
    private float shapePadding;
    private float sizeRatio;
    private String pathData;
    private ResourcePiece shape;

    public d_2() {
    }

    /** The shape's padding, the width of the border drawn around it. */
    public void setShapePadding(float padding) {
        shapePadding = padding;
        if (shape != null) {
            shape.setPadding(padding);
        }
    }

    /** The shape's side as a part of the canvas's shorter side; updateShape applies it. */
    public void setShapeRatio(float ratio) {
        sizeRatio = ratio;
    }

    public void updateShape() {
        setShapePath(pathData);
    }

    /** Puts the shape of that path data on the canvas, after the whole-canvas cell. */
    public void setShapePath(String pathData) {
        this.pathData = pathData;
        StraightCell root = getRootCell();
        float half = sizeRatio * Math.min(root.getWidth(), root.getHeight()) / 2;
        shape = new ResourcePiece(new RectF(root.getCenterX() - half, root.getCenterY() - half,
                root.getCenterX() + half, root.getCenterY() + half), pathData);
        shape.setPadding(shapePadding);
    }

    @Override
    public int getCellCount() {
        return super.getCellCount() + (shape == null ? 0 : 1);
    }

    @Override
    public Piece getCell(int index) {
        return index < super.getCellCount() ? super.getCell(index) : shape;
    }

    @Override
    public void reset() {
        super.reset();
        shape = null;
    }
}
