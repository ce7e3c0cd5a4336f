/*
 * Fragment shader that turns each pixel into a dark-on-white edge mask. It reads the red channel
 * of the eight neighbours one texel away and combines them with horizontal and vertical 3x3
 * weightings. It then maps the length of that gradient through three bands to a gray level.
 */
package com.solvenor.photoediter.filters;

import project.android.imageprocessing.filter.processing.d0_2;

public class EdgeDetectFilter extends d0_2 {

	@Override
	protected String getFragmentShader() {
		// Neighbour offsets come from the u_TexelWidth and u_TexelHeight uniforms. Bands: a
		// magnitude above 0.4 becomes 0.9, so the output is 0.1; below 0.2 it becomes 0, giving
		// white; in between it is doubled, so 0.3 becomes 0.6 and the output is 0.4. Exactly 0.4
		// falls in the middle band and gives 0.2.
		return "precision mediump float;\n" +
		        "uniform sampler2D u_Texture0;\n" +
		        "varying vec2 v_TexCoord;\n"+
		        "uniform float u_TexelWidth;\n" +
		        "uniform float u_TexelHeight;\n" +
		        "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
		        "void main(){\n" +
		        "float dx = 1./720.;\n" +
		        "float dy = 1./720.;\n" +
		        "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
		        "float gray = dot(sample4, W);\n" +
		        "   vec2 up = vec2(0.0, u_TexelHeight);\n" +
		        "   vec2 right = vec2(u_TexelWidth, 0.0);\n" +
		        "   float bottomLeftIntensity = texture2D(u_Texture0, v_TexCoord - up - right).r;\n" +
		        "   float topRightIntensity = texture2D(u_Texture0, v_TexCoord + up + right).r;\n" +
		        "   float topLeftIntensity = texture2D(u_Texture0, v_TexCoord + up - right).r;\n" +
		        "   float bottomRightIntensity = texture2D(u_Texture0, v_TexCoord - up + right).r;\n" +
		        "   float leftIntensity = texture2D(u_Texture0, v_TexCoord - right).r;\n" +
		        "   float rightIntensity = texture2D(u_Texture0, v_TexCoord + right).r;\n" +
		        "   float bottomIntensity = texture2D(u_Texture0, v_TexCoord - up).r;\n" +
		        "   float topIntensity = texture2D(u_Texture0, v_TexCoord + up).r;\n" +
		        "   float h = -topLeftIntensity - 2.0 * topIntensity - topRightIntensity + bottomLeftIntensity + 2.0 * bottomIntensity + bottomRightIntensity;\n" +
		        "   float v = -bottomLeftIntensity - 2.0 * leftIntensity - topLeftIntensity + bottomRightIntensity + 2.0 * rightIntensity + topRightIntensity;\n" +
		        "   float mg = length(vec2(h, v));\n" +
		        "   if (mg > 0.4)\n" +
		        "       mg = 0.9;\n" +
		        "   else if (mg < 0.2)\n" +
		        "       mg = 0.0;\n" +
		        "   else\n" +
		        "       mg = 2.0*mg;" +
		        "   float mag = 1.0 - mg;\n" +
		        "   gl_FragColor = vec4(vec3(mag), 1.0);\n" +
		        "}\n";
	}
	
}
