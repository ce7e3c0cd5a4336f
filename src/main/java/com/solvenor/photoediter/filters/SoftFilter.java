package com.solvenor.photoediter.filters;

import android.content.Context;
import com.solvenor.photoediter.effects.EffectParameter;

/**
 * Chains makeup, blur and tone curve. Only DARKNESS and STRENGTH are adjustable, through the base
 * group.
 */
public class SoftFilter extends project.android.imageprocessing.filter.f_2 {

	FilterGroup baseGroup;
	project.android.imageprocessing.filter.colour.w_2  toneCurve;
	
	public SoftFilter(Context context, int width, int height){
		baseGroup = new FilterGroup();
		project.android.imageprocessing.filter.processing.w_2 makeup = new project.android.imageprocessing.filter.processing.w_2(1,1.0f);
		BlurFilter blur = new BlurFilter(context, width, height);
		toneCurve = new project.android.imageprocessing.filter.colour.w_2();
		
		baseGroup.D(makeup);
		makeup.D(blur);
		blur.D(toneCurve);
		toneCurve.D(this);
		
		R(baseGroup);
		Q(makeup);
		Q(blur);
		S(toneCurve);
		
		
	}
	
	@Override
	public float K(String key) {
		// Both supported keys are answered by the base group as is.
		if(key.equals(EffectParameter.DARKNESS))
			return baseGroup.K(key);
		if(key.equals(EffectParameter.STRENGTH))
			return baseGroup.K(key);
		
		// Unsupported keys read as 0.
		return 0;
	}

	@Override
	public void O(String key, float value) {
		// Keys other than DARKNESS and STRENGTH are ignored on write.
		if(key.equals(EffectParameter.DARKNESS))
			baseGroup.O(key, value);
		else if(key.equals(EffectParameter.STRENGTH))
			baseGroup.O(key, value);
			
		
	}
	
}
