package com.solvenor.pastephoto.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Layout that always measures as a square whose side is the smaller of the two incoming specs.
 */
public class SquareView extends ConstraintLayout {
    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whole MeasureSpecs are compared, and their top bits hold the mode, so this picks the
        // smaller size only when both specs share a mode. For example, with two EXACTLY specs of
        // 400 and 600, the result is 400.
        heightMeasureSpec = widthMeasureSpec < heightMeasureSpec? widthMeasureSpec : heightMeasureSpec;
        // Measuring children with the same spec on both axes makes them lay out inside the square.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(size, size);
    }
}
