/*
 * A straight chain: a FilterGroup, a w_2 stage built with (1, 1.0f), a BlurFilter sized by the
 * width and height given, and a colour-package w_2, ending at the output. DARKNESS and STRENGTH
 * are forwarded to the FilterGroup; other keys read 0 and are ignored on write.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;
import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.w_2;

public class SoftFilter extends GroupFilter {

	FilterGroup baseGroup;
	/**
	 * Written with its full name because the imported w_2 is the processing-package class of the
	 * same simple name.
	 */
	project.android.imageprocessing.filter.colour.w_2  toneCurve;
	
	public SoftFilter(Context context, int width, int height){
		baseGroup = new FilterGroup();
		w_2 makeup = new w_2(1,1.0f);
		BlurFilter blur = new BlurFilter(context, width, height);
		toneCurve = new project.android.imageprocessing.filter.colour.w_2();
		
		baseGroup.addTarget(makeup);
		makeup.addTarget(blur);
		blur.addTarget(toneCurve);
		toneCurve.addTarget(this);
		
		// The FilterGroup is the only entry point; the tone curve is the terminal stage.
		registerInitialFilter(baseGroup);
		registerFilter(makeup);
		registerFilter(blur);
		registerTerminalFilter(toneCurve);
		
		
	}
	
	@Override
	public float getParameter(String key) {
		if(key.equals(EffectParameter.DARKNESS))
			return baseGroup.getParameter(key);
		if(key.equals(EffectParameter.STRENGTH))
			return baseGroup.getParameter(key);
		
		return 0;
	}

	@Override
	public void setParameter(String key, float value) {
		if(key.equals(EffectParameter.DARKNESS))
			baseGroup.setParameter(key, value);
		else if(key.equals(EffectParameter.STRENGTH))
			baseGroup.setParameter(key, value);
			
		
	}
	
}
