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
        // The spec with the smaller size wins, whatever the modes. For example, with an EXACTLY
        // width of 400 and an AT_MOST height of 600, the result is 400. An UNSPECIFIED height sets
        // no limit, so the width wins then.
        heightMeasureSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec) ? widthMeasureSpec : heightMeasureSpec;
        // Measuring children with the same spec on both axes makes them lay out inside the square.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(size, size);
    }
}
