/*
 * Builds an effect from a BlendedFilter over the halftone texture, with 2 as its last argument,
 * and offers DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.BlendedFilter;

public class FilterEffect01 extends EffectParameter {
    public FilterEffect01(Context context) {
        super(new BlendedFilter(context, AppResources.Drawables.halftoneTexture, 2),
                DARKNESS, STRENGTH);
    }
}
