package com.solvenor.catcamera.collage.slant;

import com.solvenor.catcamera.collage.PuzzleUtils;
import com.solvenor.catcamera.collage.custom.NumberedPuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The slanted layouts for two and three photos, every theme of the layout for that count.
 */
public class SlantLayoutPresets {
    public static List<PuzzleLayout> getLayouts(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        // Only two and three photos have slanted layouts; every other count gets an empty list.
        if (count < 2 || count > 3) {
            return layouts;
        }
        // Builds family 0 at theme 0 just to read its theme count. The cast needs createLayout to
        // return a NumberedPuzzleLayout.
        int themes = ((NumberedPuzzleLayout) PuzzleUtils.createLayout(0, count, 0)).getLayoutCount();
        for (int theme = 0; theme < themes; theme++) {
            layouts.add(PuzzleUtils.createLayout(0, count, theme));
        }
        return layouts;
    }
}
