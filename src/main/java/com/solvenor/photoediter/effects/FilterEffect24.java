/*
 * Builds an effect from a WarmGlowFilter over the halftone texture with 2, and offers SATURATION,
 * DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.WarmGlowFilter;

public class FilterEffect24 extends EffectParameter {
    public FilterEffect24(Context context) {
        super(new WarmGlowFilter(context, AppResources.Drawables.halftoneTexture, 2),
                SATURATION, DARKNESS, STRENGTH);
    }
}
