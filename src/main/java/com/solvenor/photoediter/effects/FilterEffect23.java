/*
 * Wraps a VintageFilter built with false, and offers INTENSITY, LEVELS and COLOUR sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.filters.VintageFilter;

public class FilterEffect23 extends EffectParameter {
    public FilterEffect23(Context context) {
        super(new VintageFilter(context, false), INTENSITY, LEVELS, COLOUR);
    }
}
