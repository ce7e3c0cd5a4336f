package com.solvenor.catcamera.collage.custom;

import com.xiaopo.flying.puzzle.Line;

/**
 * Six two-cell layouts that use the same cut more than once, differing only in the theme number
 * passed to applyTheme.
 */
public class SixPieceLayout extends NumberedPuzzleLayout {

    public SixPieceLayout(int w, int h) {
        super(w, h);
    }

    /**
     * Must match the case labels 0 to 5; other values skip both the cut and applyTheme.
     */
    @Override
    public int getLayoutCount() {
        return 6;
    }

    @Override
    public void layout() {
        // Cases 0 to 2 cut horizontally at the middle and cases 3 to 5 cut vertically; only the
        // theme number differs within each group.
        switch (bottomPanel){
            case 0:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                applyTheme(glSurfaceView, 4, backgroundImageView);
                break;
            case 1:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                applyTheme(glSurfaceView, 5, backgroundImageView);
                break;
            case 2:
                addLine(0, Line.Direction.HORIZONTAL, 0.5f);
                applyTheme(glSurfaceView, 6, backgroundImageView);
                break;
            case 3:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                applyTheme(glSurfaceView, 1, backgroundImageView);
                break;
            case 4:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                applyTheme(glSurfaceView, 5, backgroundImageView);
                break;
            case 5:
                addLine(0, Line.Direction.VERTICAL, 0.5f);
                applyTheme(glSurfaceView, 8, backgroundImageView);
                break;


        }
    }
}
