/*
 * Supplies fixed collage layouts for one to nine cells. getLayoutPositions gives each cell's place
 * as a pair of fractions between 0 and 1, and getCellWidth gives a cell's width in pixels from the
 * current screen width. Both methods take the same type number, which for 1 to 9 equals the number
 * of cells, so a caller passes one value to both to place and size the cells. Low types get fewer,
 * wider cells and high types get more, narrower ones.
 */
package com.solvenor.catcamera.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.Pair;

import com.solvenor.catcamera.commom.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class CollageLayouts {

    /**
     * Builds a new list on each call, in the order the cells are added below. For types 1 to 9 the
     * list holds exactly that many pairs. Any other value, such as 0 or 10, matches no case and
     * returns an empty list rather than null. Example: type 4 gives a two-by-two grid, 0.25 and
     * 0.75 as the first value, each paired with 0.3 and 0.7 as the second.
     */
    public static List<Pair<Float, Float>> getLayoutPositions(int type) {
        List<Pair<Float, Float>> result = new ArrayList<>();
        switch (type) {
            case 1:
                result.add(new Pair<>(0.5f, 0.5f));
                break;
            case 2:
                result.add(new Pair<>(0.4f, 0.3f));
                result.add(new Pair<>(0.6f, 0.7f));
                break;
           case 3:
                result.add(new Pair<>(0.25f, 0.25f));
                result.add(new Pair<>(0.5f, 0.5f));
                result.add(new Pair<>(0.75f, 0.75f));
                break;
            case 4:
                result.add(new Pair<>(0.25f, 0.3f));
                result.add(new Pair<>(0.25f, 0.7f));
                result.add(new Pair<>(0.75f, 0.3f));
                result.add(new Pair<>(0.75f, 0.7f));
                break;
            case 5:
                result.add(new Pair<>(0.25f, 0.3f));
                result.add(new Pair<>(0.25f, 0.7f));
                result.add(new Pair<>(0.75f, 0.3f));
                result.add(new Pair<>(0.75f, 0.7f));
                result.add(new Pair<>(0.5f, 0.5f));
                break;
            case 6:
                result.add(new Pair<>(0.25f, 0.2f));
                result.add(new Pair<>(0.25f, 0.5f));
                result.add(new Pair<>(0.25f, 0.8f));
                result.add(new Pair<>(0.75f, 0.2f));
                result.add(new Pair<>(0.75f, 0.5f));
                result.add(new Pair<>(0.75f, 0.8f));
                break;
            case 7:
                result.add(new Pair<>(0.2f, 0.2f));
                result.add(new Pair<>(0.5f, 0.2f));
                result.add(new Pair<>(0.8f, 0.2f));
                result.add(new Pair<>(0.2f, 0.5f));
                result.add(new Pair<>(0.5f, 0.5f));
                result.add(new Pair<>(0.8f, 0.5f));
                result.add(new Pair<>(0.5f, 0.8f));
                break;
            case 8:
                result.add(new Pair<>(0.2f, 0.2f));
                result.add(new Pair<>(0.5f, 0.2f));
                result.add(new Pair<>(0.8f, 0.2f));
                result.add(new Pair<>(0.2f, 0.5f));
                result.add(new Pair<>(0.5f, 0.5f));
                result.add(new Pair<>(0.8f, 0.5f));
                result.add(new Pair<>(0.33f, 0.8f));
                result.add(new Pair<>(0.67f, 0.8f));
                break;
            case 9:
                result.add(new Pair<>(0.2f, 0.2f));
                result.add(new Pair<>(0.5f, 0.2f));
                result.add(new Pair<>(0.8f, 0.2f));
                result.add(new Pair<>(0.2f, 0.5f));
                result.add(new Pair<>(0.5f, 0.5f));
                result.add(new Pair<>(0.8f, 0.5f));
                result.add(new Pair<>(0.2f, 0.8f));
                result.add(new Pair<>(0.5f, 0.8f));
                result.add(new Pair<>(0.8f, 0.8f));
                break;
        }
        return result;
    }

    /**
     * Divides the screen width from DisplayHelper by a factor chosen from the type: two thirds for
     * 1, half for 2, a third for 3 to 6, and a quarter for 7 to 9 and for any other value.
     */
    public static int getCellWidth(Context context, int type) {
        Point screenSize = DisplayHelper.getInstance(context).getScreenSize();
        switch (type) {
            case 1:
                // The division runs before the multiplication, so the remainder is dropped first:
                // a width of 1000 gives 333 * 2 = 666, and 1080 gives 720.
                return screenSize.x / 3 * 2;
            case 2:
                return screenSize.x / 2;
            case 3:
            case 4:
            case 5:
            case 6:
                return screenSize.x / 3;
            case 7:
            case 8:
            case 9:
            default:
                return screenSize.x / 4;
        }
    }

}
