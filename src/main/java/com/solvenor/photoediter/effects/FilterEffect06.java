/*
 * Builds an effect from a ComposedEffectFilter over the sketch texture with 2 and the TEXTURE
 * stage, and offers INTENSITY, DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.ComposedEffectFilter;

public class FilterEffect06 extends EffectParameter {
    public FilterEffect06(Context context) {
        super(new ComposedEffectFilter(context, AppResources.Drawables.sketchTexture, 2, TEXTURE, false),
                INTENSITY, DARKNESS, STRENGTH);
    }
}
