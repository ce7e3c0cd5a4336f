// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served here): see PhotoView.
package com.github.chrisbanes.photoview;

/** Told after each pinch step. */
public interface OnScaleChangedListener {
    /**
     * @param scaleFactor the image's scale after this step, relative to its fitted size (the one
     *                    caller keeps it and gives it back to setScale)
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
