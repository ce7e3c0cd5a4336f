// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers: AbstractPuzzleLayout implements it and CollageActivity, PuzzleUtils and
// the views use it. A layout cuts its bounds into cells, one photo each.
package com.xiaopo.flying.puzzle;

import android.graphics.Path;
import android.graphics.RectF;

import com.xiaopo.flying.puzzle.straight.StraightCell;

import java.util.ArrayList;
import java.util.List;

public interface PuzzleLayout {
    /** Makes the cuts; runs after setBounds. */
    void layout();

    void setBounds(RectF bounds);

    void reset();

    void sortCells();

    void updateLines();

    void setPadding(float padding);

    float getPadding();

    void setCornerRadius(float radius);

    float getCornerRadius();

    float getWidth();

    float getHeight();

    void setTheme(int theme);

    int getTheme();

    int getCellCount();

    Piece getCell(int index);

    StraightCell getRootCell();

    List<PuzzlePiece> getLines();

    List<PuzzlePiece> getOutlines();

    List<Path> getPaths();

    Info generateInfo();

    /** How a layout was made, to rebuild it. */
    class Info {
        public int type;
        public int theme;
        public float padding;
        public float radius;
        public float left;
        public float top;
        public float right;
        public float bottom;
        public ArrayList<Step> steps;
        public ArrayList<LineInfo> lineInfos;
    }

    /** One cut of a layout. */
    class Step {
        public int type;
        public int position;
        public int orientation;
        public int rowCount;
        public int colCount;
        public int count;
    }

    /** Where a line lies. */
    class LineInfo {
        public final float minX, minY, maxX, maxY;

        public LineInfo(PuzzlePiece line) {
            minX = line.getMinX();
            minY = line.getMinY();
            maxX = line.getMaxX();
            maxY = line.getMaxY();
        }
    }
}
