package com.solvenor.catcamera.collage;

import com.xiaopo.flying.puzzle.PuzzleLayout;

/**
 * Holds the listener through which the layout list (LayoutFragment) hands the chosen layout to
 * the collage screen.
 */
public class EffectFragment {
    /**
     * The class holds no state; it only serves as a home for this interface.
     */
    public interface EffectListener {
        /** count: the photos the layout is for; index: its place in the list. */
        void onLayoutSelected(PuzzleLayout puzzleLayout, int count, int index);
    }
}
