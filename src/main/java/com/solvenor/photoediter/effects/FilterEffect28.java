/*
 * Builds an effect from a ColourPencilFilter over the halftone texture with 4, and offers
 * SATURATION, RADIUS, DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.ColourPencilFilter;

public class FilterEffect28 extends EffectParameter {
    public FilterEffect28(Context context) {
        super(new ColourPencilFilter(context, AppResources.Drawables.halftoneTexture, 4),
                SATURATION, RADIUS, DARKNESS, STRENGTH);
    }
}
