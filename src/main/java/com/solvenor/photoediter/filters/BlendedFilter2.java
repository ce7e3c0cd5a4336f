package com.solvenor.photoediter.filters;

import android.content.Context;

import project.android.imageprocessing.filter.f_2;
import project.android.imageprocessing.filter.blend.e_2;
import project.android.imageprocessing.filter.processing.w_2;

/**
 * Passes the image alongside an overlay into a blend, then applies a lookup table.
 */
public class BlendedFilter2 extends f_2 {
	FilterGroup inputStage;

	public BlendedFilter2(Context context, int data, int strength) {
        inputStage = new FilterGroup();
        OverlayFilter overlayStage = new OverlayFilter();
        w_2 processingStage = new w_2(1,2);
        e_2 blendStage = new e_2();
        LookupTableFilter lookupFilter = new LookupTableFilter(context, data, strength);
        inputStage.D(processingStage);
        processingStage.D(blendStage);
        overlayStage.D(blendStage);
        blendStage.D(lookupFilter);
        // The pass-through image is slot 0 and the overlay is slot 1.
        blendStage.S(processingStage, 0);
        blendStage.S(overlayStage, 1);
        
        lookupFilter.D(this);
        R(inputStage);
        R(overlayStage);
        Q(processingStage);
        Q(blendStage);
        S(lookupFilter);
 	}

	/**
	 * Parameters are forwarded to the input group; the lookup strength is fixed at construction.
	 */
	@Override
	public float K(String parameter) {
		return inputStage.K(parameter);
	}

	@Override
	public void O(String parameter, float value) {
		inputStage.O(parameter, value);
	}
}
