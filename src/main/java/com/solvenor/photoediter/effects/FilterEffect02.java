/*
 * Builds an effect from a BlendedFilter2 over the sketch texture, with 2 as its last argument, and
 * offers DARKNESS and STRENGTH sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.BlendedFilter2;

public class FilterEffect02 extends EffectParameter {
    public FilterEffect02(Context context) {
        super(new BlendedFilter2(context, AppResources.Drawables.sketchTexture, 2),
                DARKNESS, STRENGTH);
    }
}
