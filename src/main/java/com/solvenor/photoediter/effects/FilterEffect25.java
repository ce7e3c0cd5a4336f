/*
 * Builds an effect from a BlendedFilter2 over the halftone texture, with 2 as its last argument,
 * and offers DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.BlendedFilter2;

public class FilterEffect25 extends EffectParameter {
    public FilterEffect25(Context context) {
        super(new BlendedFilter2(context, AppResources.Drawables.halftoneTexture, 2),
                DARKNESS, STRENGTH);
    }
}
