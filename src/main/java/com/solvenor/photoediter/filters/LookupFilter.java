/*
 * Chains a FilterGroup, a w_2 stage built with (1, 1.0f) and an e_2 stage in one line to the
 * output. The e_2 stage is given raw data from ResourceLoader, and every parameter is forwarded to
 * the FilterGroup.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;
import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.ResourceLoader;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.e_2;
import project.android.imageprocessing.filter.processing.w_2;

public class LookupFilter extends GroupFilter {

	FilterGroup baseGroup;
	
		
	public LookupFilter(Context context){
		baseGroup = new FilterGroup();
		
		w_2 makeup = new w_2(1,1.0f);
		e_2 lookupFilter = new e_2();
		
		// The data is read once, at construction, from AppResources.Raw.lookupTable; using
		// different data takes a new instance.
		lookupFilter.Y(ResourceLoader.load(context, AppResources.Raw.lookupTable));

		baseGroup.addTarget(makeup);
		makeup.addTarget(lookupFilter);
		lookupFilter.addTarget(this);


		registerInitialFilter(baseGroup);
		registerFilter(makeup);
		registerTerminalFilter(lookupFilter);
		
	}
	@Override
	public float getParameter(String key) {
		return baseGroup.getParameter(key);
	}

	@Override
	public void setParameter(String key, float value) {
		baseGroup.setParameter(key, value);
	}
	
}
