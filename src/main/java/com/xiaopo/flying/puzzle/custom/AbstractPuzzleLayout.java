/*
 * Builds a photo-puzzle layout by cutting a rectangle with straight lines. setBounds creates a
 * root cell framed by four outline lines; a subclass's layout() then calls the protected split,
 * remove and corner-cell methods, which pick a cell by index. Each of those methods takes the
 * chosen cell out of cells and puts its new pieces in. The split and remove methods also add the
 * new lines to lines. Every one then links each line to its nearest parallel neighbours through
 * updateLineLimit and re-sorts cells. Split and remove calls also append a Step, and generateInfo
 * packs those steps with the lines, padding, radius, theme and bounds. setBounds must run before
 * any split, setPadding or generateInfo, because they read rootCell or bounds.
 */
package com.xiaopo.flying.puzzle.custom;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import com.xiaopo.flying.puzzle.Piece;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzlePiece.Orientation;
import com.xiaopo.flying.puzzle.straight.StraightCell;
import com.xiaopo.flying.puzzle.straight.StraightCutter;
import com.xiaopo.flying.puzzle.straight.StraightLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractPuzzleLayout implements PuzzleLayout {

    /**
     * pieces
     */
    private List<Piece> cells = new ArrayList<>();

    /**
     * Every dividing line added by the split and remove methods. Outlines are not in this list, so
     * updateLineLimit never picks a frame line as a limit; it can only narrow whatever limits a
     * line already had.
     */
    private List<PuzzlePiece> lines = new ArrayList<>();
    /**
     * The frame of the root cell, filled by setBounds in the order left, top, right, bottom.
     */
    private List<PuzzlePiece> outlines = new ArrayList<>(4);

    /**
     * Orders cells after every change; the index arguments of the split methods and getCell refer
     * to this order.
     */
    private Comparator<Piece> comparator = new BasePiece.AreaComparator();

    /**
     * -1 until setTheme is called.
     */
    private int theme = -1;

    private float cornerRadius;

    private float padding;

    /**
     * One entry for each split or remove call, in call order; addCornerCell records none. Each
     * entry's position is the cell's index just before that call.
     */
    private ArrayList<Step> steps = new ArrayList<>();

    /**
     * The rectangle last passed to setBounds; setPadding and generateInfo read it, so both need
     * setBounds first.
     */
    private RectF bounds;

    /**
     * Root cell, area
     */
    private StraightCell rootCell;

    /**
     * Leaves the layout empty: rootCell and bounds stay null until setBounds, and getWidth and
     * getHeight return 0 until then.
     */
    protected AbstractPuzzleLayout() {

    }

    /**
     * Updates the upper and lower limit lines of every line
     */
    private void updateLineLimit() {
        // Runs over all lines, not just new ones, because a new line can fall between an older
        // line and that line's current limit.
        for (int i = 0; i < lines.size(); i++) {
            PuzzlePiece line = lines.get(i);
            updateUpperLine(line);
            updateLowerLine(line);
        }
    }

    /**
     * Sets the closest overlapping line of the same orientation on the lower
     * coordinate side as the lower limit of the given line
     *
     * @param line the line whose lower limit is set
     */
    private void updateLowerLine(PuzzlePiece line) {
        // line.getLowerLine() is read before any match, so every line must already have a lower
        // line when this runs; the search only tightens that starting limit.
        for (int i = 0; i < lines.size(); i++) {
            PuzzlePiece other = lines.get(i);

            // Only parallel lines can limit each other, and a line never limits itself.
            if (other != line && other.getOrientation() == line.getOrientation()) {
                if (other.getOrientation() == PuzzlePiece.Orientation.HORIZONTAL) {
                    // the lines must overlap horizontally
                    if (other.getMaxX() <= line.getMinX()) {
                        continue;
                    }
                    // Touching ends, where one line's max equals the other's min, do not count as
                    // overlap.
                    if (line.getMaxX() <= other.getMinX()) {
                        continue;
                    }

                    // must lie between the current lower line and the line
                    if (other.getMinY() <= line.getLowerLine().getMaxY()) {
                        continue;
                    }
                    // Both tests are strict, so a candidate lying exactly on the current limit or
                    // on the line itself is skipped.
                    if (other.getMaxY() >= line.getMinY()) {
                        continue;
                    }
                    // Setting the limit narrows the window for later candidates, so the nearest
                    // line wins whatever its place in the list. Example: line at y 50, lower line
                    // at y 0, candidates at y 30 then y 20: 30 is taken, then 20 fails 20 <= 30.
                    // In the other order, 20 is taken and then replaced by 30.
                    line.setLowerLine(other);
                } else {
                    // the lines must overlap vertically
                    if (other.getMaxY() <= line.getMinY()) {
                        continue;
                    }
                    if (line.getMaxY() <= other.getMinY()) {
                        continue;
                    }

                    // must lie between the current lower line and the line
                    if (other.getMinX() <= line.getLowerLine().getMaxX()) {
                        continue;
                    }
                    if (other.getMaxX() >= line.getMinX()) {
                        continue;
                    }

                    // The same nearest-wins narrowing as the horizontal case, measured along x.
                    line.setLowerLine(other);
                }
            }
        }
    }

    /**
     * Sets the closest overlapping line of the same orientation on the upper
     * coordinate side as the upper limit of the given line
     *
     * @param line the line whose upper limit is set
     */
    private void updateUpperLine(PuzzlePiece line) {
        // Mirror of updateLowerLine: a candidate must lie strictly between the line's max and the
        // current upper line's min, and each match narrows that window, so the nearest overlapping
        // line is kept.
        for (int i = 0; i < lines.size(); i++) {
            PuzzlePiece other = lines.get(i);
            if (other != line && other.getOrientation() == line.getOrientation()) {
                if (other.getOrientation() == PuzzlePiece.Orientation.HORIZONTAL) {
                    // the lines must overlap horizontally
                    if (other.getMaxX() <= line.getMinX()) {
                        continue;
                    }
                    if (line.getMaxX() <= other.getMinX()) {
                        continue;
                    }

                    // must lie between the line and the current upper line
                    if (other.getMaxY() >= line.getUpperLine().getMinY()) {
                        continue;
                    }
                    if (other.getMinY() <= line.getMaxY()) {
                        continue;
                    }
                    line.setUpperLine(other);
                } else {
                    // the lines must overlap vertically
                    if (other.getMaxY() <= line.getMinY()) {
                        continue;
                    }
                    if (line.getMaxY() <= other.getMinY()) {
                        continue;
                    }

                    // must lie between the line and the current upper line
                    if (other.getMaxX() >= line.getUpperLine().getMinX()) {
                        continue;
                    }
                    if (other.getMinX() <= line.getMaxX()) {
                        continue;
                    }

                    line.setUpperLine(other);
                }
            }
        }
    }

    /**
     * Splits the cell with a line at the given ratio and returns the resulting cells
     *
     * @param cell the cell to split
     * @return the cells the split produced
     */
    private List<StraightCell> splitCell(StraightCell cell, Orientation orientation, float ratio) {
        // 未变化前，首先删除它
        cells.remove(cell);
        // 添加到 线
        StraightLine splitLine = StraightCutter.createLine(cell, orientation, ratio);
        lines.add(splitLine);
        // updateLineLimit runs only after the new line is in lines, so the line can both take and
        // give limits.
        List<StraightCell> results = StraightCutter.cutCell(cell, splitLine);
        cells.addAll(results);
        updateLineLimit();
        // Sorting changes every index, so a caller that keeps splitting must hold on to the
        // returned cells, not to positions.
        sortCells();

        return results;
    }

    /**
     * Cuts the cell at index into four pieces, with one horizontal and one vertical line at the
     * same ratio.
     */
    protected void splitCellEvenly(int index, float ratio) {
        splitCellCross(index, ratio, ratio);
    }

    /**
     * Both lines join lines before a single updateLineLimit pass, so the new pair is linked in
     * that one pass.
     */
    protected void splitCellCross(int position, float ratioH, float ratioV) {
        StraightCell cell = (StraightCell) cells.get(position);
        cells.remove(cell);
        StraightLine splitLineH = StraightCutter.createLine(cell, Orientation.HORIZONTAL, ratioH);
        StraightLine splitLineV = StraightCutter.createLine(cell, Orientation.VERTICAL, ratioV);
        lines.add(splitLineH);
        lines.add(splitLineV);

        List<StraightCell> results = StraightCutter.cutCellCross(cell, splitLineH, splitLineV);
        cells.addAll(results);

        updateLineLimit();
        sortCells();

        // Step type codes in this class: 0 single split, 1 cross, 2 grid, 3 repeated split, 4
        // remove.
        Step step = new Step();
        step.type = 1;
        step.position = position;
        steps.add(step);
    }

    protected void splitCellAt(int position, Orientation orientation, float ratio) {
        StraightCell cell = (StraightCell) cells.get(position);
        splitCell(cell, orientation, ratio);

        Step step = new Step();
        step.type = 0;
        // Orientation code: 0 for HORIZONTAL and 1 for VERTICAL; splitCellRepeatedly uses the same
        // mapping.
        step.orientation = orientation == Orientation.HORIZONTAL ? 0 : 1;
        step.position = position;
        steps.add(step);
    }

    /**
     * Splits the cell into a grid of rows and columns
     */
    protected void splitCellInto(int position, int rowCount, int colCount) {
        StraightCell cell = (StraightCell) cells.get(position);
        cells.remove(cell);
        // The grid lines must enter lines before updateLineLimit runs, so they can limit each
        // other and the older lines.
        Pair<List<StraightLine>, List<StraightCell>> results = StraightCutter.cutCellGrid(cell, rowCount, colCount);
        lines.addAll(results.first);
        cells.addAll(results.second);
        updateLineLimit();
        sortCells();

        Step step = new Step();
        step.type = 2;
        step.position = position;
        step.rowCount = rowCount;
        step.colCount = colCount;
        steps.add(step);
    }

    protected void splitCellRepeatedly(int position, int count, Orientation orientation) {
        StraightCell cell = (StraightCell) cells.get(position);
        // The cell reference is kept across splits, so the re-sort inside splitCell does not
        // disturb the loop. Ratios run from (count-1)/count down to 1/2; count 3 gives 2/3, then
        // 1/2. A count of 1 or less splits nothing but still records a step.
        for (int i = count; i > 1; i--) {
            float ratio = (float) (i - 1) / i;
            List<StraightCell> results = splitCell(cell, orientation, ratio);
            // keep splitting the first resulting cell
            cell = results.get(0);
        }

        Step step = new Step();
        step.type = 3;
        step.count = count;
        step.position = position;
        step.orientation = orientation == Orientation.HORIZONTAL ? 0 : 1;
        steps.add(step);
    }

    protected void removeCell(int position) {
        StraightCell cell = (StraightCell) cells.get(position);
        cells.remove(cell);
        // The cell is replaced by the pieces divideCell returns, together with their new lines,
        // rather than leaving a gap.
        Pair<List<StraightLine>, List<StraightCell>> results = StraightCutter.divideCell(cell);
        lines.addAll(results.first);
        cells.addAll(results.second);
        updateLineLimit();
        sortCells();

        Step step = new Step();
        step.type = 4;
        step.position = position;
        steps.add(step);
    }

    /**
     * Adds a shaped piece whose side is sizeRatio times the shorter layout side, centred at one of
     * nine spots. Example: a 400 x 400 layout with sizeRatio 0.5 gives size 200. offsetType 0
     * moves the centre from (200, 200) by -100 + 40 to (140, 140), so the area spans 40..240 on
     * both axes.
     */
    protected void addCornerCell(int shape, int offsetType, float sizeRatio) {
        float size = sizeRatio * Math.min(getWidth(), getHeight());
        PointF offset = new PointF(getWidth() / 2, getHeight() / 2);

        // Each move is a quarter of the layout minus 0.2 of the size, which pulls the piece back
        // toward the middle. Any other offsetType, including 2, leaves it at the centre.
        switch (offsetType) {
            case 0: { // Corner Top Left
                offset.offset(
                        -getWidth() / 4 + size * 0.2f,
                        -getHeight() / 4 + size * 0.2f
                );
                break;
            }
            case 3: { // Corner Top Right
                offset.offset(
                        getWidth() / 4 - size * 0.2f,
                        -getHeight() / 4 + size * 0.2f
                );
                break;
            }
            case 9: { // Corner Bottom Right
                offset.offset(
                        getWidth() / 4 - size * 0.2f,
                        getHeight() / 4 - size * 0.2f
                );
                break;
            }
            case 7: { // Corner Bottom Left
                offset.offset(
                        -getWidth() / 4 + size * 0.2f,
                        getHeight() / 4 - size * 0.2f
                );
                break;
            }
            case 1: { // Edge Top
                offset.offset(0, -getHeight() / 4 + size * 0.2f);
                break;
            }
            case 4: { // Edge Left
                offset.offset(-getWidth() / 4 + size * 0.2f, 0);
                break;
            }
            case 6: { // Edge Right
                offset.offset(getWidth() / 4 - size * 0.2f, 0);
                break;
            }
            case 8: { // Edge Bottom
                offset.offset(0, getHeight() / 4 - size * 0.2f);
                break;
            }
            case 5: { // Center
                offset.offset(0, 0);
                break;
            }
        }

        RectF area = new RectF(offset.x - size / 2,
                offset.y - size / 2,
                offset.x + size / 2,
                offset.y + size / 2
        );

        Piece piece = null;
        // Any shape outside 0 to 4 returns without adding anything.
        switch (shape) {
            case 0: {
                piece = new CircularPiece(area);
                break;
            }
            case 1: {
                piece = new RoundedRectPiece(area);
                break;
            }
            case 2: {
                piece = new CurvedPiece(area);
                break;
            }
            case 3: {
                piece = new DiamondPiece(area);
                break;
            }
            case 4: {
                piece = new HexagonPiece(area);
                break;
            }
        }

        if (piece == null)
            return;

        // The piece goes last, so the loop below stops one short and clips every earlier cell but
        // not the piece itself.
        cells.add(piece);
        for (int i = 0; i < cells.size() - 1; i++) {
            // Each earlier cell gets the piece's outline as its clip path. CurvedPiece and
            // HexagonPiece subtract it in getPath and keep only the newest clip, so a later corner
            // cell replaces an earlier one's clip on them.
            cells.get(i).setClipPath(piece.getPath());
        }
        // The lines are unchanged, and no Step is recorded, so a corner cell is absent from
        // generateInfo's steps.
        updateLineLimit();
        sortCells();

    }

    @Override
    public StraightCell getRootCell() {
        return rootCell;
    }

    @Override
    public void setCornerRadius(float radius) {
        // Stored for generateInfo and pushed to every cell; the shape pieces ignore it.
        this.cornerRadius = radius;
        for (Piece cell : cells)
            cell.setCornerRadius(radius);
    }

    @Override
    public float getHeight() {
        // 0 until setBounds has created the root cell.
        return rootCell == null ? 0 : rootCell.getHeight();
    }

    @Override
    public void setPadding(float padding) {
        this.padding = padding;
        for (Piece cell : cells)
            cell.setPadding(padding);

        // Only the left and right frame lines are moved, each inset by padding at both ends.
        // setBounds must have run, since bounds and rootCell are read here.
        rootCell.lineLeft.getStartPoint().set(bounds.left + padding, bounds.top + padding);
        rootCell.lineLeft.getEndPoint().set(bounds.left + padding, bounds.bottom - padding);
        rootCell.lineRight.getStartPoint().set(bounds.right - padding, bounds.top + padding);
        rootCell.lineRight.getEndPoint().set(bounds.right - padding, bounds.bottom - padding);

        // Runs after the frame edits, so each line updates with the padded frame already in place.
        updateLines();
    }

    @Override
    public List<PuzzlePiece> getLines() {
        // Returns the live list, so changes made by the caller reach the layout.
        return lines;
    }

    @Override
    public float getWidth() {
        return rootCell == null ? 0 : rootCell.getWidth();
    }

    @Override
    public void setBounds(RectF bound) {
        // reset clears lines, cells and steps. cells is cleared again below because reset re-adds
        // the old root, which is null on the first call.
        this.reset();
        this.bounds = bound;

        PointF tl = new PointF(bound.left, bound.top);
        PointF tr = new PointF(bound.right, bound.top);
        PointF bl = new PointF(bound.left, bound.bottom);
        PointF br = new PointF(bound.right, bound.bottom);

        // Each corner PointF is passed to two lines; for example, tl goes to both the left line
        // and the top line.
        StraightLine l1 = new StraightLine(tl, bl);
        StraightLine l2 = new StraightLine(tl, tr);
        StraightLine l3 = new StraightLine(tr, br);
        StraightLine l4 = new StraightLine(bl, br);
        outlines.clear();
        outlines.add(l1);
        outlines.add(l2);
        outlines.add(l3);
        outlines.add(l4);

        // A fresh root replaces any earlier one, so the layout starts as a single cell covering
        // the bounds.
        rootCell = new StraightCell();
        rootCell.lineLeft = l1;
        rootCell.lineTop = l2;
        rootCell.lineRight = l3;
        rootCell.lineBottom = l4;
        cells.clear();
        cells.add(rootCell);
    }

    @Override
    public abstract void layout();

    @Override
    public List<PuzzlePiece> getOutlines() {
        return outlines;
    }

    @Override
    public void setTheme(int theme) {
        this.theme = theme;
    }

    @Override
    public Piece getCell(int index) {
        // The index refers to the sorted list and can change after every split.
        return cells.get(index);
    }

    @Override
    public float getCornerRadius() {
        return this.cornerRadius;
    }

    @Override
    public int getTheme() {
        return theme;
    }

    @Override
    public int getCellCount() {
        return cells.size();
    }

    @Override
    public List<Path> getPaths() {
        // Builds a new list on each call, holding whatever each cell's getPath returns. The shape
        // pieces return one reused Path that their next getPath call rebuilds.
        List<Path> paths = new ArrayList<>();
        for (Piece p : cells) {
            paths.add(p.getPath());
        }
        return paths;
    }

    @Override
    public PuzzleLayout.Info generateInfo() {
        Info info = new Info();
        info.type = 0;
        info.padding = padding;
        info.radius = cornerRadius;
        info.theme = theme;
        // steps is the layout's own list, not a copy, so later splits or reset() change this Info
        // too.
        info.steps = steps;
        ArrayList<LineInfo> lineInfos = new ArrayList<>();
        for (PuzzlePiece l : lines)
            lineInfos.add(new LineInfo(l));
        info.lineInfos = lineInfos;

        // Needs setBounds first, because bounds is null until then.
        info.left = bounds.left;
        info.top = bounds.top;
        info.right = bounds.right;
        info.bottom = bounds.bottom;

        return info;
    }

    @Override
    public void sortCells() {
        // Every structural change ends here, which is why a stored position is only valid for the
        // order it was taken in.
        Collections.sort(cells, comparator);
    }

    @Override
    public void updateLines() {
        // Each line gets the current layout width and height, which are 0 before setBounds.
        for (PuzzlePiece l : lines)
            l.update(getWidth(), getHeight());
    }

    @Override
    public void reset() {
        // Outlines, bounds and the root cell object are kept; only the splits and their steps are
        // dropped.
        this.lines.clear();
        this.cells.clear();
        cells.add(rootCell);
        steps.clear();
    }

    @Override
    public float getPadding() {
        return padding;
    }
}
