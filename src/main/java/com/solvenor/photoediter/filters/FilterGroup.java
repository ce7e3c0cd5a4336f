package com.solvenor.photoediter.filters;

import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.colour.b_2;
import project.android.imageprocessing.filter.processing.w_2;

/**
 * The input stage of the filter groups: a brightness pass that DARKNESS lowers, then a pass whose
 * amount is STRENGTH.
 */
public class FilterGroup extends GroupFilter {
    float darkness = 0f;
    float strength = 2f;
    b_2 brightnessStage = new b_2(0f);
    /**
     * Built with the field's starting strength of 2, so getParameter matches the stage before any
     * set.
     */
    w_2 strengthStage = new w_2(1, strength);

    public FilterGroup() {
        // Input enters the brightness stage, passes through the strength stage, then leaves
        // through the group. The two registrations below mark those ends.
        brightnessStage.addTarget(strengthStage);
        strengthStage.addTarget(this);
        registerInitialFilter(brightnessStage);
        registerTerminalFilter(strengthStage);
    }

    @Override
    public float getParameter(String key) {
        if (key.equals(EffectParameter.DARKNESS))
            return darkness;
        if (key.equals(EffectParameter.STRENGTH))
            return strength;
        // Unknown keys read as 0 and setParameter ignores them. A null key throws from equals.
        return 0;
    }

    @Override
    public void setParameter(String key, float value) {
        if (key.equals(EffectParameter.DARKNESS)) {
            // Darkness 20 takes the brightness down by a whole step.
            darkness = value;
            // Darkness 10 passes -0.5, and a negative darkness raises the brightness.
            brightnessStage.R(-value / 20f);
        } else if (key.equals(EffectParameter.STRENGTH)) {
            strength = value;
            strengthStage.Q(value);
        }
    }
}
