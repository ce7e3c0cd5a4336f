package com.solvenor.catcamera.commom;

/**
 * The built-in filters as CGE configs, and the config that applies a downloaded lookup table.
 */
public class AppConstants {
    /** Followed by the name of a lookup-table file in the app's files folder. */
    public static final String FILTER_PATH_PREFIX = "@adjust lut ";

    /**
     * Paired by index with FILTER_CONFIGS. Both arrays must keep the same length and order,
     * because EffectActivity reads them with one shared index.
     */
    public static final String[] FILTER_NAMES = {
            "Original", "Bright", "Contrast", "Vivid", "Mono", "Warm", "Cool", "Sharp"
    };

    /** The CGE config of each filter in FILTER_NAMES, at the same index. */
    public static final String[] FILTER_CONFIGS = {
            "",
            "@adjust brightness 0.2",
            "@adjust contrast 1.4",
            "@adjust saturation 1.6",
            "@adjust saturation 0",
            "@adjust whitebalance 0.3 1",
            "@adjust whitebalance -0.3 1",
            "@adjust sharpen 2"
    };
}
