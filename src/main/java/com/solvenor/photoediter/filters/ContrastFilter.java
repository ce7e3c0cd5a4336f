/*
 * Runs the same frame through a ToneCurveFilter and a b_2 stage side by side and merges them in a
 * t_2 blend, with b_2 at location 0 and the tone curve at location 1. Only COLOUR is handled, and
 * it drives the b_2 strength.
 */
package com.solvenor.photoediter.filters;

import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.t_2;
import project.android.imageprocessing.filter.colour.b_2;

public class ContrastFilter extends GroupFilter {
    b_2 colourStage;
    float strength = 0.2f;

    public ContrastFilter() {
        // add a tone curve filter
        ToneCurveFilter contrastStage = new ToneCurveFilter(true);
        colourStage = new b_2(strength);
        t_2 blendStage = new t_2();
        contrastStage.addTarget(blendStage);
        colourStage.addTarget(blendStage);
        blendStage.addTarget(this);
        blendStage.registerFilterLocation(colourStage, 0);
        blendStage.registerFilterLocation(contrastStage, 1);
        registerInitialFilter(colourStage);
        registerInitialFilter(contrastStage);
        registerTerminalFilter(blendStage);

    }

    @Override
    public float getParameter(String parameter) {
        // COLOUR reads as strength times 10, so the default 0.2 reads as 2.0. Every other name
        // reads 0 and is ignored by setParameter.
        if (parameter.equals(EffectParameter.COLOUR))
            return strength * 10.0f;
        return 0.0f;
    }

    @Override
    public void setParameter(String parameter, float value) {
        if (parameter.equals(EffectParameter.COLOUR)) {
            strength = value / 10.0f;
            colourStage.R(strength);
        }
    }
}
