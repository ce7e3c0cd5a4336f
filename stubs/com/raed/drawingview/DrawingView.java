// Stand-in for DrawingView (com.raed.drawingview:drawingview, not served here), written from this
// project's callers: PhotoEditorActivity and BrushFragment. It draws the user's strokes with the
// brush settings. setTouchEnabled, setDrawingEnabled and clear are the project's fork (there called
// setDispatch, r and q).
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raed.drawingview.brushes.BrushSettings;

import java.util.ArrayList;
import java.util.List;

public class DrawingView extends View {

    /** Told when a stroke is finished. */
    public interface OnDrawListener {
        void onDraw();
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private final BrushSettings brushSettings = new BrushSettings();
    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke current;
    private boolean touchEnabled = true;
    private boolean drawingEnabled = true;
    private OnDrawListener onDrawListener;

    public DrawingView(Context context) {
        super(context);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushSettings getBrushSettings() {
        return brushSettings;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        onDrawListener = listener;
    }

    /** Whether the view takes touches at all; when off they go on to the views under it. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Whether a touch draws a stroke. */
    public void setDrawingEnabled(boolean enabled) {
        drawingEnabled = enabled;
    }

    /** Removes every stroke. */
    public void clear() {
        strokes.clear();
        current = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (!drawingEnabled) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke();
                current.paint.setStyle(Paint.Style.STROKE);
                current.paint.setStrokeCap(Paint.Cap.ROUND);
                current.paint.setStrokeJoin(Paint.Join.ROUND);
                brushSettings.configurePaint(current.paint, getResources().getDisplayMetrics().density);
                current.path.moveTo(x, y);
                current.path.lineTo(x, y);
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(x, y);
                    current = null;
                    if (onDrawListener != null) {
                        onDrawListener.onDraw();
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }
}
