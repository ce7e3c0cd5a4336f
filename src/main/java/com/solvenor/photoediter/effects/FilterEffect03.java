/*
 * Builds an effect from a ColourPencilFilter over the sketch texture with 2, and offers
 * SATURATION, RADIUS, DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.ColourPencilFilter;

public class FilterEffect03 extends EffectParameter {
    public FilterEffect03(Context context) {
        super(new ColourPencilFilter(context, AppResources.Drawables.sketchTexture, 2),
                SATURATION, RADIUS, DARKNESS, STRENGTH);
    }
}
