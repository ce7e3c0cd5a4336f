package com.solvenor.photoediter.filters;

import android.content.Context;

import project.android.imageprocessing.filter.f_2;
import project.android.imageprocessing.filter.processing.w_2;

/**
 * Feeds the input directly into a lookup table filter; no parameters are exposed.
 */
public class PassThroughFilter extends f_2 {

	public PassThroughFilter(Context context, int data, int strength) {
        w_2 passStage = new w_2(1,2);
        LookupTableFilter lookupStage = new LookupTableFilter(context, data, strength);
        passStage.D(lookupStage);
        lookupStage.D(this);
        R(passStage);
        S(lookupStage);
 	}
}
