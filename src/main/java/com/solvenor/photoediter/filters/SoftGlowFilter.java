/*
 * A w_2 stage built with (2, 4.0f) feeds z_2 and then a HalftoneDotFilter on the halftone texture.
 * In parallel, a u_2 stage runs, and d_2 joins the two with the halftone output in slot 0 and u_2
 * in slot 1. SATURATION is kept in filter units and reported times ten. STRENGTH is kept and
 * reported unscaled; each write updates the field and calls Q on its stage.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;
import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.d_2;
import project.android.imageprocessing.filter.colour.u_2;
import project.android.imageprocessing.filter.effect.z_2;
import project.android.imageprocessing.filter.processing.w_2;

public class SoftGlowFilter extends GroupFilter {

	/**
	 * Matches the 4.0 given to edgeFilter below, so getParameter is correct before any write.
	 */
	float edgeStrength = 4f;
	
	/**
	 * Field initializers run before the constructor body, so this stage already exists when the
	 * constructor wires it.
	 */
	w_2 edgeFilter = new w_2(2, 4.0f);
	u_2 saturationFilter;
	
	/**
	 * A starting saturation of 1.0 reads back as 10.
	 */
	float saturation = 1.0f;
		
	public SoftGlowFilter(Context context){
		
		HalftoneDotFilter halftoneFilter = new HalftoneDotFilter(context, AppResources.Drawables.halftoneTexture, 1);
		z_2 outlineFilter = new z_2(0.01f, 1.0f, 25f);
	    
	    saturationFilter = new u_2(saturation);
	    edgeFilter.addTarget(outlineFilter);
	    outlineFilter.addTarget(halftoneFilter);
	    
	    d_2 saturationBlender = new d_2();

	    halftoneFilter.addTarget(saturationBlender);
	    saturationFilter.addTarget(saturationBlender);
	    saturationBlender.registerFilterLocation(halftoneFilter, 0);
	    saturationBlender.registerFilterLocation(saturationFilter,1);
	    saturationBlender.addTarget(this);
	    
		// Two entry points, edgeFilter and saturationFilter; every input frame path starts at one
		// of them.
		registerInitialFilter(edgeFilter);
		registerInitialFilter(saturationFilter);
		registerFilter(outlineFilter);
		registerFilter(halftoneFilter);
		registerTerminalFilter(saturationBlender);
		
		
	}
	
	@Override
	public float getParameter(String key) {
		if(key.equals(EffectParameter.SATURATION))
			return 10f * saturation;
		
		if(key.equals(EffectParameter.STRENGTH))
			return edgeStrength;
		
		// Any other key reads 0, and setParameter ignores it.
		return 0;
	}

	@Override
	public void setParameter(String key, float value) {
		if(key.equals(EffectParameter.SATURATION))
		{
			// Inverse of getParameter: a value of 10 gives saturation 1.0.
			saturation = value / 10;
			saturationFilter.Q(saturation);
		}
		else if(key.equals(EffectParameter.STRENGTH))
		{
			// Field and filter are updated together so getParameter reflects the last write.
			edgeStrength = value;
			edgeFilter.Q(edgeStrength);
		}
			
	}
	
}
