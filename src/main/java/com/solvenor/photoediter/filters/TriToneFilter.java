/*
 * Posterizes each pixel to one of three colours according to its luminance. Colours are held as
 * float triples in 0 to 255. They are uploaded as vec3 uniforms on every pass and divided by 255
 * in the shader. Uniform locations are looked up once after the program is built. The setters
 * change the arrays in place, so the next pass picks up the new values.
 */
package com.solvenor.photoediter.filters;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;

public class TriToneFilter extends BasicFilter {
    private int lightColourLocation;
    private int mediumColourLocation;
    private int darkColourLocation;

    private static final String LIGHT_COLOUR_UNIFORM = "u_LightColour";
	private static final String MEDIUM_COLOUR_UNIFORM = "u_MediumColour";
	private static final String DARK_COLOUR_UNIFORM = "u_DarkColour";

	/**
	 * The getters return these live arrays, and the second constructor stores the caller's arrays
	 * as given, so outside changes reach the shader. Each array needs at least three elements, or
	 * passShaderValues throws ArrayIndexOutOfBoundsException.
	 */
	private float[] lightColour;
	private float[] mediumColour;
	private float[] darkColour;
	
	public TriToneFilter(){
		super();
		// Default light is white, 255 on each channel.
		lightColour = new float[] {255f, 255f, 255f};
		mediumColour = new float[] {215f, 26f, 33f};
		darkColour = new float[] {1f, 48f, 76f};
	}

	/**
	 * No copy or length check is made; the arrays passed in are used directly.
	 */
	public TriToneFilter(float[] lightColour, float[] mediumColour, float[] darkColour){
		super();
		this.lightColour = lightColour;
		this.mediumColour = mediumColour;
		this.darkColour = darkColour;
	}
	
	public float[] getDarkColour() {
		return this.darkColour;
	}
	
	public float[] getLightColour() {
		return this.lightColour;
	}
	
	public float[] getMediumColour() {
		return this.mediumColour;
	}
	
    /**
     * Values are written in place with no range check. Anything outside 0 to 255 gives shader
     * components outside 0 to 1, for example 128 becomes about 0.502.
     */
    public void setDarkColour(int r, int g, int b) {
    	darkColour[0] = r;
    	darkColour[1] = g;
    	darkColour[2] = b;    	
	}
    
	public void setLightColour(int r, int g, int b) {
	    lightColour[0] = r;
	    lightColour[1] = g;
	    lightColour[2] = b;
	}

	public void setMediumColour(int r, int g, int b) {
		mediumColour[0] = r;
		mediumColour[1] = g;
		mediumColour[2] = b;
	}
	
	@Override
	protected String getFragmentShader() {
		// Bands: luminance below 0.25 uses dark, 0.25 up to 0.4 uses medium, and 0.4 or more uses
		// light. Mid gray 0.5 on every channel has luminance 0.5 and becomes light. A pixel with
		// luminance 0.1 becomes the default dark (1, 48, 76), about (0.004, 0.188, 0.298).
		return "precision mediump float;\n" +
				"uniform sampler2D u_Texture0;\n" +
				"varying vec2 v_TexCoord;\n" +
				"uniform vec3 u_LightColour;\n" +
				"uniform vec3 u_MediumColour;\n" +
				"uniform vec3 u_DarkColour;\n" +
				"vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
				"void main(){\n" +
				   "   vec3 color = texture2D(u_Texture0,v_TexCoord).rgb;\n" +
				   "   float gray = dot(color, luminanceWeighting);\n" +
				   "   vec3 light = u_LightColour;\n" +
				   "   vec3 medium = u_MediumColour;\n" +
				   "   vec3 dark = u_DarkColour;\n" +
				"if(gray < 0.25)\n" +
				"color = vec3(dark[0]/255., dark[1]/255., dark[2]/255.);\n" +
				"else if(gray >= 0.25 && gray < 0.4)\n" +
				"color = vec3(medium[0]/255., medium[1]/255., medium[2]/255.);\n" +
				"else \n" +
				"color = vec3(light[0]/255., light[1]/255., light[2]/255.);\n" +
				"gl_FragColor = vec4(color, 1.0);\n" +
				"}\n";
	}
	
	@Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // super.initShaderHandles() runs first because the program handle must exist before
        // uniform locations can be looked up.
        lightColourLocation = GLES20.glGetUniformLocation(programHandle, LIGHT_COLOUR_UNIFORM);
        // These names must match the uniform declarations in the shader text exactly, or the
        // lookup returns -1.
        mediumColourLocation = GLES20.glGetUniformLocation(programHandle, MEDIUM_COLOUR_UNIFORM);
        darkColourLocation = GLES20.glGetUniformLocation(programHandle, DARK_COLOUR_UNIFORM);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        // All three colours are re-sent on every pass, so a setter call takes effect on the next
        // frame.
        GLES20.glUniform3f(lightColourLocation, lightColour[0], lightColour[1], lightColour[2]);	
        GLES20.glUniform3f(mediumColourLocation, mediumColour[0], mediumColour[1], mediumColour[2]);
        GLES20.glUniform3f(darkColourLocation, darkColour[0], darkColour[1], darkColour[2]);

    }
}
