package com.solvenor.photoediter.filters;

import android.content.Context;
import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.d_2;
import project.android.imageprocessing.filter.colour.u_2;

/**
 * Chains BlendedFilter and a glow copy into one blend. The parameter keys below map UI values onto the
 * glow strength or pass them to the base group.
 */
public class DreamGlowFilter extends GroupFilter {

	u_2 glowFilter;
	FilterGroup baseGroup;

	float strength = 0.9f;
		
	
	public DreamGlowFilter(Context context, int resId, int scale){
		baseGroup = new FilterGroup();
		
		BlendedFilter blendedFilter = new BlendedFilter(context, resId, scale);
		
		glowFilter = new u_2(strength);
		d_2 blendFilter = new d_2();
	
		baseGroup.addTarget(blendedFilter);
		blendedFilter.addTarget(blendFilter);
		glowFilter.addTarget(blendFilter);
		blendFilter.addTarget(this);
		blendFilter.registerFilterLocation(blendedFilter, 0);
		blendFilter.registerFilterLocation(glowFilter, 1);
		registerInitialFilter(baseGroup);
		registerFilter(blendedFilter);
		registerInitialFilter(glowFilter);
		registerTerminalFilter(blendFilter);
		
	}
	
	@Override
	public float getParameter(String key) {
		// SATURATION is shown at ten times the glow strength, so the default 0.9 reads as 9.
		if(key.equals(EffectParameter.SATURATION))
			return 10f * strength;
		if(key.equals(EffectParameter.DARKNESS))
			return baseGroup.getParameter(key);
		if(key.equals(EffectParameter.STRENGTH))
			return baseGroup.getParameter(key);
		
		
		// Any other key reads as 0.
		return 0;
	}

	@Override
	public void setParameter(String key, float value) {
		if(key.equals(EffectParameter.SATURATION))
		{
			// Inverse of getParameter: a UI value of 9 sets strength back to 0.9. The field keeps getParameter in step
			// with the glow filter.
			strength = value / 10;
			glowFilter.Q(strength);
		}
		else if(key.equals(EffectParameter.DARKNESS))
			baseGroup.setParameter(key, value);
		else if(key.equals(EffectParameter.STRENGTH))
			baseGroup.setParameter(key, value);
			
		
	}
	
}
