// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers: AbstractPuzzleLayout and the custom pieces use it for the cut lines of a
// layout (StraightLine), CollageActivity for the photo in a cell (PuzzleView's pieces).
package com.xiaopo.flying.puzzle;

public abstract class PuzzlePiece {
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /** The nearest line of the same orientation before this one, and after it. */
    private PuzzlePiece lowerLine, upperLine;

    public abstract Orientation getOrientation();

    public abstract float getMinX();

    public abstract float getMaxX();

    public abstract float getMinY();

    public abstract float getMaxY();

    /** Fits the element to a layout of that size. */
    public abstract void update(float layoutWidth, float layoutHeight);

    public PuzzlePiece getLowerLine() {
        return lowerLine;
    }

    public void setLowerLine(PuzzlePiece lowerLine) {
        this.lowerLine = lowerLine;
    }

    public PuzzlePiece getUpperLine() {
        return upperLine;
    }

    public void setUpperLine(PuzzlePiece upperLine) {
        this.upperLine = upperLine;
    }

    /** The file the photo of a piece came from; null for a line, or a photo given as a bitmap. */
    public String getPath() {
        return null;
    }
}
