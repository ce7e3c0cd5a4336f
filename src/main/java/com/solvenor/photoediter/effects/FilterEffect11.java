/*
 * Builds an effect from a LookupBlendFilter over the sketch texture; with no keys given, it shows
 * no sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.LookupBlendFilter;

public class FilterEffect11 extends EffectParameter {
    public FilterEffect11(Context context) {
        super(new LookupBlendFilter(context, AppResources.Drawables.sketchTexture));
    }
}
