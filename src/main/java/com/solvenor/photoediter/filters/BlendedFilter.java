/*
 * Builds a fixed filter graph with two entry points, a FilterGroup and an OverlayFilter. The
 * group's output runs through a w_2 stage. That stage and the overlay feed an e_2 stage, whose
 * result passes through a SoftenFilter to this group's output. Every parameter read and write is
 * forwarded to the FilterGroup.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.e_2;
import project.android.imageprocessing.filter.processing.w_2;

public class BlendedFilter extends GroupFilter {

	FilterGroup baseGroup;

	public BlendedFilter(Context context, int resId, int scale){
		
		baseGroup = new FilterGroup();
		OverlayFilter overlayFilter = new OverlayFilter();
		w_2 processingStage = new w_2(1,2.0f);
		e_2 blendStage = new e_2();
		SoftenFilter softenFilter = new SoftenFilter(context, resId, scale);
		
		baseGroup.addTarget(processingStage);
		processingStage.addTarget(blendStage);
		overlayFilter.addTarget(blendStage);
		blendStage.addTarget(softenFilter);
		// Slot 0 is the w_2 path and slot 1 is the overlay, so e_2 always sees its two inputs in
		// the same order.
		blendStage.registerFilterLocation(processingStage,0);
		blendStage.registerFilterLocation(overlayFilter,1);
		softenFilter.addTarget(this);
		
		
        
        // Two initial filters are registered here, the group and the overlay; these are the
        // graph's entry points.
        registerInitialFilter(baseGroup);
        registerInitialFilter(overlayFilter);
        registerFilter(processingStage);
		registerFilter(blendStage);
		registerTerminalFilter(softenFilter);
		
	}
	
	@Override
	public float getParameter(String key) {
		return baseGroup.getParameter(key);
	}

	@Override
	public void setParameter(String key, float value) {
		baseGroup.setParameter(key,value);
	}
	
}
