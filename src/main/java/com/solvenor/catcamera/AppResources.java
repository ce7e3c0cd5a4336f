/*
 * Keeps resource ids grouped by kind in static nested classes, so code elsewhere in the app names,
 * for example, AppResources.LayoutRes.item_overlay or AppResources.IdRes.image_icon instead of
 * going to R. Every field is a static final int holding the matching R entry, except
 * Styleable.ItemTool, which is an int array. Nothing is computed here. Adding a resource for such
 * callers means adding a field in the nested class of its kind that points at the right R entry.
 */
package com.solvenor.catcamera;

/**
 * The editing kit's resource ids by kind. Each field is the R field of its name; names in camel
 * case stand for the resource files in snake case, as aapt requires. StringRes names R in full,
 * since it holds a string named R.
 */
public final class AppResources {
    /**
     * Layout ids used for inflation, as OverlayAdapter and CategoryAdapter do for their rows.
     * Layouts are file-based resources with lowercase names, so a field name may differ from the
     * R.layout name it points at.
     */
    public static final class LayoutRes {
        /**
         * The camel-case fields turn each underscore-separated word into a capital: itemToolLayout
         * points at item_tool_layout.
         */
        public static final int itemToolLayout = R.layout.item_tool_layout;
        public static final int photoEditorToolsLayout = R.layout.photo_editor_tools_layout;
        public static final int imageDetailToolsLayout = R.layout.image_detail_tools_layout;
        public static final int frameToolsLayout = R.layout.frame_tools_layout;
        public static final int freeStyleToolsLayout = R.layout.free_style_tools_layout;
        public static final int transformToolsLayout = R.layout.transform_tools_layout;
        public static final int textInsertLayout = R.layout.text_insert_layout;
        /**
         * From this field on, names repeat the R.layout name exactly.
         */
        public static final int dialog_loading = R.layout.dialog_loading;
        public static final int dialog_font_picker = R.layout.dialog_font_picker;
        public static final int item_font = R.layout.item_font;
        public static final int item_icon_list = R.layout.item_icon_list;
        public static final int item_ratio = R.layout.item_ratio;
        public static final int item_filter = R.layout.item_filter;
        /**
         * CategoryAdapter inflates each category row from this layout and looks up
         * IdRes.image_icon and IdRes.text_category_name inside it.
         */
        public static final int item_sticker_category = R.layout.item_sticker_category;
        public static final int item_sticker_icon = R.layout.item_sticker_icon;
        /**
         * OverlayAdapter inflates each overlay row from this layout and looks up IdRes.image_icon
         * and IdRes.frame_selected inside it.
         */
        public static final int item_overlay = R.layout.item_overlay;
        public static final int bottom_detail_bar = R.layout.bottom_detail_bar;
        public static final int collageToolsLayout = R.layout.collage_tools_layout;
        /**
         * The field keeps a capital letter while the layout name is lowercase, because file-based
         * resource names allow no capitals.
         */
        public static final int M = R.layout.m;
        public static final int fragment_text_edit = R.layout.fragment_text_edit;
        // paste photo
        public static final int item_background = R.layout.item_background;
        public static final int item_image_uri = R.layout.item_image_uri;
        // collage
        public static final int fragment_color = R.layout.fragment_color;
        public static final int item_color = R.layout.item_color;
        public static final int fragment_overlay = R.layout.fragment_overlay;
        public static final int fragment_sticker = R.layout.fragment_sticker;
        public static final int fragment_image_detail = R.layout.fragment_image_detail;
        // frames
        public static final int fragment_image_detail_tools = R.layout.fragment_image_detail_tools;
        public static final int fragment_transparency = R.layout.fragment_transparency;
        public static final int fragment_frame_grid = R.layout.fragment_frame_grid;
    }

