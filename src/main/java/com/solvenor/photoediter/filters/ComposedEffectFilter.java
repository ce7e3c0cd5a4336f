/*
 * Wraps one of three pattern filters, chosen by effectType, in a group that can also blend the
 * pattern with a second colour input. With keepColor the chain is inputStage → w_2 → pattern
 * filter → this. Without it, a u_2 stage built from amount becomes an extra initial filter, and a
 * d_2 blend merges the pattern output with it to give the group output. INTENSITY is held here as
 * amount and reported times 10, and every other parameter goes to inputStage.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.filter.blend.d_2;
import project.android.imageprocessing.filter.colour.u_2;
import project.android.imageprocessing.filter.processing.w_2;

public class ComposedEffectFilter extends GroupFilter {
	FilterGroup inputStage;
	w_2 processingStage;
	u_2 colourStage;
	float amount = 1.0f;

	public ComposedEffectFilter(Context context, int resId, int scale, int effectType, boolean keepColor) {
		MultiInputFilter edgeFilter;
		// Any effectType other than TYPE_SOFTEN or TYPE_HALFTONE, including unknown values, falls
		// through to HalftoneLineFilter.
		if(effectType == EffectParameter.TYPE_SOFTEN)
			edgeFilter = new SoftenFilter(context, resId, scale);
		else if(effectType == EffectParameter.TYPE_HALFTONE)
			edgeFilter = new HalftoneDotFilter(context, resId, scale);
		else
			edgeFilter = new HalftoneLineFilter(context, resId, scale);
		
		if(keepColor) {
	        inputStage = new FilterGroup();
	        processingStage = new w_2(1,2);	        

	        processingStage.addTarget(edgeFilter);
	        edgeFilter.addTarget(this);
	        inputStage.addTarget(processingStage);
	        
	        registerInitialFilter(inputStage);
	        registerFilter(processingStage);
	        // Here the pattern filter is the terminal filter, so it is not also passed to
	        // registerFilter as it is in the other branch.
	        registerTerminalFilter(edgeFilter);
		} else {
		
	        inputStage = new FilterGroup();
	        processingStage = new w_2(1,2);
	        d_2 blendStage = new d_2();
	        colourStage = new u_2(amount);
	        edgeFilter.addTarget(blendStage);
	        colourStage.addTarget(blendStage);
	        // The pattern output is read at location 0 and the colour stage at location 1.
	        blendStage.registerFilterLocation(edgeFilter, 0);
	        blendStage.registerFilterLocation(colourStage, 1);
	        
	        inputStage.addTarget(processingStage);
	        processingStage.addTarget(edgeFilter);
	        
	        blendStage.addTarget(this);
	        registerInitialFilter(inputStage);
	        registerInitialFilter(colourStage);
	        registerFilter(processingStage);
	        registerFilter(edgeFilter);
	        registerTerminalFilter(blendStage);
		}
	}

	@Override
	public float getParameter(String parameter) {
		// Setting INTENSITY to 7 stores amount 0.7 and reads back as 7, and the default amount 1.0
		// reads as 10. A null parameter name throws NullPointerException here.
		if(parameter.equals(EffectParameter.INTENSITY)) return amount * 10.0f;
		return inputStage.getParameter(parameter);
	}

	@Override
	public void setParameter(String parameter, float value) {
		if(parameter.equals(EffectParameter.INTENSITY)) {
			amount = value / 10.0f;
			// colourStage is created only when keepColor is false; with keepColor the strength is
			// only kept.
			if (colourStage != null)
				colourStage.Q(amount);
			return;
		}
		inputStage.setParameter(parameter, value);
	}
}
