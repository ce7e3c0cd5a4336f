/*
 * Wraps an EdgeDetectFilter with no keys, so this effect shows no sliders at all.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.filters.EdgeDetectFilter;

public class FilterEffect10 extends EffectParameter {
    public FilterEffect10(Context context) {
        super(new EdgeDetectFilter());
    }
}
