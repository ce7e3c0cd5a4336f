/*
 * Builds an effect from a PassThroughFilter over the sketch texture with 2; with no keys given, it
 * shows no sliders.
 */
package com.solvenor.photoediter.effects;

import android.content.Context;

import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.filters.PassThroughFilter;

public class FilterEffect14 extends EffectParameter {
    public FilterEffect14(Context context) {
        super(new PassThroughFilter(context, AppResources.Drawables.sketchTexture, 2));
    }
}
