package com.solvenor.catcamera;

/**
 * The editing kit's resource ids by kind. Each field is the R field of its name; names in camel
 * case stand for the resource files in snake case, as aapt requires.
 */
public final class AppResources {
    public static final class LayoutRes {
        public static final int itemToolLayout = R.layout.item_tool_layout;
        public static final int photoEditorToolsLayout = R.layout.photo_editor_tools_layout;
        public static final int imageDetailToolsLayout = R.layout.image_detail_tools_layout;
        public static final int frameToolsLayout = R.layout.frame_tools_layout;
        public static final int freeStyleToolsLayout = R.layout.free_style_tools_layout;
        public static final int transformToolsLayout = R.layout.transform_tools_layout;
        public static final int textInsertLayout = R.layout.text_insert_layout;
        public static final int dialog_loading = R.layout.dialog_loading;
        public static final int dialog_font_picker = R.layout.dialog_font_picker;
        public static final int item_font = R.layout.item_font;
        public static final int item_icon_list = R.layout.item_icon_list;
        public static final int item_ratio = R.layout.item_ratio;
        public static final int item_filter = R.layout.item_filter;
        public static final int item_sticker_category = R.layout.item_sticker_category;
        public static final int item_sticker_icon = R.layout.item_sticker_icon;
        public static final int item_overlay = R.layout.item_overlay;
        public static final int bottom_detail_bar = R.layout.bottom_detail_bar;
        public static final int collageToolsLayout = R.layout.collage_tools_layout;
        // paste photo
        public static final int item_background = R.layout.item_background;
        public static final int item_image_uri = R.layout.item_image_uri;
    }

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
        public static final int frame_selected = R.id.frame_selected;
        public static final int image_icon = R.id.image_icon;
        public static final int text_category_name = R.id.text_category_name;
        public static final int bar_left = R.id.bar_left;
        public static final int bar_title = R.id.bar_title;
        public static final int bar_right = R.id.bar_right;
        // paste photo
        public static final int image_background = R.id.image_background;
        public static final int image_photo = R.id.image_photo;
        public static final int image_checkerboard = R.id.image_checkerboard;
    }

    public static final class StringRes {
        public static final int SHARE_SUBJECT = R.string.SHARE_SUBJECT;
        public static final int SHARE_CHOOSER_TITLE = R.string.SHARE_CHOOSER_TITLE;
        public static final int fit = R.string.fit;
        public static final int unfit = R.string.unfit;
        public static final int status_success = R.string.status_success;
        public static final int status_failure = R.string.status_failure;
        public static final int status_network_error = R.string.status_network_error;
        public static final int status_retry = R.string.status_retry;
        public static final int ratio_free = R.string.ratio_free;
        public static final int layout = R.string.layout;
        public static final int ratio = R.string.ratio;
        public static final int border = R.string.border;
        public static final int corner = R.string.corner;
        public static final int photo_frames = R.string.photo_frames;
        public static final int filter = R.string.filter;
        public static final int background = R.string.background;
        public static final int shape_color = R.string.shape_color;
        public static final int sticker = R.string.sticker;
        public static final int draw = R.string.draw;
        public static final int text = R.string.text;
        public static final int tools = R.string.tools;
        public static final int effect = R.string.effect;
        public static final int brush = R.string.brush;
        public static final int transform = R.string.transform;
        public static final int overlay = R.string.overlay;
        public static final int add_more = R.string.add_more;
    }

    public static final class ColorRes {
        public static final int color_selected = R.color.color_selected;
        // paste photo
        public static final int background_locked_tint = R.color.background_locked_tint;
    }

    public static final class DrawableRes {
        public static final int fitIcon = R.drawable.fit_icon;
        public static final int unfitIcon = R.drawable.unfit_icon;
        public static final int ic_cat_face = R.drawable.ic_cat_face;
        public static final int ic_dog_face = R.drawable.ic_dog_face;
        public static final int ic_default = R.drawable.ic_default;
        // paste photo
        public static final int background_thumb_default = R.drawable.background_thumb_default;
    }

    public static final class ArrayResources {
        public static final int item_names = R.array.item_names;
        public static final int item_icons = R.array.item_icons;
    }

    public static final class Styleable {
        public static final int[] ItemTool = R.styleable.ItemTool;
        public static final int ItemTool_itemTitle = R.styleable.ItemTool_itemTitle;
        public static final int ItemTool_itemIcon = R.styleable.ItemTool_itemIcon;
        public static final int ItemTool_itemBackgroundColor = R.styleable.ItemTool_itemBackgroundColor;
    }
}
