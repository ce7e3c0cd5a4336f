/*
 * Stores a theme for a straight layout built on d_2 and sets the shape ratio to 0.6.
 */
package com.solvenor.catcamera.collage.custom;

import android.util.Log;
import com.xiaopo.flying.puzzle.custom.d_2;

public abstract class ThemedStraightLayout extends d_2 {
    static final String TAG = "NumberStraightLayout";
    protected int theme;

    public ThemedStraightLayout(int theme) {
        // getThemeCount() is called here, inside the base constructor. An out-of-range theme is
        // only logged and is still stored.
        if (theme >= getThemeCount()) {
            Log.e(TAG, "NumberStraightLayout: the most theme count is " + getThemeCount() + " ,you should let theme from 0 to " + (getThemeCount() - 1) + " .");
        }
        this.theme = theme;
        setShapeRatio(0.6f);
    }

    public int getTheme(){
        return theme;
    }

    abstract public int getThemeCount();
}
