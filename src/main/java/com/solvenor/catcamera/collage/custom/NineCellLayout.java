package com.solvenor.catcamera.collage.custom;

/**
 * Adds no lines of its own; all nine variants come from applyTheme.
 */
public class NineCellLayout extends NumberedPuzzleLayout {
    public NineCellLayout(int w, int h) {
        super(w, h);
    }

    @Override
    public int getLayoutCount() {
        return 9;
    }

    @Override
    public void layout() {
        // bottomPanel is passed straight through as the theme number, so it should stay within 0
        // to 8 to agree with getLayoutCount().
        applyTheme(glSurfaceView, bottomPanel, backgroundImageView);
    }
}
