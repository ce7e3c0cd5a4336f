/*
 * Builds an effect from a ComposedEffectFilter over the halftone texture with 2, the TYPE_HALFTONE
 * stage and true, and offers DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.ComposedEffectFilter;

public class FilterEffect27 extends EffectParameter {
    public FilterEffect27(Context context) {
        super(new ComposedEffectFilter(context, AppResources.Drawables.halftoneTexture, 2, TYPE_HALFTONE, true),
                DARKNESS, STRENGTH);
    }
}
