// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers: the collage's custom layouts name the direction of their cuts.
package com.xiaopo.flying.puzzle;

public interface Line {
    enum Direction {
        HORIZONTAL, VERTICAL
    }
}
