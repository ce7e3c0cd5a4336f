/*
 * Wraps a TintFilter, needs no context, and offers DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import com.solvenor.photoediter.filters.TintFilter;

public class FilterEffect22 extends EffectParameter {
    public FilterEffect22() {
        super(new TintFilter(), DARKNESS, STRENGTH);
    }
}
