/*
 * Inflates the text-insert layout into this ViewGroup when constructed; the measure, draw and
 * size-change overrides just defer to the superclass.
 */
package com.solvenor.catcamera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.solvenor.catcamera.AppResources;

public class TextInsertView extends ViewGroup {

    /**
     * Passes null attributes to the two-argument constructor, so inflation happens in one place.
     */
    public TextInsertView(Context context) {
        this(context, null);
    }

    public TextInsertView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), AppResources.LayoutRes.textInsertLayout, this);
    }

    private void initPlaceholder(){
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
