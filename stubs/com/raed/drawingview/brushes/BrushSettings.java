// Stand-in for DrawingView (com.raed.drawingview:drawingview, not served here), written from this
// project's callers: PhotoEditorActivity and BrushFragment. The brush a DrawingView draws with: a
// colour, the selected brush type and a size for each type.
package com.raed.drawingview.brushes;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Brush ids are the rows of the brush list (arrays item_names / item_icons): 0 pencil, 1 pen,
 * 2 marker, 3 airbrush. Each has its own width and opacity.
 */
public class BrushSettings {
    private static final float[] WIDTH_DP = {3f, 6f, 14f, 24f};
    private static final int[] ALPHA = {255, 255, 170, 80};

    private int color = Color.BLACK;
    private int selectedBrush;
    /** Per brush, 0..2; 0.5 at first. */
    private final float[] sizes = {0.5f, 0.5f, 0.5f, 0.5f};
    private Runnable onChange;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

    public void setSelectedBrush(int brush) {
        selectedBrush = brush;
        changed();
    }

    public float getSelectedBrushSize() {
        return sizes[selectedBrush];
    }

    public void setSelectedBrushSize(float size) {
        sizes[selectedBrush] = size;
        changed();
    }

    /** Sets the paint's colour, opacity and stroke width for the selected brush. */
    public void configurePaint(Paint paint, float density) {
        paint.setColor(color);
        paint.setAlpha(ALPHA[selectedBrush] * Color.alpha(color) / 255);
        paint.setStrokeWidth(WIDTH_DP[selectedBrush] * density * (0.25f + sizes[selectedBrush]));
    }

    /** Run after every change; BrushView uses it to redraw its preview. */
    public void setOnChangeListener(Runnable onChange) {
        this.onChange = onChange;
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