    /**
     * View ids for findViewById. Ids are declared as values in XML rather than as files, so they
     * may keep capitals. Every field here, including the mixed-case ones, matches its R.id name
     * exactly.
     */
    public static final class IdRes {
        public static final int title = R.id.title;
        public static final int icon = R.id.icon;
        public static final int container = R.id.container;
        public static final int fit = R.id.fit;
        public static final int brush = R.id.brush;
        public static final int text = R.id.text;
        public static final int overlay = R.id.overlay;
        public static final int filter = R.id.filter;
        public static final int transform = R.id.transform;
        public static final int sticker = R.id.sticker;
        public static final int changePhoto = R.id.changePhoto;
        public static final int toTop = R.id.toTop;
        public static final int effect = R.id.effect;
        public static final int crop = R.id.crop;
        public static final int flipHor = R.id.flipHor;
        public static final int flipVer = R.id.flipVer;
        public static final int zoomIn = R.id.zoomIn;
        public static final int zoomOut = R.id.zoomOut;
        public static final int rotate = R.id.rotate;
        public static final int photoFrames = R.id.photoFrames;
        public static final int background = R.id.background;
        public static final int draw = R.id.draw;
        public static final int share = R.id.share;
        public static final int feedback = R.id.feedback;
        public static final int ads = R.id.ads;
        public static final int addMore = R.id.addMore;
        public static final int ratio = R.id.ratio;
        public static final int border = R.id.border;
        public static final int transformRotate = R.id.transformRotate;
        public static final int layout = R.id.layout;
        public static final int corner = R.id.corner;
        public static final int shapeColor = R.id.shapeColor;
        public static final int progress_bar = R.id.progress_bar;
        public static final int image_preview = R.id.image_preview;
        public static final int text_status = R.id.text_status;
        public static final int button_close = R.id.button_close;
        public static final int native_ad_view = R.id.native_ad_view;
        public static final int recycler_view_fonts = R.id.recycler_view_fonts;
        public static final int text_font_name = R.id.text_font_name;
        public static final int image_font_check = R.id.image_font_check;
        public static final int id = R.id.id;
        public static final int img_icon = R.id.img_icon;
        public static final int img_ratio = R.id.img_ratio;
        public static final int tv_ratio = R.id.tv_ratio;
        public static final int layout_ratio = R.id.layout_ratio;
        public static final int img_filter = R.id.img_filter;
        public static final int tv_filter_name = R.id.tv_filter_name;
        public static final int tv_pro = R.id.tv_pro;
        /**
         * OverlayAdapter shows this view only on the row at its selected position and sets it to
         * GONE on every other row.
         */
        public static final int frame_selected = R.id.frame_selected;
        /**
         * Both the overlay row and the sticker category row contain this id. Each adapter looks it
         * up inside its own inflated row, so the shared name does not clash.
         */
        public static final int image_icon = R.id.image_icon;
        /**
         * CategoryAdapter writes the category name into this view.
         */
        public static final int text_category_name = R.id.text_category_name;
        public static final int bar_left = R.id.bar_left;
        public static final int bar_title = R.id.bar_title;
        public static final int bar_right = R.id.bar_right;
        public static final int K9 = R.id.K9;
        public static final int mc = R.id.mc;
        public static final int H3 = R.id.H3;
        public static final int W1 = R.id.W1;
        public static final int H4 = R.id.H4;
        public static final int i5 = R.id.i5;
        public static final int V8 = R.id.V8;
        public static final int c5 = R.id.c5;
        public static final int b3 = R.id.b3;
        public static final int vb = R.id.vb;
        public static final int c9 = R.id.c9;
        public static final int g6 = R.id.g6;
        public static final int n6 = R.id.n6;
        public static final int k1 = R.id.k1;
        public static final int P3 = R.id.P3;
        public static final int Y1 = R.id.Y1;
        public static final int U8 = R.id.U8;
        public static final int qd = R.id.qd;
        public static final int Oc = R.id.Oc;
        public static final int o6 = R.id.o6;
        public static final int S5 = R.id.S5;
        public static final int confirm_button = R.id.confirm_button;
        public static final int text_color_icon = R.id.text_color_icon;
        public static final int background_color_icon = R.id.background_color_icon;
        public static final int font_button = R.id.font_button;
        public static final int shadow_icon = R.id.shadow_icon;
        public static final int btn_bold = R.id.btn_bold;
        public static final int strike_icon = R.id.strike_icon;
        public static final int italic_icon = R.id.italic_icon;
        public static final int underline_icon = R.id.underline_icon;
        public static final int align_left_icon = R.id.align_left_icon;
        public static final int align_center_icon = R.id.align_center_icon;
        public static final int align_right_icon = R.id.align_right_icon;
        public static final int text_input = R.id.text_input;
        // paste photo
        public static final int image_background = R.id.image_background;
        public static final int image_photo = R.id.image_photo;
        public static final int image_checkerboard = R.id.image_checkerboard;
        // collage
        public static final int btn_close = R.id.btn_close;
        public static final int recycler_color = R.id.recycler_color;
        public static final int img_close = R.id.img_close;
        public static final int img_color = R.id.img_color;
        public static final int seek_bar = R.id.seek_bar;
        public static final int recycler_overlay = R.id.recycler_overlay;
        public static final int text_value = R.id.text_value;
        public static final int recycler_sticker = R.id.recycler_sticker;
        public static final int recycler_category = R.id.recycler_category;
        public static final int image_detail_tools_view = R.id.image_detail_tools_view;
        // frames
        public static final int fragment_container = R.id.fragment_container;
        public static final int recycler_frame = R.id.recycler_frame;
    }

