/*
 * Builds a two-level graph. A q_2 stage set from colorStrength feeds a z_2 stage, and a blend w_2
 * merges that with a ContrastFilter. A d_2 stage then merges the blend with a u_2 stage set from
 * fadeAmount, and that result is the group output. The constructor values are kept in fields so
 * getParameter reports them and setParameter can push new values to the matching stage.
 */
package com.solvenor.photoediter.filters;

import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.d_2;
import project.android.imageprocessing.filter.blend.w_2;
import project.android.imageprocessing.filter.colour.q_2;
import project.android.imageprocessing.filter.colour.u_2;
import project.android.imageprocessing.filter.effect.z_2;

public class StylizedFilterGroup extends GroupFilter {
    z_2 effectStage;
    u_2 levelAdjust;
    float colorStrength = 0.4f;
    int level = 6;
    q_2 colorMatrix;
    float fadeAmount = 1.2f;

    public StylizedFilterGroup() {
        colorMatrix = new q_2(
                new float[] { colorStrength, colorStrength,
                        colorStrength }, 1.0f);
        ContrastFilter contrastStage = new ContrastFilter();
        effectStage = new z_2(0.27f, 1.0f, level);
        // This w_2 is imported from the blend package, a different class from the processing w_2
        // used in the other groups.
        w_2 blendStage = new w_2();
        colorMatrix.addTarget(effectStage);

        effectStage.addTarget(blendStage);
        contrastStage.addTarget(blendStage);

        // The z_2 result is read at location 0 and the ContrastFilter output at location 1.
        blendStage.registerFilterLocation(effectStage, 0);
        blendStage.registerFilterLocation(contrastStage, 1);

        levelAdjust = new u_2(fadeAmount);
        d_2 stylizedStage = new d_2();
        blendStage.addTarget(stylizedStage);
        levelAdjust.addTarget(stylizedStage);
        stylizedStage.addTarget(this);
        stylizedStage.registerFilterLocation(blendStage, 0);
        stylizedStage.registerFilterLocation(levelAdjust, 1);
        registerInitialFilter(contrastStage);
        registerInitialFilter(colorMatrix);
        registerInitialFilter(levelAdjust);
        registerFilter(effectStage);
        registerFilter(blendStage);
        registerTerminalFilter(stylizedStage);
    }

    @Override
    public float getParameter(String parameter) {
        // With the defaults, INTENSITY reads 12, LEVELS reads 3 and COLOUR reads 4. Any other name
        // reads 0.
        if (parameter.equals(EffectParameter.INTENSITY))
            return fadeAmount * 10.0f;
        if (parameter.equals(EffectParameter.LEVELS))
            return level - 3;
        if (parameter.equals(EffectParameter.COLOUR))
            return colorStrength * 10.0f;
        return 0.0f;
    }

    @Override
    public void setParameter(String parameter, float value) {
        if (parameter.equals(EffectParameter.INTENSITY)) {
            fadeAmount = value / 10.0f;
            levelAdjust.Q(fadeAmount);
        } else if (parameter.equals(EffectParameter.LEVELS)) {
            // The cast truncates toward zero, so 2.7 gives level 5, and -3.5 gives -0.5, which
            // truncates to 0.
            level = (int) (value + 3.0f);
            effectStage.U(level);
        } else if (parameter.equals(EffectParameter.COLOUR)) {
            colorStrength = value / 10.0f;
            colorMatrix.Q(colorStrength, colorStrength, colorStrength);
        }
    }
}
