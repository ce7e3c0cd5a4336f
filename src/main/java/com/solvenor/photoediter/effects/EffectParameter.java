package com.solvenor.photoediter.effects;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * An effect of the filter screen: a filter graph of the filters package and the keys of the
 * parameters it offers. Each key gets a slider that starts at the filter's value and sets it.
 */
public class EffectParameter {
    public static final String SATURATION = "Saturation";
    public static final String RADIUS = "Radius";
    public static final String DARKNESS = "Darkness";
    public static final String STRENGTH = "Strength";
    public static final String INTENSITY = "Intensity";
    public static final String COLOUR = "Colour";
    public static final String LEVELS = "Levels";

    /** The edge stages of ComposedEffectFilter. */
    public static final int TYPE_SOFTEN = 0;
    public static final int TYPE_HALFTONE = 1;
    /**
     * Passed like the two above as ComposedEffectFilter's stage argument.
     */
    public static final int TEXTURE = 2;

    /** The sliders' top; every key's value lies between 0 and this. */
    static final int MAX_VALUE = 20;

    private final BasicFilter filter;
    private final String[] keys;

    /**
     * Without keys there are no sliders, and the filter keeps its own values.
     */
    public EffectParameter(BasicFilter filter, String... keys) {
        this.filter = filter;
        this.keys = keys;
    }

    public BasicFilter getFilter() {
        return filter;
    }

    public int getParameterCount() {
        return keys.length;
    }

    /** A label and a slider for each key. */
    public void addOptionViews(Context context, LinearLayout container) {
        for (String key : keys) {
            TextView label = new TextView(context);
            label.setText(key);
            SeekBar slider = new SeekBar(context);
            slider.setMax(MAX_VALUE);
            // Set before the listener is attached, so building the views writes nothing back. The
            // SeekBar clamps to 0..MAX_VALUE, and 7.6 shows as 8.
            slider.setProgress(Math.round(filter.getParameter(key)));
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Also fires on programmatic changes. The filter only ever receives whole
                    // steps from 0 to 20.
                    filter.setParameter(key, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Two views per key, label then slider, in key order.
            container.addView(label);
            container.addView(slider);
        }
    }
}
