// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers: the custom pieces extend it and AbstractPuzzleLayout sorts its cells with
// AreaComparator.
package com.xiaopo.flying.puzzle.custom;

import com.xiaopo.flying.puzzle.Piece;

import java.util.Comparator;

public abstract class BasePiece implements Piece {
    public BasePiece() {
    }

    /** Reading order: by top edge, then by left edge. */
    public static class AreaComparator implements Comparator<Piece> {
        @Override
        public int compare(Piece a, Piece b) {
            int byTop = Float.compare(a.getTop(), b.getTop());
            return byTop != 0 ? byTop : Float.compare(a.getLeft(), b.getLeft());
        }
    }
}
