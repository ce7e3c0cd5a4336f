/*
 * Uses the same side-by-side graph as ContrastFilter, a ToneCurveFilter and a b_2 stage merged in
 * a t_2 blend, but b_2 gets a fixed -0.1 and the group adds no parameter handling.
 */
package com.solvenor.photoediter.filters;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.t_2;
import project.android.imageprocessing.filter.colour.b_2;

public class CoolToneFilter extends GroupFilter {
	public CoolToneFilter() {
		ToneCurveFilter contrastStage = new ToneCurveFilter(true);
        b_2 adjustStage = new b_2(-0.1f);
        t_2 blendStage = new t_2();
        contrastStage.addTarget(blendStage);
        adjustStage.addTarget(blendStage);
        blendStage.addTarget(this);
        blendStage.registerFilterLocation(adjustStage, 0);
        blendStage.registerFilterLocation(contrastStage, 1);
        registerInitialFilter(adjustStage);
        registerInitialFilter(contrastStage);
        registerTerminalFilter(blendStage);
 	}
}
