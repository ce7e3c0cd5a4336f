/*
 * Builds a two-branch pencil graph and maps four UI parameters onto its stages. One branch runs
 * i0_2, a q_2 tint and a z_2 stage, and is then joined with an a_2 stage in w_2 (slots 0 and 1)
 * ahead of a HalftoneLineFilter. That result is joined with a u_2 stage in d_2 to form the output.
 * The fields keep the last value set for each parameter, so getParameter can report it back in UI
 * units.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;
import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.d_2;
import project.android.imageprocessing.filter.blend.w_2;
import project.android.imageprocessing.filter.colour.a_2;
import project.android.imageprocessing.filter.colour.q_2;
import project.android.imageprocessing.filter.colour.u_2;
import project.android.imageprocessing.filter.effect.z_2;
import project.android.imageprocessing.filter.processing.i0_2;

public class ColourPencilFilter extends GroupFilter {

    // default: 0.35f, 0.35f, 0.35f
	float darkness = 0.35f;
	int radius = 5;
	
	i0_2 thresholdFilter;
	/**
	 * This field must stay below darkness, which it reads; the tint therefore starts at 0.35 on
	 * all three channels.
	 */
	q_2 tintFilter = new q_2(new float[] {darkness, darkness, darkness}, 1.0f);
	u_2 saturationFilter;
	z_2 edgeFilter;

	
	float saturation = 1.3f;
	float threshold = 2.0f;
	
	
	public ColourPencilFilter(Context context, int resId, int scale){
		
		thresholdFilter = new i0_2(1, threshold);
		a_2 grayscaleFilter = new a_2();
		
	    edgeFilter = new z_2(0.27f, 0.9f, radius);
	    w_2 edgeBlender = new w_2();
		
		thresholdFilter.addTarget(tintFilter);
		tintFilter.addTarget(edgeFilter);
		edgeFilter.addTarget(edgeBlender);
		grayscaleFilter.addTarget(edgeBlender);
		edgeBlender.registerFilterLocation(edgeFilter, 0);
		edgeBlender.registerFilterLocation(grayscaleFilter, 1);
		HalftoneLineFilter lookupFilter = new HalftoneLineFilter(context,resId,scale);
	    saturationFilter = new u_2(saturation);
	    edgeBlender.addTarget(lookupFilter);
	    
	    d_2 saturationBlender = new d_2();
	    lookupFilter.addTarget(saturationBlender);
	    saturationFilter.addTarget(saturationBlender);
	    saturationBlender.addTarget(this);
	    saturationBlender.registerFilterLocation(lookupFilter, 0);
	    saturationBlender.registerFilterLocation(saturationFilter,1);
	    
		// Three entry points are registered (thresholdFilter, grayscaleFilter and
		// saturationFilter); the rest are inner or terminal stages.
		registerInitialFilter(thresholdFilter);
		registerInitialFilter(grayscaleFilter);
		registerFilter(tintFilter);
		registerInitialFilter(saturationFilter);
		registerFilter(edgeBlender);
		registerFilter(lookupFilter);
		registerFilter(edgeFilter);
		registerTerminalFilter(saturationBlender);
		
		
	}
	
	@Override
	public float getParameter(String key) {
		// Each branch turns a stored field back into UI units. With the defaults, saturation 1.3
		// gives 13, radius 5 gives 2, darkness 0.35 gives 40 * 0.15 = 6, and threshold 2.0 is
		// returned as is. Unknown keys give 0, and a null key throws NullPointerException.
		if(key.equals(EffectParameter.SATURATION))
			return 10f * saturation; 
		if(key.equals(EffectParameter.RADIUS))
			return radius - 3;
		if(key.equals(EffectParameter.DARKNESS))
			return 40f * (darkness - 0.2f);
		if(key.equals(EffectParameter.STRENGTH))
			return threshold;
		
		return 0;
	}

	@Override
	public void setParameter(String key, float value) {
		if(key.equals(EffectParameter.SATURATION))
		{
			// A UI value of 13 gives 1.3, the starting saturation.
			saturation = value / 10;
			saturationFilter.Q(saturation);
		}
		else if(key.equals(EffectParameter.RADIUS))
		{
			// Inverse of getParameter: a value of 2 gives radius 5. The int cast truncates, so 2.7 also gives
			// 5.
			radius = (int) (3 + value);
			edgeFilter.U(radius);
		}
		else if(key.equals(EffectParameter.DARKNESS))
		{
			// Inverse of getParameter: a value of 6 gives 0.2 + 0.15 = 0.35, applied equally to all three
			// tint channels.
			darkness = 0.2f + value / 40f;
			
			tintFilter.Q(darkness,darkness,darkness);
		}
		else if(key.equals(EffectParameter.STRENGTH))
		{
			// Strength is stored unscaled, so getParameter returns exactly the value written here.
			threshold = value;
			thresholdFilter.Q(value);
		}
			
	}
	
}
