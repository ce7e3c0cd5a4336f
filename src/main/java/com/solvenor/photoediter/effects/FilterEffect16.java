/*
 * Wraps a ScreenFilter built from the context in an effect whose one slider is SATURATION.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.filters.ScreenFilter;

public class FilterEffect16 extends EffectParameter {
    public FilterEffect16(Context context) {
        super(new ScreenFilter(context), SATURATION);
    }
}
