/*
 * Builds a two-input graph. The frame entering inputStage goes through a w_2 stage into location 0
 * of an e_2 blend, and overlayStage, registered as a second initial filter, feeds location 1. The
 * blend result passes through a HalftoneLineFilter, whose output is the group's output.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.e_2;
import project.android.imageprocessing.filter.processing.w_2;

public class BlendedFilter2 extends GroupFilter {
	FilterGroup inputStage;

	public BlendedFilter2(Context context, int resId, int scale) {
        inputStage = new FilterGroup();
        OverlayFilter overlayStage = new OverlayFilter();
        w_2 processingStage = new w_2(1,2);
        e_2 blendStage = new e_2();
        HalftoneLineFilter lookupFilter = new HalftoneLineFilter(context, resId, scale);
        inputStage.addTarget(processingStage);
        processingStage.addTarget(blendStage);
        overlayStage.addTarget(blendStage);
        blendStage.addTarget(lookupFilter);
        // These locations fix which input the blend reads first (the processed frame) and which
        // second (the overlay).
        blendStage.registerFilterLocation(processingStage, 0);
        blendStage.registerFilterLocation(overlayStage, 1);
        
        lookupFilter.addTarget(this);
        registerInitialFilter(inputStage);
        registerInitialFilter(overlayStage);
        registerFilter(processingStage);
        registerFilter(blendStage);
        registerTerminalFilter(lookupFilter);
 	}

	/**
	 * Parameters are forwarded to the input group; the lookup scale is fixed at construction.
	 */
	@Override
	public float getParameter(String parameter) {
		return inputStage.getParameter(parameter);
	}

	@Override
	public void setParameter(String parameter, float value) {
		// Every parameter name goes to inputStage only, so the blend and lookup stages keep their
		// constructor values.
		inputStage.setParameter(parameter, value);
	}
}
