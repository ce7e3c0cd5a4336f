// Stand-in for the xiaopo sticker view (com.xiaopo.flying:sticker 2.6.2, the project uses a modified
// fork; not served here), written from this project's callers: PhotoEditorActivity, CollageActivity,
// TextInfo and ui/sticker/StickerListenerAdapter.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One item on a StickerView. It has a size of its own and a matrix that places it on the view; a
 * horizontal flip mirrors what is drawn without moving its corners.
 */
public abstract class Sticker {
    final Matrix matrix = new Matrix();
    boolean flipped;

    /** The drawable the sticker shows (a text sticker's is its background). */
    public abstract Drawable getDrawable();

    abstract int getWidth();

    abstract int getHeight();

    /** Draws the sticker in its own coordinates, from (0, 0) to (getWidth(), getHeight()). */
    abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    /** The corners on the view: top-left, top-right, bottom-left, bottom-right, as x, y pairs. */
    float[] corners() {
        float w = getWidth(), h = getHeight();
        float[] p = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(p);
        return p;
    }

    /** Whether the view point (x, y) falls on the sticker. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
