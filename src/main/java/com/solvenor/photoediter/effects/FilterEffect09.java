/*
 * Builds an effect from a DreamGlowFilter over the halftone texture with 2, and offers SATURATION,
 * DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.DreamGlowFilter;

public class FilterEffect09 extends EffectParameter {
    public FilterEffect09(Context context) {
        super(new DreamGlowFilter(context, AppResources.Drawables.halftoneTexture, 2),
                SATURATION, DARKNESS, STRENGTH);
    }
}
