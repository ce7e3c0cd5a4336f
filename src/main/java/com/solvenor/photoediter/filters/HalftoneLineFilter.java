/*
 * Maps each pixel's luminance to one of four quadrants of a tiled pattern texture. It works like
 * HalftoneDotFilter but uses medium precision, keeps the bitmap's default decode config and puts
 * the darkest band below 0.18 instead of 0.25. The pattern is shared through BitmapCache by
 * resource id, uploaded on the first frame and deleted in destroy.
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

public class HalftoneLineFilter extends MultiInputFilter {
	private Bitmap patternBitmap;
	float scale;
	private int textureId;
	public HalftoneLineFilter(Context context, int resId, int scale){
		super(2);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		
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
             // This re-registers locations when the pair is missing or the source changes: the
             // source goes to 0, and this filter, which stands for the pattern, goes to 1.
             if( filterLocations.size() < 2 || !source.equals(filterLocations.get(0)) ){
                     clearRegisteredFilterLocations();
                     registerFilterLocation(source, 0);
                     registerFilterLocation(this, 1);
             }
             // textureId 0 means the pattern is not uploaded yet. destroy resets it to 0, so a
             // frame arriving after destroy uploads it again.
             if(textureId == 0) textureId = TextureHelper.loadTexture(patternBitmap);
             // The pattern texture is submitted as coming from this filter (location 1) before the
             // frame itself is passed on from its real source.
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
		// With scaling 8, each 1/8 tile of the image is stretched over a quarter of the pattern. A
		// gray of 0.3 falls in the 0.18–0.50 band and samples the quadrant offset by (0.0, 0.5).
		return "precision mediump float;\n"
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
				+ "else if (gray > 0.18)\n"
				+ "color= texture2D(u_Texture1, modi + vec2(0.0, 0.5)).rgb;\n"
				+ "else\n"
				+ "color= texture2D(u_Texture1, modi + vec2(0.5, 0.5)).rgb;\n"
				+ "gl_FragColor = vec4(color, 1.0);\n"
				+ "}\n";
	}
}
