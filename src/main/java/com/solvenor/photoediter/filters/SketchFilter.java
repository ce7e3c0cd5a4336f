package com.solvenor.photoediter.filters;

import android.content.Context;
import com.solvenor.photoediter.AppResources;
import com.solvenor.photoediter.effects.EffectParameter;

/**
 * Edge pass feeds a sketch texture, which is blended with a black-and-white copy. Only STRENGTH is
 * adjustable.
 */
public class SketchFilter extends project.android.imageprocessing.filter.f_2 {

	project.android.imageprocessing.filter.processing.i0_2 edgeFilter;
	
	/**
	 * Initial edge strength, handed to the edge filter in the constructor, so K starts at 10.
	 */
	float strength = 10f;

	public SketchFilter(Context context){
		
		project.android.imageprocessing.filter.colour.a_2 blackWhiteFilter = new project.android.imageprocessing.filter.colour.a_2();

		SketchTextureFilter textureFilter = new SketchTextureFilter(context, AppResources.Drawables.sketchTexture);
		project.android.imageprocessing.filter.blend.g_2 blendFilter = new project.android.imageprocessing.filter.blend.g_2();
		
		edgeFilter = new project.android.imageprocessing.filter.processing.i0_2(1, strength);

		edgeFilter.D(textureFilter);
		blackWhiteFilter.D(blendFilter);
		textureFilter.D(blendFilter);
		
		blendFilter.S(textureFilter, 0);
		blendFilter.S(blackWhiteFilter, 1);
		blendFilter.D(this);
		
		R(edgeFilter);
		R(blackWhiteFilter);
		
		Q(textureFilter);
		S(blendFilter);
	}
	
	@Override
	public float K(String key) {
		// STRENGTH is reported raw, with no scaling, unlike the glow filters.
		if(key.equals(EffectParameter.STRENGTH))
			return strength;
			
		// Every other key reads as 0.
		return 0;
	}

	@Override
	public void O(String key, float value) {
		if(key.equals(EffectParameter.STRENGTH))
		{
			// The field and the edge filter are updated together so K reports the last value set.
			strength = value;
			edgeFilter.Q(value);
		}
		
	}
	
}
