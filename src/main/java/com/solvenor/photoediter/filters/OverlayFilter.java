package com.solvenor.photoediter.filters;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * A soft light to lay over the picture: white at the centre, fading towards the corners.
 */
public class OverlayFilter extends BasicFilter {

	@Override
	protected String getFragmentShader() {
		// The input texture is never sampled. The corners lie about 0.707 from the centre, so they
		// stay near 0.29 grey.
		return "precision mediump float;\n" +
				"varying vec2 v_TexCoord;\n" +
				"void main(){\n" +
				"   float light = 1.0 - distance(v_TexCoord, vec2(0.5));\n" +
				"   gl_FragColor = vec4(vec3(light), 1.0);\n" +
				"}\n";
	}
}
