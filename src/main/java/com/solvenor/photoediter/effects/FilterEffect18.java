/*
 * Wraps a SoftFilter given 2 and 2 as its numbers, and offers DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.filters.SoftFilter;

public class FilterEffect18 extends EffectParameter {
    public FilterEffect18(Context context) {
        super(new SoftFilter(context, 2, 2), DARKNESS, STRENGTH);
    }
}
