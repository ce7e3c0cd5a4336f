/*
 * Wraps a CoolToneFilter with no keys, so this effect shows no sliders and getParameterCount
 * returns 0.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.filters.CoolToneFilter;

public class FilterEffect08 extends EffectParameter {
    public FilterEffect08(Context context) {
        super(new CoolToneFilter());
    }
}
