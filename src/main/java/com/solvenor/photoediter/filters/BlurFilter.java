/*
 * Averages nine samples taken on a 3x3 grid around each texel, spreading the taps apart by the
 * width and height given to the constructor.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;

import project.android.imageprocessing.filter.processing.d0_2;

/**
 * A 3x3 box blur whose taps lie width and height texels apart.
 */
public class BlurFilter extends d0_2 {
	/**
	 * This is the horizontal tap spacing in texels, written into the shader as a float literal;
	 * with width 2 the taps fall at -2, 0 and +2 texels.
	 */
	int width;
	int height;

	public BlurFilter(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	protected String getFragmentShader() {
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"varying vec2 v_TexCoord;\n" +
				"uniform float u_TexelWidth;\n" +
				"uniform float u_TexelHeight;\n" +
				"void main(){\n" +
				"   vec2 step = vec2(" + width + ".0 * u_TexelWidth, " + height + ".0 * u_TexelHeight);\n" +
				"   vec4 sum = vec4(0.0);\n" +
				"   for (int x = -1; x <= 1; x++)\n" +
				"       for (int y = -1; y <= 1; y++)\n" +
				"           sum += texture2D(u_Texture0, v_TexCoord + vec2(float(x), float(y)) * step);\n" +
				"   gl_FragColor = sum / 9.0;\n" +
				"}\n";
	}
}
