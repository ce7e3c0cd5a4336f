/*
 * Wraps a SketchFilter built from the context in an effect whose one slider is STRENGTH.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.filters.SketchFilter;

public class FilterEffect17 extends EffectParameter {
    public FilterEffect17(Context context) {
        super(new SketchFilter(context), STRENGTH);
    }
}
