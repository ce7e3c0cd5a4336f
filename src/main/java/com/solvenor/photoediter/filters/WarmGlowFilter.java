/*
 * A FilterGroup feeds a PassThroughFilter built with the given resource and scale, and that feeds
 * slot 0 of a d_2 stage. A u_2 stage started at strength 1.2 feeds slot 1. SATURATION is kept as
 * strength and reported times ten. DARKNESS and STRENGTH are forwarded to the FilterGroup.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;
import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.d_2;
import project.android.imageprocessing.filter.colour.u_2;

public class WarmGlowFilter extends GroupFilter {

	u_2 glowFilter;
	FilterGroup baseGroup;

	/**
	 * A starting strength of 1.2 reads back as 12.
	 */
	float strength = 1.2f;
		
	
	public WarmGlowFilter(Context context, int resId, int scale){
		baseGroup = new FilterGroup();
		
		PassThroughFilter baseFilter = new PassThroughFilter(context, resId, scale);
		
		glowFilter = new u_2(strength);
		d_2 blendFilter = new d_2();
	
		baseGroup.addTarget(baseFilter);
		baseFilter.addTarget(blendFilter);
		glowFilter.addTarget(blendFilter);
		blendFilter.addTarget(this);
		blendFilter.registerFilterLocation(baseFilter, 0);
		blendFilter.registerFilterLocation(glowFilter, 1);
		// Two entry points, the group and the u_2 stage; the d_2 stage is terminal.
		registerInitialFilter(baseGroup);
		registerInitialFilter(glowFilter);
		
		registerFilter(baseFilter);
		registerTerminalFilter(blendFilter);
		
	}
	
	@Override
	public float getParameter(String key) {
		if(key.equals(EffectParameter.SATURATION))
			return 10f * strength;
		if(key.equals(EffectParameter.DARKNESS))
			return baseGroup.getParameter(key);
		if(key.equals(EffectParameter.STRENGTH))
			return baseGroup.getParameter(key);
		
		
		// Any other key reads 0, and setParameter ignores it.
		return 0;
	}

	@Override
	public void setParameter(String key, float value) {
		if(key.equals(EffectParameter.SATURATION))
		{
			// A UI value of 12 gives strength 1.2. The field is kept so getParameter returns what was last
			// set.
			strength = value / 10;
			glowFilter.Q(strength);
		}
		else if(key.equals(EffectParameter.DARKNESS))
			baseGroup.setParameter(key, value);
		else if(key.equals(EffectParameter.STRENGTH))
			baseGroup.setParameter(key, value);
			
		
	}
	
}
