/*
 * Wraps a ContrastFilter in an effect whose one slider sets its COLOUR parameter.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.filters.ContrastFilter;

public class FilterEffect07 extends EffectParameter {
    public FilterEffect07(Context context) {
        super(new ContrastFilter(), COLOUR);
    }
}
