/*
 * Builds an effect from a ComposedEffectFilter over the halftone texture with 4 and the
 * TYPE_HALFTONE stage, and offers INTENSITY, DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.ComposedEffectFilter;

public class FilterEffect05 extends EffectParameter {
    public FilterEffect05(Context context) {
        super(new ComposedEffectFilter(context, AppResources.Drawables.halftoneTexture, 4, TYPE_HALFTONE, false),
                INTENSITY, DARKNESS, STRENGTH);
    }
}
