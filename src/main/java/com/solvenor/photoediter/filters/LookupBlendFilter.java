/*
 * Two-input filter that replaces each pixel with a texel from a 2x2 atlas bitmap, with the
 * quadrant chosen by the pixel's luminance. The bitmap is decoded once per drawable id and shared
 * through BitmapCache. It becomes a GL texture lazily, inside the first frame callback, and
 * destroy deletes it. Each frame is paired with that texture by feeding both to the
 * MultiInputFilter base, the frame in slot 0 and the atlas in slot 1.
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

public class LookupBlendFilter extends MultiInputFilter {

	private Bitmap bitmap;
    private int textureId;

	public LookupBlendFilter(Context context, int drawableId) {
		// Two inputs: the incoming frame and the atlas texture.
		super(2);
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;	// No pre-scaling
        // The options apply only on a cache miss. RGB_565 stores 16 bits per pixel and has no
        // alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        
    	// A cache hit reuses a bitmap already decoded for this drawable id; a miss decodes it and
    	// stores it for later instances.
    	bitmap = BitmapCache.getInstance().get(drawableId);
		if(bitmap == null){
			bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
			BitmapCache.getInstance().put(drawableId, bitmap);
		}
	}
	
	@Override
	public void newTextureReady(
            int texture, 
            GLTextureOutputRenderer source,
            boolean newData) {
        // If fewer than two inputs are registered, or slot 0 is not this source, registration is
        // reset so the frame sits in slot 0 and the atlas in slot 1.
        if(filterLocations.size() < 2 ||  !source.equals(filterLocations.get(0)) ) {
        	clearRegisteredFilterLocations();
        	registerFilterLocation(source, 0);
        	registerFilterLocation(this, 1);
        }
        // GL never hands out 0 as a texture name, so 0 means not yet loaded. The load happens
        // here, on the rendering path, rather than in the constructor.
        if(textureId == 0)
            textureId = TextureHelper.loadTexture(this.bitmap);
        // The atlas goes in under this, matching the slot-1 registration, and then the frame goes
        // in under its real source for slot 0.
        super.newTextureReady(textureId, this, newData);
        super.newTextureReady(texture, source, newData);
	}
	
	@Override
    public void destroy() {
		super.destroy();
        // Resetting to 0 lets a later frame reload the texture. The bitmap itself stays in the
        // cache.
        if(textureId != 0){
            int[] texture = new int[1];
            texture[0] = textureId;
            GLES20.glDeleteTextures(1, texture, 0);
            textureId = 0;
        }
    }
    
    @Override
	protected String getFragmentShader() {
		// Texture coordinates are halved, so each quadrant spans the whole frame. A gray above 0.6
		// uses the top-left quadrant, 0.4 to 0.6 shifts x by 0.5, 0.2 to 0.4 shifts y by 0.5, and
		// lower values shift both. For example, gray 0.5 at (0.2, 0.8) samples (0.6, 0.4).
		return "precision mediump float;\n" +
        "uniform sampler2D u_Texture0;\n" +
        "uniform sampler2D u_Texture1;\n" +
        "uniform sampler2D u_Texture2;\n" +
        "varying vec2 v_TexCoord;\n" +
        "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
        "void main()\n" +
        "{\n" +
        "vec3 color;\n" +
        "vec3 sample4 = texture2D(u_Texture0, vec2(v_TexCoord.x, v_TexCoord.y)).rgb;\n" +
        "float gray = dot(sample4, W);\n" +
        "if(gray > 1.0)\n" +
        "color = vec3(1.0);\n" +
        "else if (gray > 0.60)\n" +

        "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0, v_TexCoord.y/2.0)).rgb;\n" +
        "else if (gray > 0.40)\n" +
        "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0 + 0.5, v_TexCoord.y/2.0)).rgb;\n" +
        "else if (gray > 0.20)\n" +
        "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0, v_TexCoord.y/2.0 + 0.5)).rgb;\n" +
        "else\n" +
        "color= texture2D(u_Texture1, vec2(v_TexCoord.x/2.0 + 0.5, v_TexCoord.y/2.0  + 0.5)).rgb;\n" +
        "gl_FragColor = vec4(color, 1.0);\n" +
        "}\n";
	}
	
}
