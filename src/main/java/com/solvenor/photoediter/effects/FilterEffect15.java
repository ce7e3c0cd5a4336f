/*
 * Wraps a SaturationFilter built from the context, and offers DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.filters.SaturationFilter;

public class FilterEffect15 extends EffectParameter {
    public FilterEffect15(Context context) {
        super(new SaturationFilter(context), DARKNESS, STRENGTH);
    }
}
