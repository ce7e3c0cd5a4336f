// Stand-in for the QuadFlask colour picker (com.github.QuadFlask:colorpicker, not served here),
// written from this project's callers: PhotoEditorActivity, CollageActivity and pastephoto's
// TextEditFragment. Instead of a wheel it shows a palette: a strip with the selected colour over a
// grid of swatches, one column per hue (density columns) and a row of greys. A tapped swatch
// becomes the selected colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    /** The look of the wheel; the palette is the same for every type. */
    public enum WHEEL_TYPE {
        /**
         * QuadFlask also offers CIRCLE; only FLOWER exists here.
         */
        FLOWER
    }

    /** Saturation and value of the hue rows. */
    private static final float[][] ROWS = {{1f, 1f}, {0.5f, 1f}, {1f, 0.6f}};

    private final View selectedStrip;
    private int selectedColor;

    public ColorPickerView(Context context, int initialColor, int density) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(16);
        setPadding(pad, pad, pad, 0);

        selectedStrip = new View(context);
        addView(selectedStrip, new LayoutParams(LayoutParams.MATCH_PARENT, dp(36)));

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(density);
        for (int row = 0; row <= ROWS.length; row++) {
            for (int col = 0; col < density; col++) {
                int color;
                if (row < ROWS.length) {
                    color = Color.HSVToColor(new float[]{360f * col / density, ROWS[row][0], ROWS[row][1]});
                } else {
                    // Greys from white to black.
                    int v = density == 1 ? 255 : 255 - 255 * col / (density - 1);
                    color = Color.rgb(v, v, v);
                }
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(v -> select(color));
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                        GridLayout.spec(row), GridLayout.spec(col, 1f));
                lp.width = 0;
                lp.height = dp(28);
                lp.setMargins(dp(1), dp(1), dp(1), dp(1));
                grid.addView(swatch, lp);
            }
        }
        LayoutParams gridParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridParams.topMargin = dp(8);
        addView(grid, gridParams);

        select(initialColor);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private void select(int color) {
        selectedColor = color;
        selectedStrip.setBackgroundColor(color);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
