/*
 * Runs a single chain, u_2 to i0_2 to z_2 to i_2 to a ComposedEffectFilter built on the sketch
 * texture, ending at the output. Only SATURATION has an effect. It is stored as strength and
 * reported times ten. RADIUS reads 0 and ignores writes.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;
import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.u_2;
import project.android.imageprocessing.filter.effect.i_2;
import project.android.imageprocessing.filter.effect.z_2;
import project.android.imageprocessing.filter.processing.i0_2;

public class ScreenFilter extends GroupFilter {

	u_2 saturationFilter;
	
	/**
	 * A starting strength of 1 reads back as 10 through getParameter.
	 */
	float strength = 1f;

	public ScreenFilter(Context context){
		
		saturationFilter = new u_2(strength);
		i0_2 leakageFilter = new i0_2(1, 5f);
		ComposedEffectFilter colourFilter = new ComposedEffectFilter(context, AppResources.Drawables.sketchTexture, 2, EffectParameter.TEXTURE, true);
		z_2 edgeFilter = new z_2(0.3f, 1.0f, 45f);
		i_2 mirrorFilter = new i_2(2);
		
		saturationFilter.addTarget(leakageFilter);
		leakageFilter.addTarget(edgeFilter);
		edgeFilter.addTarget(mirrorFilter);
		mirrorFilter.addTarget(colourFilter);
		colourFilter.addTarget(this);
		
		// The u_2 stage is the only entry point; the ComposedEffectFilter is the terminal stage.
		registerInitialFilter(saturationFilter);
		registerFilter(leakageFilter);
		registerFilter(mirrorFilter);
		registerFilter(edgeFilter);
		registerTerminalFilter(colourFilter);
	}
	
	@Override
	public float getParameter(String key) {
		if(key.equals(EffectParameter.SATURATION))
			return 10f * strength;
		if(key.equals(EffectParameter.RADIUS))
			return 0;
		
			
		// Every key other than SATURATION reads 0.
		return 0;
	}

	@Override
	public void setParameter(String key, float value) {
		if(key.equals(EffectParameter.SATURATION))
		{
			// A UI value of 10 gives strength 1.0, the starting value.
			strength = value / 10;
			saturationFilter.Q(strength);
		}
		else if(key.equals(EffectParameter.RADIUS))
		{
		}
		
	}
	
}
