// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers: AbstractPuzzleLayout. Cuts a straight cell by lines across it; of the two
// parts of a cut, the top or left one comes first.
package com.xiaopo.flying.puzzle.straight;

import android.graphics.PointF;
import android.util.Pair;

import com.xiaopo.flying.puzzle.PuzzlePiece.Orientation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StraightCutter {
    private StraightCutter() {
    }

    /** A line across the cell at ratio of its height (horizontal) or width (vertical). */
    public static StraightLine createLine(StraightCell cell, Orientation orientation, float ratio) {
        float left = cell.lineLeft.getStartPoint().x, top = cell.lineTop.getStartPoint().y;
        float right = cell.lineRight.getStartPoint().x, bottom = cell.lineBottom.getStartPoint().y;
        StraightLine line;
        if (orientation == Orientation.HORIZONTAL) {
            float y = top + (bottom - top) * ratio;
            line = new StraightLine(new PointF(left, y), new PointF(right, y));
            line.setLowerLine(cell.lineTop);
            line.setUpperLine(cell.lineBottom);
        } else {
            float x = left + (right - left) * ratio;
            line = new StraightLine(new PointF(x, top), new PointF(x, bottom));
            line.setLowerLine(cell.lineLeft);
            line.setUpperLine(cell.lineRight);
        }
        return line;
    }

    public static List<StraightCell> cutCell(StraightCell cell, StraightLine line) {
        if (line.getOrientation() == Orientation.HORIZONTAL) {
            return Arrays.asList(new StraightCell(cell.lineLeft, cell.lineTop, cell.lineRight, line),
                    new StraightCell(cell.lineLeft, line, cell.lineRight, cell.lineBottom));
        }
        return Arrays.asList(new StraightCell(cell.lineLeft, cell.lineTop, line, cell.lineBottom),
                new StraightCell(line, cell.lineTop, cell.lineRight, cell.lineBottom));
    }

    /** Four cells, by rows: top left, top right, bottom left, bottom right. */
    public static List<StraightCell> cutCellCross(StraightCell cell, StraightLine horizontal, StraightLine vertical) {
        List<StraightCell> cells = new ArrayList<>();
        for (StraightCell half : cutCell(cell, horizontal)) {
            cells.addAll(cutCell(half, vertical));
        }
        return cells;
    }

    /** Equal rows, each cut into equal columns. */
    public static Pair<List<StraightLine>, List<StraightCell>> cutCellGrid(StraightCell cell, int rowCount, int colCount) {
        List<StraightLine> lines = new ArrayList<>();
        List<StraightCell> cells = new ArrayList<>();
        for (StraightCell row : cutEqually(cell, Orientation.HORIZONTAL, rowCount, lines)) {
            cells.addAll(cutEqually(row, Orientation.VERTICAL, colCount, lines));
        }
        return new Pair<>(lines, cells);
    }

    /** Two halves across the longer side. */
    public static Pair<List<StraightLine>, List<StraightCell>> divideCell(StraightCell cell) {
        return cell.getWidth() >= cell.getHeight() ? cutCellGrid(cell, 1, 2) : cutCellGrid(cell, 2, 1);
    }

    private static List<StraightCell> cutEqually(StraightCell cell, Orientation orientation, int count, List<StraightLine> lines) {
        List<StraightCell> parts = new ArrayList<>();
        for (int i = count; i > 1; i--) {
            StraightLine line = createLine(cell, orientation, 1f / i);
            lines.add(line);
            List<StraightCell> two = cutCell(cell, line);
            parts.add(two.get(0));
            cell = two.get(1);
        }
        parts.add(cell);
        return parts;
    }
}
