// Stand-in for the filter view of android-gpuimage-plus (org.wysaid:gpuimage-plus, not served here;
// the real one is a GLSurfaceView over native code), written from this project's callers:
// PhotoEditorActivity and CollageActivity. It is a plain View that draws the bitmap it was given,
// scaled to fit; filtering is a copy (see CGENativeLibrary).
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.wysaid.nativePort.CGEImageHandler;

public class ImageGLSurfaceView extends View {

    /** How the image sits in the view. */
    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    /** Called once the view can take an image and filters. */
    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    /** Receives the filtered image, or null when there is none. */
    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private final CGEImageHandler imageHandler = new CGEImageHandler();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix drawMatrix = new Matrix();
    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private boolean surfaceCreated;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The "surface" exists once the view is attached; a callback set later is posted at once. */
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (surfaceCreated && callback != null) {
            post(callback::surfaceCreated);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!surfaceCreated) {
            surfaceCreated = true;
            if (surfaceCreatedCallback != null) {
                post(surfaceCreatedCallback::surfaceCreated);
            }
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageHandler.setImageBitmap(bitmap);
        invalidate();
    }

    public void setFilterWithConfig(String config) {
        imageHandler.setFilterWithConfig(config);
    }

    public void setFilterIntensity(float intensity) {
        imageHandler.setFilterIntensity(intensity);
    }

    /** Only DISPLAY_ASPECT_FIT exists, and the view always draws that way. */
    public void setDisplayMode(DisplayMode mode) {
        invalidate();
    }

    public CGEImageHandler getImageHandler() {
        return imageHandler;
    }

    /** Hands the filtered image (a copy of the current one) to the callback, on this thread. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // The real view runs the callback later on its GL thread; this stub calls it before
        // returning, on the caller's thread.
        callback.get(imageHandler.getResultBitmap());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap image = imageHandler.getImage();
        if (image == null) {
            return;
        }
        drawMatrix.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(image, drawMatrix, paint);
    }
}
