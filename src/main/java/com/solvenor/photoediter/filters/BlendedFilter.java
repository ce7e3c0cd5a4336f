package com.solvenor.photoediter.filters;

import android.content.Context;

/**
 * Blends a makeup pass with an overlay, then softens the result. All parameters go to the base
 * group.
 */
public class BlendedFilter extends project.android.imageprocessing.filter.f_2 {

	FilterGroup baseGroup;

	public BlendedFilter(Context context, int width, int height){
		
		baseGroup = new FilterGroup();
		OverlayFilter overlayFilter = new OverlayFilter();
		project.android.imageprocessing.filter.processing.w_2 ssFilter = new project.android.imageprocessing.filter.processing.w_2(1,2.0f);
		project.android.imageprocessing.filter.blend.e_2 blend = new project.android.imageprocessing.filter.blend.e_2();
		SoftenFilter softenFilter = new SoftenFilter(context, width, height);
		
		baseGroup.D(ssFilter);
		ssFilter.D(blend);
		overlayFilter.D(blend);
		blend.D(softenFilter);
		blend.S(ssFilter,0);
		blend.S(overlayFilter,1);
		softenFilter.D(this);
		
		
        
        R(baseGroup);
        R(overlayFilter);
        Q(ssFilter);
		Q(blend);
		S(softenFilter);
		
	}
	
	@Override
	public float K(String key) {
		// No key is handled here. Reads and writes both pass straight to the base group.
		return baseGroup.K(key);
	}

	@Override
	public void O(String key, float value) {
		baseGroup.O(key,value);
	}
	
}
