package com.solvenor.photoediter.ui.filters;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/** The filter screen's zoomable preview of the filtered picture. */
public class ImageViewTarget extends ImageViewTouch {

    /**
     * This constructor is the one used when the view is inflated from layout XML.
     */
    public ImageViewTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
