/*
 * Wraps a StylizedFilterGroup, which needs no context, and offers INTENSITY, LEVELS and COLOUR
 * sliders.
 */
package com.solvenor.photoediter.effects;

import com.solvenor.photoediter.filters.StylizedFilterGroup;

public class FilterEffect26 extends EffectParameter {
    public FilterEffect26() {
        super(new StylizedFilterGroup(), INTENSITY, LEVELS, COLOUR);
    }
}
