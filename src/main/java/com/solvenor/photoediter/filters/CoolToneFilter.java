package com.solvenor.photoediter.filters;

import project.android.imageprocessing.filter.f_2;
import project.android.imageprocessing.filter.blend.t_2;
import project.android.imageprocessing.filter.colour.b_2;

/**
 * Blends a fixed -0.1 colour adjustment on slot 0 with a tone curve on slot 1.
 */
public class CoolToneFilter extends f_2 {
	public CoolToneFilter() {
		ToneCurveFilter contrastStage = new ToneCurveFilter(true);
        b_2 adjustStage = new b_2(-0.1f);
        t_2 blendStage = new t_2();
        contrastStage.D(blendStage);
        adjustStage.D(blendStage);
        blendStage.D(this);
        blendStage.S(adjustStage, 0);
        blendStage.S(contrastStage, 1);
        R(adjustStage);
        R(contrastStage);
        S(blendStage);
 	}
}
