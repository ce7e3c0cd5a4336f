// Stand-in for PhotoView (com.github.chrisbanes:PhotoView 2.x, not served here), written from this
// project's callers: PhotoEditorActivity. A zoomable ImageView: the image is fitted to the view, and
// a pinch scales it around the fingers within the minimum and maximum scale. setZoomEnabled is the
// project's fork (there called setDispatch).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private Matrix baseMatrix;
    private Matrix zoomMatrix;
    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float minScale = 1f;
    private float maxScale = 3f;
    private boolean zoomEnabled = true;
    private OnScaleChangedListener scaleChangeListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseMatrix = new Matrix();
        zoomMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                pinch(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        setScaleType(ScaleType.MATRIX);
        fitImage();
    }

    /** Scales the image around the view's centre; the new image starts at scale 1. */
    public void setScale(float scale) {
        // PhotoView throws on a scale outside the minimum and maximum; this stub takes any value.
        this.scale = scale;
        zoomMatrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    public void setMinimumScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaximumScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        scaleChangeListener = listener;
    }

    /** Whether a pinch zooms the image; when off, touches go on to the views under it. */
    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may get here before the fields exist.
        if (zoomMatrix != null) {
            scale = 1f;
            zoomMatrix.reset();
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        return true;
    }

    private void pinch(float factor, float focusX, float focusY) {
        float target = Math.max(minScale, Math.min(maxScale, scale * factor));
        float step = target / scale;
        scale = target;
        zoomMatrix.postScale(step, step, focusX, focusY);
        applyMatrix();
        if (scaleChangeListener != null) {
            // PhotoView passes the step factor, before scaling; this stub passes the new scale,
            // after.
            scaleChangeListener.onScaleChange(scale, focusX, focusY);
        }
    }

    /** Fits the drawable into the view, centred, keeping its aspect ratio. */
    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            baseMatrix.reset();
        } else {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }
}