    /**
     * A field's scope is the whole class body, and Java resolves a simple name to a variable
     * before a type. Inside this class, a bare R.string, even above the declaration of the int
     * field R, would mean a member of that int and fail to compile. The full package name reaches
     * the generated class instead.
     */
    public static final class StringRes {
        /**
         * Strings are value resources, so their names keep their case and each field repeats its
         * R.string name unchanged.
         */
        public static final int SHARE_SUBJECT = com.solvenor.catcamera.R.string.SHARE_SUBJECT;
        public static final int SHARE_CHOOSER_TITLE = com.solvenor.catcamera.R.string.SHARE_CHOOSER_TITLE;
        public static final int fit = com.solvenor.catcamera.R.string.fit;
        public static final int unfit = com.solvenor.catcamera.R.string.unfit;
        public static final int status_success = com.solvenor.catcamera.R.string.status_success;
        public static final int status_failure = com.solvenor.catcamera.R.string.status_failure;
        public static final int status_network_error = com.solvenor.catcamera.R.string.status_network_error;
        public static final int status_retry = com.solvenor.catcamera.R.string.status_retry;
        public static final int ratio_free = com.solvenor.catcamera.R.string.ratio_free;
        public static final int layout = com.solvenor.catcamera.R.string.layout;
        public static final int ratio = com.solvenor.catcamera.R.string.ratio;
        public static final int border = com.solvenor.catcamera.R.string.border;
        public static final int corner = com.solvenor.catcamera.R.string.corner;
        public static final int photo_frames = com.solvenor.catcamera.R.string.photo_frames;
        public static final int filter = com.solvenor.catcamera.R.string.filter;
        public static final int background = com.solvenor.catcamera.R.string.background;
        public static final int shape_color = com.solvenor.catcamera.R.string.shape_color;
        public static final int sticker = com.solvenor.catcamera.R.string.sticker;
        public static final int draw = com.solvenor.catcamera.R.string.draw;
        public static final int text = com.solvenor.catcamera.R.string.text;
        public static final int tools = com.solvenor.catcamera.R.string.tools;
        public static final int effect = com.solvenor.catcamera.R.string.effect;
        public static final int brush = com.solvenor.catcamera.R.string.brush;
        public static final int transform = com.solvenor.catcamera.R.string.transform;
        public static final int overlay = com.solvenor.catcamera.R.string.overlay;
        public static final int add_more = com.solvenor.catcamera.R.string.add_more;
        public static final int Y5 = com.solvenor.catcamera.R.string.Y5;
        public static final int l5 = com.solvenor.catcamera.R.string.l5;
        public static final int k5 = com.solvenor.catcamera.R.string.k5;
        public static final int b1 = com.solvenor.catcamera.R.string.b1;
        public static final int m0 = com.solvenor.catcamera.R.string.m0;
        public static final int S = com.solvenor.catcamera.R.string.S;
        /**
         * This is the int field that hides the generated R class everywhere inside StringRes.
         */
        public static final int R = com.solvenor.catcamera.R.string.R;
        public static final int P = com.solvenor.catcamera.R.string.P;
        public static final int m5 = com.solvenor.catcamera.R.string.m5;
        public static final int a = com.solvenor.catcamera.R.string.a;
        public static final int r0 = com.solvenor.catcamera.R.string.r0;
        public static final int u5 = com.solvenor.catcamera.R.string.u5;
        public static final int r1 = com.solvenor.catcamera.R.string.r1;
        public static final int o1 = com.solvenor.catcamera.R.string.o1;
        public static final int u1 = com.solvenor.catcamera.R.string.u1;
        public static final int n5 = com.solvenor.catcamera.R.string.n5;
        public static final int J = com.solvenor.catcamera.R.string.J;
        public static final int O5 = com.solvenor.catcamera.R.string.O5;
        public static final int h2 = com.solvenor.catcamera.R.string.h2;
        public static final int g2 = com.solvenor.catcamera.R.string.g2;
        public static final int i2 = com.solvenor.catcamera.R.string.i2;
        public static final int V = com.solvenor.catcamera.R.string.V;
        public static final int e5 = com.solvenor.catcamera.R.string.e5;
        public static final int f2 = com.solvenor.catcamera.R.string.f2;
        public static final int F4 = com.solvenor.catcamera.R.string.F4;
    }

