/*
 * Replaces each pixel with a cell of a pattern image chosen by the pixel's luminance. The pattern
 * bitmap comes from BitmapCache by resource id and is decoded and cached on a miss. It is uploaded
 * as a texture on the first frame, fed beside every frame as the second input, and deleted in
 * destroy.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.solvenor.photoediter.utils.BitmapCache;

import glutils.TextureHelper;
import project.android.imageprocessing.filter.MultiInputFilter;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class HalftoneDotFilter extends MultiInputFilter {
	private Bitmap patternBitmap;
	float scale;
	private int textureId;
	public HalftoneDotFilter(Context context, int resId, int scale){
		super(2);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false keeps the resource's stored pixel size. These options apply only on a
		// cache miss, so a bitmap already cached under resId keeps the config it was first decoded
		// with.
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		patternBitmap = BitmapCache.getInstance().get(resId);
		if (patternBitmap == null) {
				patternBitmap = BitmapFactory.decodeResource(context.getResources(),
							resId, options);
				BitmapCache.getInstance().put(resId, patternBitmap);
			}
		this.scale = scale;
	}

	// add filter input control
     @Override
     public void newTextureReady(int texture,  GLTextureOutputRenderer source, boolean isNew) {
             // Whenever no pair is registered yet or a different source arrives, the source goes
             // to location 0 and this filter to location 1. That matches the shader, which reads
             // the image from u_Texture0 and the pattern from u_Texture1.
             if( filterLocations.size() < 2 || !source.equals(filterLocations.get(0)) ){
                     clearRegisteredFilterLocations();
                     registerFilterLocation(source, 0);
                     registerFilterLocation(this, 1);
             }
             if(textureId == 0) textureId = TextureHelper.loadTexture(patternBitmap);
             super.newTextureReady(textureId, this, isNew);
             super.newTextureReady(texture, source, isNew);
     }

	// clean up the additional resources used
	@Override
	public void destroy() {
		super.destroy();
		
		if(textureId != 0) {
			int[] textures = { textureId };
			GLES20.glDeleteTextures(1, textures, 0);
			textureId = 0;
		}
	}

	// picks one quadrant of the pattern texture depending on the brightness
	@Override
	protected String getFragmentShader() {
		// scale is a float, so it is inlined as a literal such as 4.0. With scaling 4 and x = 0.3,
		// mod(0.3, 0.25) = 0.05, times 4 and halved gives 0.1, so each 1/scaling cell maps into
		// one half-size quadrant. The gray thresholds 0.75, 0.50 and 0.25 pick that quadrant's
		// offset.
		return "precision highp float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform sampler2D u_Texture1;\n"
				+ "uniform sampler2D u_Texture2;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const float scaling ="+scale+";\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "void main()\n"
				+ "{\n"
				+ "vec3 color;\n"
 				+ "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n"
 				+ "float gray = dot(sample4, W);\n"
 				+ "vec2 modi = mod(vec2(v_TexCoord.x, v_TexCoord.y), vec2(1.0/scaling))*scaling/2.0;\n"
				+ "if(gray > 0.75)\n"
				+ "color= texture2D(u_Texture1, modi).rgb;\n"
				+ "else if (gray > 0.50)\n"
				+ "color= texture2D(u_Texture1, modi + vec2(0.5, 0.0)).rgb;\n"
				+ "else if (gray > 0.25)\n"
				+ "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n"
				+ "else\n"
				+ "color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n"
				+ "gl_FragColor = vec4(color, 1.0);\n"
				+ "}\n";
	}
}
