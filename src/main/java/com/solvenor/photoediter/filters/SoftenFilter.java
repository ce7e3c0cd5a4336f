package com.solvenor.photoediter.filters;

import android.content.Context;

/**
 * The pattern lookup of HalftoneLineFilter laid softly over the picture: half pattern, half
 * picture.
 */
public class SoftenFilter extends HalftoneLineFilter {

	public SoftenFilter(Context context, int resId, int scale) {
		super(context, resId, scale);
	}

	@Override
	protected String getFragmentShader() {
		// This is a plain text replace. It needs that exact line and a sample4 in the parent
		// shader, and leaves the parent shader unchanged when the line is absent.
		return super.getFragmentShader().replace("gl_FragColor = vec4(color, 1.0);",
				"gl_FragColor = vec4(mix(sample4, color, 0.5), 1.0);");
	}
}
