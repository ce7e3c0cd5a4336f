/*
 * Builds one of two graphs, chosen by vivid, that share the same shape. A q_2 stage set from
 * strength feeds a z_2 stage, a blend merges that with a second initial stage, and a d_2 stage
 * merges the blend with a u_2 stage set from fadeAmount to give the group output. The vivid branch
 * pairs z_2 with a ContrastFilter in a g_2 blend. The other branch pairs it with an a_2 stage in a
 * blend w_2 and uses different z_2 arguments. Both branches assign effectStage, colourStage and
 * colorMatrix, so the parameter methods work the same for either choice.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;

import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.d_2;
import project.android.imageprocessing.filter.blend.g_2;
import project.android.imageprocessing.filter.blend.w_2;
import project.android.imageprocessing.filter.colour.a_2;
import project.android.imageprocessing.filter.colour.q_2;
import project.android.imageprocessing.filter.colour.u_2;
import project.android.imageprocessing.filter.effect.z_2;

public class VintageFilter extends GroupFilter {
    z_2 effectStage;
    u_2 colourStage;
    q_2 colorMatrix;
    float strength;
    float fadeAmount = 1.3f;
    int level = 5;

    public VintageFilter(Context context, boolean vivid) {
        if (vivid) {
            // The vivid branch starts COLOUR at 0.6 and the other at 0.35, so getParameter reports
            // 6 or 3.5 before any change.
            strength = 0.6f;
            colorMatrix = new q_2(new float[] { strength, strength,
                    strength }, 1.0f);
            ContrastFilter contrastStage = new ContrastFilter();
            // level starts at 5 in both branches, so LEVELS reads 2 until it is set.
            effectStage = new z_2(0.17f, 0.7f, level);
            g_2 blendStage = new g_2();
            colorMatrix.addTarget(effectStage);

            effectStage.addTarget(blendStage);
            contrastStage.addTarget(blendStage);

            // In both branches the z_2 result is read at location 0 and the second stage at
            // location 1.
            blendStage.registerFilterLocation(effectStage, 0);
            blendStage.registerFilterLocation(contrastStage, 1);

            colourStage = new u_2(fadeAmount);
            d_2 stylizedStage = new d_2();
            blendStage.addTarget(stylizedStage);
            colourStage.addTarget(stylizedStage);
            stylizedStage.addTarget(this);
            // The blend output is read at location 0 and the u_2 stage at location 1.
            stylizedStage.registerFilterLocation(blendStage, 0);
            stylizedStage.registerFilterLocation(colourStage, 1);
            registerInitialFilter(contrastStage);
            registerInitialFilter(colorMatrix);
            registerInitialFilter(colourStage);
            registerFilter(effectStage);
            registerFilter(blendStage);
            registerTerminalFilter(stylizedStage);
        } else {
            strength = 0.35f;
            colorMatrix = new q_2(new float[] { strength, strength,
                    strength }, 1.0f);
            a_2 desaturateStage = new a_2();
            effectStage = new z_2(0.27f, 0.9f, level);
            w_2 blendStage = new w_2();
            colorMatrix.addTarget(effectStage);

            effectStage.addTarget(blendStage);
            desaturateStage.addTarget(blendStage);

            blendStage.registerFilterLocation(effectStage, 0);
            blendStage.registerFilterLocation(desaturateStage, 1);

            colourStage = new u_2(fadeAmount);
            d_2 stylizedStage = new d_2();
            blendStage.addTarget(stylizedStage);
            colourStage.addTarget(stylizedStage);
            stylizedStage.addTarget(this);
            stylizedStage.registerFilterLocation(blendStage, 0);
            stylizedStage.registerFilterLocation(colourStage, 1);
            registerInitialFilter(desaturateStage);
            registerInitialFilter(colorMatrix);
            registerInitialFilter(colourStage);
            registerFilter(effectStage);
            registerFilter(blendStage);
            registerTerminalFilter(stylizedStage);
        }
    }

    @Override
    public float getParameter(String parameter) {
        if (parameter.equals(EffectParameter.INTENSITY))
            return fadeAmount * 10.0f;
        if (parameter.equals(EffectParameter.LEVELS))
            return level - 3;
        if (parameter.equals(EffectParameter.COLOUR))
            return strength * 10.0f;
        return 0.0f;
    }

    @Override
    public void setParameter(String parameter, float value) {
        if (parameter.equals(EffectParameter.INTENSITY)) {
            fadeAmount = value / 10.0f;
            colourStage.Q(fadeAmount);
        } else if (parameter.equals(EffectParameter.LEVELS)) {
            // (int) truncates toward zero, so 1.9 becomes 4.9 and then level 4. The value is
            // passed to effectStage without any bounds check.
            level = (int) (value + 3.0f);
            effectStage.U(level);
        } else if (parameter.equals(EffectParameter.COLOUR)) {
            strength = value / 10.0f;
            colorMatrix.Q(strength, strength, strength);
        }
    }
}
