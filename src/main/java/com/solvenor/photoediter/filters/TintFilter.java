/*
 * Passes the frame from inputStage through a w_2(1, 1) stage into a q_2 stage that starts with
 * components 0.5, 0.5, 0.5 and a second value of 0.4. Parameters are forwarded to inputStage, and
 * setTint changes the three q_2 components.
 */
package com.solvenor.photoediter.filters;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.q_2;
import project.android.imageprocessing.filter.processing.w_2;

public class TintFilter extends GroupFilter {
    FilterGroup inputStage;
    q_2 tintLayer;

    public TintFilter() {
        inputStage = new FilterGroup();
        w_2 processingStage = new w_2(1, 1);
        tintLayer = new q_2(new float[] { 0.5f, 0.5f, 0.5f }, 0.4f);

        inputStage.addTarget(processingStage);
        processingStage.addTarget(tintLayer);
        tintLayer.addTarget(this);

        registerInitialFilter(inputStage);
        registerFilter(processingStage);
        registerTerminalFilter(tintLayer);
    }

    @Override
    public float getParameter(String parameter) {
        return inputStage.getParameter(parameter);
    }

    @Override
    public void setParameter(String parameter, float value) {
        inputStage.setParameter(parameter, value);
    }

    // components are given in the 0..255 range
    public void setTint(float red, float green, float blue) {
        // For example, 255, 128, 0 becomes 1.0, about 0.502, and 0.0. The second q_2 value set in
        // the constructor is not changed here.
        tintLayer.Q(red / 255f, green / 255f, blue / 255f);
    }
}
