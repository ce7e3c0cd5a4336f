// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers. So far only what the editing kit calls: the view a collage is drawn in.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PuzzleView extends View {
    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the selection of the piece being moved, so that a capture shows no handles. */
    public void clearHandling() {
        invalidate();
    }
}