    /**
     * Color resource ids. Callers must resolve one to a color through the resources before drawing
     * with it, because the int here is an id, not an ARGB value.
     */
    public static final class ColorRes {
        public static final int color_selected = R.color.color_selected;
        public static final int g0 = R.color.g0;
        // paste photo
        public static final int background_locked_tint = R.color.background_locked_tint;
    }

    /**
     * Drawable ids. Drawables are file-based, so camel-case fields such as fitIcon point at
     * lowercase names such as fit_icon.
     */
    public static final class DrawableRes {
        public static final int fitIcon = R.drawable.fit_icon;
        public static final int unfitIcon = R.drawable.unfit_icon;
        public static final int ic_cat_face = R.drawable.ic_cat_face;
        public static final int ic_dog_face = R.drawable.ic_dog_face;
        public static final int ic_default = R.drawable.ic_default;
        /**
         * The capital in the field name maps to a lowercase drawable name, following the same rule
         * as layouts.
         */
        public static final int G2 = R.drawable.g2;
        public static final int e3 = R.drawable.e3;
        // paste photo
        public static final int background_thumb_default = R.drawable.background_thumb_default;
        // collage
        public static final int ic_close = R.drawable.ic_close;
        public static final int ic_sticker_default = R.drawable.ic_sticker_default;
    }

    /**
     * Ids of array resources declared in values XML. Each id stands for a whole array, which is
     * read through the resources.
     */
    public static final class ArrayResources {
        public static final int item_names = R.array.item_names;
        public static final int item_icons = R.array.item_icons;
        public static final int c = R.array.c;
        // collage
        public static final int sticker_category_icons = R.array.sticker_category_icons;
    }

    /**
     * Menu ids for menu inflation. Menus are file-based, so the name is lowercase.
     */
    public static final class MenuRes {
        public static final int d = R.menu.d;
    }

    /**
     * An attribute set and its indexes. obtainStyledAttributes takes ItemTool and returns a
     * TypedArray in the same order. Each ItemTool_ int is a position in that array, not an
     * attribute id, so it is used as the index when reading, say, the item title.
     */
    public static final class Styleable {
        public static final int[] ItemTool = R.styleable.ItemTool;
        public static final int ItemTool_itemTitle = R.styleable.ItemTool_itemTitle;
        public static final int ItemTool_itemIcon = R.styleable.ItemTool_itemIcon;
        public static final int ItemTool_itemBackgroundColor = R.styleable.ItemTool_itemBackgroundColor;
    }
}
