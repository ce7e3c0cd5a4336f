/*
 * Wraps a SoftGlowFilter built from the context, and offers SATURATION and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.filters.SoftGlowFilter;

public class FilterEffect19 extends EffectParameter {
    public FilterEffect19(Context context) {
        super(new SoftGlowFilter(context), SATURATION, STRENGTH);
    }
}
