/*
 * Sets the shape path to the path data PuzzleUtils returns for theme. getThemeCount() supplies
 * twenty as the limit ThemedStraightLayout checks.
 */
package com.solvenor.catcamera.collage.custom;

import com.solvenor.catcamera.collage.PuzzleUtils;

public class TwentyThemeStraightLayout extends ThemedStraightLayout{
    public TwentyThemeStraightLayout(int theme) {
        super(theme);
    }

    @Override
    public int getThemeCount() {
        return 20;
    }

    @Override
    public void layout() {
        setShapePath(PuzzleUtils.getPathData(theme));
    }
}
