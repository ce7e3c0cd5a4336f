/*
 * Gathers R constants of the photo editor into nested classes by resource kind, so callers write
 * AppResources.Ids.toolbar instead of R.id.toolbar. Each field copies one R field, and nothing is
 * computed.
 */
package com.solvenor.photoediter;

/**
 * The photo editor's resource ids by kind. Each field is the R field of its name; names in camel
 * case stand for the resource files in snake case, as aapt requires.
 */
public final class AppResources {
    /**
     * Renaming a view id in a layout means changing the matching line here too; otherwise the R
     * field no longer exists and the build fails.
     */
    public static final class Ids {
        public static final int root_layout = R.id.root_layout;
        public static final int toolbar = R.id.toolbar;
        public static final int progress_bar = R.id.progress_bar;
        public static final int native_view = R.id.native_view;
        public static final int frame_container = R.id.frame_container;
        public static final int image_view = R.id.image_view;
        public static final int btn_home = R.id.btn_home;
        public static final int btn_share = R.id.btn_share;
        public static final int btn_open = R.id.btn_open;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_path = R.id.tv_path;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_size = R.id.tv_size;
        public static final int tv_resolution = R.id.tv_resolution;
        public static final int tv_mime_type = R.id.tv_mime_type;
        public static final int btn_close = R.id.btn_close;
    }

    public static final class Strings {
        public static final int image_saved = R.string.image_saved;
        public static final int ok = R.string.ok;
        public static final int save_failed = R.string.save_failed;
    }

    public static final class Layouts {
        public static final int activity_done = R.layout.activity_done;
        public static final int dialog_image_detail = R.layout.dialog_image_detail;
    }

    public static final class Raw {
        /**
         * This raw resource id can be read as bytes through ResourceLoader.load, which takes a raw
         * resource id.
         */
        public static final int lookupTable = R.raw.lookup_table;
    }

    /**
     * These two textures are the ones the FilterEffect classes pass to their texture-based
     * filters, for example halftoneTexture in FilterEffect01 and sketchTexture in FilterEffect02.
     */
    public static final class Drawables {
        public static final int sketchTexture = R.drawable.sketch_texture;
        public static final int halftoneTexture = R.drawable.halftone_texture;
    }
}
