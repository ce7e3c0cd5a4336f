package com.solvenor.photoediter.filters;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.processing.w_2;

/**
 * Feeds the input directly into a lookup table filter; no parameters are exposed.
 */
public class PassThroughFilter extends GroupFilter {

	public PassThroughFilter(Context context, int resId, int scale) {
        w_2 passStage = new w_2(1,2);
        HalftoneLineFilter lookupStage = new HalftoneLineFilter(context, resId, scale);
        passStage.addTarget(lookupStage);
        lookupStage.addTarget(this);
        registerInitialFilter(passStage);
        registerTerminalFilter(lookupStage);
 	}
}
