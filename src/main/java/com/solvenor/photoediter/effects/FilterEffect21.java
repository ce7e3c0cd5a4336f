/*
 * Wraps a TriToneFilter with no keys and needs no context, so this effect shows no sliders.
 */
package com.solvenor.photoediter.effects;

import com.solvenor.photoediter.filters.TriToneFilter;

public class FilterEffect21 extends EffectParameter {
    public FilterEffect21() {
        super(new TriToneFilter());
    }
}
