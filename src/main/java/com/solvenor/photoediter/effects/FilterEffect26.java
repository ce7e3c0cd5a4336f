package com.solvenor.photoediter.effects;

import com.solvenor.photoediter.filters.StylizedFilterGroup;

public class FilterEffect26 extends EffectParameter {
    public FilterEffect26() {
        super(new StylizedFilterGroup(), PARAM_STRENGTH, PARAM_LEVEL, PARAM_COLOR);
    }
}
