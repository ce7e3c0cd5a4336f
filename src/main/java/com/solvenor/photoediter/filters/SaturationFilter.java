package com.solvenor.photoediter.filters;

import android.content.Context;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.p_2;
import project.android.imageprocessing.filter.processing.w_2;

/**
 * Applies a fixed saturation of 0.4 after the pass stage.
 */
public class SaturationFilter extends GroupFilter {
    FilterGroup inputStage;

    public SaturationFilter(Context context) {
        inputStage = new FilterGroup();
        w_2 passStage = new w_2(1, 2);
        p_2 saturateStage = new p_2(0.4f);

        inputStage.addTarget(passStage);
        passStage.addTarget(saturateStage);
        saturateStage.addTarget(this);
        registerInitialFilter(inputStage);
        registerFilter(passStage);
        registerTerminalFilter(saturateStage);
    }

    /**
     * Parameters go to the input group; the saturation value itself is not adjustable here.
     */
    @Override
    public float getParameter(String parameter) {
        return inputStage.getParameter(parameter);
    }

    @Override
    public void setParameter(String parameter, float value) {
        inputStage.setParameter(parameter, value);
    }
}
