/*
 * Builds an effect from a ComposedEffectFilter over the halftone texture with 2 and the
 * TYPE_SOFTEN stage, and offers INTENSITY, DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.ComposedEffectFilter;

public class FilterEffect04 extends EffectParameter {
    public FilterEffect04(Context context) {
        super(new ComposedEffectFilter(context, AppResources.Drawables.halftoneTexture, 2, TYPE_SOFTEN, false),
                INTENSITY, DARKNESS, STRENGTH);
    }
}
