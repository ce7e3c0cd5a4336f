package com.solvenor.photoediter.filters;

import android.content.Context;

import project.android.imageprocessing.filter.f_2;
import project.android.imageprocessing.filter.colour.p_2;
import project.android.imageprocessing.filter.processing.w_2;

/**
 * Applies a fixed saturation of 0.4 after the pass stage.
 */
public class SaturationFilter extends f_2 {
    FilterGroup inputStage;

    public SaturationFilter(Context context) {
        inputStage = new FilterGroup();
        w_2 passStage = new w_2(1, 2);
        p_2 saturateStage = new p_2(0.4f);

        inputStage.D(passStage);
        passStage.D(saturateStage);
        saturateStage.D(this);
        R(inputStage);
        Q(passStage);
        S(saturateStage);
    }

    /**
     * Parameters go to the input group; the saturation value itself is not adjustable here.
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
