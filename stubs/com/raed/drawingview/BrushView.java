// Stand-in for DrawingView (com.raed.drawingview:drawingview, not served here), written from this
// project's callers: BrushFragment. A small view that previews the brush of a DrawingView: a wave
// drawn with its colour, width and opacity, redrawn when the settings change.
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class BrushView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wave = new Path();
    private DrawingView drawingView;

    public BrushView(Context context) {
        super(context);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Previews this view's brush; null shows nothing. */
    public void setDrawingView(DrawingView drawingView) {
        if (this.drawingView != null) {
            this.drawingView.getBrushSettings().setOnChangeListener(null);
        }
        this.drawingView = drawingView;
        if (drawingView != null) {
            drawingView.getBrushSettings().setOnChangeListener(this::invalidate);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawingView == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        drawingView.getBrushSettings().configurePaint(paint, getResources().getDisplayMetrics().density);
        float w = getWidth();
        float h = getHeight();
        float margin = Math.min(w / 2, paint.getStrokeWidth());
        wave.reset();
        wave.moveTo(margin, h / 2);
        wave.cubicTo(w / 3, 0, 2 * w / 3, h, w - margin, h / 2);
        canvas.drawPath(wave, paint);
    }
}
