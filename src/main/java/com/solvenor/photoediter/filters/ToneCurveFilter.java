package com.solvenor.photoediter.filters;

/**
 * A tone curve on each channel: an S curve that raises contrast, or the straight line.
 */
public class ToneCurveFilter extends project.android.imageprocessing.filter.colour.w_2 {
	boolean contrast;

	/**
	 * The choice is baked into the shader source.
	 */
	public ToneCurveFilter(boolean contrast) {
		this.contrast = contrast;
	}

	@Override
	protected String getFragmentShader() {
		// smoothstep gives x*x*(3-2x): 0.25 becomes 0.15625 and 0.75 becomes 0.84375, while 0, 0.5
		// and 1 stay put.
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"varying vec2 v_TexCoord;\n" +
				"void main(){\n" +
				"   vec4 color = texture2D(u_Texture0, v_TexCoord);\n" +
				(contrast ? "   color.rgb = smoothstep(0.0, 1.0, color.rgb);\n" : "") +
				"   gl_FragColor = color;\n" +
				"}\n";
	}
}
