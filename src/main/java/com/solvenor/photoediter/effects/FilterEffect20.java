/*
 * Wraps a VintageFilter built with true, and offers INTENSITY, LEVELS and COLOUR sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.filters.VintageFilter;

public class FilterEffect20 extends EffectParameter {
    public FilterEffect20(Context context) {
        super(new VintageFilter(context, true), INTENSITY, LEVELS, COLOUR);
    }
}
