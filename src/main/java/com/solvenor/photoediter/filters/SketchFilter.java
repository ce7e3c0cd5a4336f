/*
 * Two entry points run in parallel. One is i0_2, which feeds a SketchTextureFilter on the sketch
 * texture; the other is an a_2 stage. A g_2 stage joins them, with the texture path in slot 0 and
 * a_2 in slot 1, to form the output. STRENGTH is the only parameter and is stored unscaled.
 */
package com.solvenor.photoediter.filters;

import android.content.Context;
import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.effects.EffectParameter;

import project.android.imageprocessing.filter.GroupFilter;
import project.android.imageprocessing.filter.blend.g_2;
import project.android.imageprocessing.filter.colour.a_2;
import project.android.imageprocessing.filter.processing.i0_2;

public class SketchFilter extends GroupFilter {

	i0_2 edgeFilter;
	
	/**
	 * Initial edge strength, handed to the edge filter in the constructor, so getParameter starts at 10.
	 */
	float strength = 10f;

	public SketchFilter(Context context){
		
		a_2 blackWhiteFilter = new a_2();

		SketchTextureFilter textureFilter = new SketchTextureFilter(context, AppResources.Drawables.sketchTexture);
		g_2 blendFilter = new g_2();
		
		// Built with the field's starting value, so the filter and getParameter agree before any
		// write.
		edgeFilter = new i0_2(1, strength);

		edgeFilter.addTarget(textureFilter);
		blackWhiteFilter.addTarget(blendFilter);
		textureFilter.addTarget(blendFilter);
		
		// Fixed slots keep the texture path as input 0 and the a_2 output as input 1, whatever
		// order frames arrive in.
		blendFilter.registerFilterLocation(textureFilter, 0);
		blendFilter.registerFilterLocation(blackWhiteFilter, 1);
		blendFilter.addTarget(this);
		
		registerInitialFilter(edgeFilter);
		registerInitialFilter(blackWhiteFilter);
		
		registerFilter(textureFilter);
		registerTerminalFilter(blendFilter);
	}
	
	@Override
	public float getParameter(String key) {
		if(key.equals(EffectParameter.STRENGTH))
			return strength;
			
		// Every other key reads 0, and setParameter ignores it.
		return 0;
	}

	@Override
	public void setParameter(String key, float value) {
		if(key.equals(EffectParameter.STRENGTH))
		{
			// The field and the edge filter are updated together so getParameter reports the last value set.
			strength = value;
			edgeFilter.Q(value);
		}
		
	}
	
}
