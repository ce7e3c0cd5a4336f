/*
 * Wraps a LookupFilter built from the context, and offers DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.filters.LookupFilter;

public class FilterEffect13 extends EffectParameter {
    public FilterEffect13(Context context) {
        super(new LookupFilter(context), DARKNESS, STRENGTH);
    }
}
