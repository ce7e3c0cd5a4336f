/*
 * Enumerates the editor's tool kinds, each tied to a fixed English label. The label is used for
 * comparison and to pick a localized title from the app's string resources. getTitle switches on
 * the label rather than on the constant, so each label must be spelled the same in the constant
 * and in its case.
 */
package com.solvenor.catcamera.frame;

import android.content.Context;

import com.solvenor.catcamera.AppResources;

public enum ToolType {
    LAYOUT_TYPE("Layout"),
    RATIO_TYPE("Ratio"),
    BORDER_TYPE("Border"),
    CORNER_TYPE("Corner"),
    PHOTO_FRAME_TYPE("Photo Frames"),
    FILTER_TYPE("Filter"),
    BACKGROUND_TYPE("Background"),
    SHAPE_COLOR_TYPE("Shape Color"),
    STICKER_TYPE("Sticker"),
    DRAW_TYPE("Draw"),
    TEXT_TYPE("Text"),
    TOOLS_TYPE("Tools"),
    EFFECT_TYPE("Effect"),
    BRUSH_TYPE("Brush"),
    OVERLAY_TYPE("Overlay"),
    TRANSFORM_TYPE("Transform"),
    ADD_MORE_TYPE("Add More"),
    UNKNOWN("");

    /**
     * Set once in the constructor and read by matchesLabel and getTitle.
     */
    private String label;


    ToolType(String label) {
        this.label = label;
    }

    /**
     * Compares labels, not identity, and toolType must be non-null;
     * FILTER_TYPE.matchesLabel(FILTER_TYPE) is true, and UNKNOWN matches only a constant whose
     * label is also empty.
     */
    public boolean matchesLabel(ToolType toolType) {
        return this.label.equals(toolType.getLabel());
    }

    public String getLabel() {
        return label;
    }

    /**
     * context is used only to read resources. A label with no case, which here is only UNKNOWN
     * with its empty label, leaves title as the empty string; FILTER_TYPE goes through "Filter" to
     * AppResources.StringRes.filter.
     */
    public String getTitle(Context context) {
        String title = "";
        switch (this.label) {
            case "Layout":
                title = context.getResources().getString(AppResources.StringRes.layout);
                break;
            case "Ratio":
                title = context.getResources().getString(AppResources.StringRes.ratio);
                break;
            case "Border":
                title = context.getResources().getString(AppResources.StringRes.border);
                break;
            case "Corner":
                title = context.getResources().getString(AppResources.StringRes.corner);
                break;
            case "Photo Frames":
                title = context.getResources().getString(AppResources.StringRes.photo_frames);
                break;
            case "Filter":
                title = context.getResources().getString(AppResources.StringRes.filter);
                break;
            case "Background":
                title = context.getResources().getString(AppResources.StringRes.background);
                break;
            case "Shape Color":
                title = context.getResources().getString(AppResources.StringRes.shape_color);
                break;
            case "Sticker":
                title = context.getResources().getString(AppResources.StringRes.sticker);
                break;
            case "Draw":
                title = context.getResources().getString(AppResources.StringRes.draw);
                break;
            case "Text":
                title = context.getResources().getString(AppResources.StringRes.text);
                break;
            case "Tools":
                title = context.getResources().getString(AppResources.StringRes.tools);
                break;
            case "Effect":
                title = context.getResources().getString(AppResources.StringRes.effect);
                break;
            case "Brush":
                title = context.getResources().getString(AppResources.StringRes.brush);
                break;
            case "Transform":
                title = context.getResources().getString(AppResources.StringRes.transform);
                break;
            case "Overlay":
                title = context.getResources().getString(AppResources.StringRes.overlay);
                break;
            case "Add More":
                title = context.getResources().getString(AppResources.StringRes.add_more);
                break;
        }
        return title;
    }
}
