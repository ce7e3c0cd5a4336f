/*
 * Turns the image into a three-tone sketch based on luminance: bright pixels become white, very
 * dark pixels black, and the middle band takes a texture from a cached bitmap mixed with the gray
 * level. The bitmap comes from BitmapCache by resource id, is uploaded lazily on the first frame
 * as the second input, and is deleted in destroy. Unlike the halftone filters it has no scale, and
 * the texture is stretched over the whole image rather than tiled.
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

public class SketchTextureFilter extends MultiInputFilter {
	private Bitmap sourceBitmap;
	private int textureId;
	public SketchTextureFilter(Context context, int resId){
		super(2);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		sourceBitmap = BitmapCache.getInstance().get(resId);
		if (sourceBitmap == null) {
			sourceBitmap = BitmapFactory.decodeResource(context.getResources(),
							resId, options);
			BitmapCache.getInstance().put(resId, sourceBitmap);
			}
	}

	// add filter input control
     @Override
     public void newTextureReady(int texture,  GLTextureOutputRenderer source, boolean isNew) {
             // Keeps the current source at location 0 and this filter, standing for the bitmap
             // texture, at location 1, re-registering both when the source changes.
             if( filterLocations.size() < 2 || !source.equals(filterLocations.get(0)) ){
                     clearRegisteredFilterLocations();
                     registerFilterLocation(source, 0);
                     registerFilterLocation(this, 1);
             }
             if(textureId == 0) textureId = TextureHelper.loadTexture(sourceBitmap);
             super.newTextureReady(textureId, this, isNew);
             super.newTextureReady(texture, source, isNew);
     }

	// clean up the additional resources used
	@Override
	public void destroy() {
		// The superclass is torn down first, and then the bitmap texture is deleted and its id
		// reset so a later frame can upload it again.
		super.destroy();
		
		if(textureId != 0) {
			int[] textures = { textureId };
			GLES20.glDeleteTextures(1, textures, 0);
			textureId = 0;
		}
	}
	@Override
	protected String getFragmentShader() {
		// Gray above 0.20 gives white and 0.05 or less gives black. In between, the lower-right
		// quarter of the texture (coordinates halved plus 0.5) is mixed with (gray, gray, gray,
		// 0.8). For gray 0.1 and texture value c, the formula reduces to 0.0125 + 0.375c, so c = 1
		// gives 0.3875.
		return "precision mediump float;\n"
				+ "uniform sampler2D u_Texture0;\n"
				+ "uniform sampler2D u_Texture1;\n"
				+ "uniform sampler2D u_Texture2;\n"
				+ "varying vec2 v_TexCoord;\n"
				+ "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
				+ "void main()\n"
				+ "{\n"
				+ "vec3 color;\n"
 				+ "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n"
 				+ "float gray = dot(sample4, W);\n"
 				+ "if (gray > 0.20)\n"
				+ "color= vec3(1.0);\n"
				
				+ "else if (gray > 0.05){\n"
				+ "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0 + 0.5, v_TexCoord.y/2.0  + 0.5)).rgb;\n"
		
				+ "vec4 color2;\n"
 				+ "vec4 color1;\n"
 				+ "color2= vec4(color, 1.0);\n"
 				+ "color1 = vec4(1.0*gray, 1.0*gray, 1.0*gray, 0.8);\n"
 				+ "color = (color1 * (color2.a * (color1 / color1.a) + (2.0 * color2 * (1.0 - (color1 / color1.a)))) + color2 * (1.0 - color1.a) + color1 * (1.0 - color2.a)).rgb;}\n"
 				+ "else\n"
 				+ "color = vec3(0.0);\n"
				+ "gl_FragColor = vec4(color, 1.0);\n"
				+ "}\n";
	}
}
