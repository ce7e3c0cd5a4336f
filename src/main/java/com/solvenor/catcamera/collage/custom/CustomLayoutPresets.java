package com.solvenor.catcamera.collage.custom;

import com.solvenor.catcamera.collage.PuzzleUtils;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

/**
 * The layouts with a shape: for one photo each of the twenty shapes over the blurred photo, for two
 * to four photos the cuts of the numbered layouts with a shape on top, one layout per theme.
 */
public class CustomLayoutPresets {
    private static final int SINGLE_THEME_COUNT = 20;
    private static final int SHAPE_COUNT = 5;

    public static List<PuzzleLayout> getLayouts(int count) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        if (count == 1) {
            for (int theme = 0; theme < SINGLE_THEME_COUNT; theme++) {
                layouts.add(PuzzleUtils.createCustomLayout(theme));
            }
        } else if (count == 2) {
            // theme % SHAPE_COUNT cycles through the five shapes. For example, theme 7 gets shape
            // 2, the curve.
            addThemes(layouts, theme -> new NineCellLayout(theme, theme % SHAPE_COUNT));
        } else if (count == 3) {
            // For three and four photos two kinds are listed, with all of the first kind's themes
            // coming first.
            addThemes(layouts, theme -> new SixPieceLayout(theme, theme % SHAPE_COUNT));
            addThemes(layouts, theme -> new ThreeWayLayout(theme, theme % SHAPE_COUNT));
        } else if (count == 4) {
            addThemes(layouts, theme -> new MixedSplitLayout(theme, theme % SHAPE_COUNT));
            addThemes(layouts, theme -> new MultiSplitLayout(theme, theme % SHAPE_COUNT));
        }
        // Any other count, such as zero or five and up, gets an empty list.
        return layouts;
    }

    private static void addThemes(List<PuzzleLayout> layouts, IntFunction<NumberedPuzzleLayout> create) {
        // Builds a theme-0 layout just to ask for the theme count, which is the same for every
        // theme of a kind.
        for (int theme = 0; theme < create.apply(0).getLayoutCount(); theme++) {
            layouts.add(create.apply(theme));
        }
    }
}
