package com.example.samplestickerapp.stickermaker.erase.erase;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The grey and white squares drawn behind a picture so that its transparent parts show.
 */
public class CheckerboardBitmap {
    /** A width x height board of squares whose side is cellSize pixels. */
    public static Bitmap createCheckerboard(int width, int height, int cellSize) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        for (int y = 0; y < height; y += cellSize) {
            // Odd rows start one cell to the right, which makes the pattern alternate. For
            // example, with cellSize 10, row y=10 draws at x=10, 30, 50. cellSize must be above 0.
            for (int x = (y / cellSize) % 2 * cellSize; x < width; x += 2 * cellSize) {
                canvas.drawRect(x, y, x + cellSize, y + cellSize, paint);
            }
        }
        return bitmap;
    }
}
