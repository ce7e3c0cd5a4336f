/*
 * Binds ten tool views, each to one ToolType, through one shared path: a click stores the type,
 * then calls the listener method for that type. The type is recorded even while no listener is
 * set. The ratio and shape-colour views are kept as fields so that the host can hide them.
 */
package com.solvenor.catcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.frame.ToolType;

/**
 * Horizontal strip of collage tools. Each click records the chosen ToolType and forwards to the
 * single listener, if one is set.
 */
public class CollageToolsView extends HorizontalScrollView {
    private CollageToolsListener listener;
    /**
     * Kept so that setRatioVisibility can reach it after construction.
     */
    private View ratio;
    private View shapeColor;
    /**
     * UNKNOWN until the first click.
     */
    private ToolType type = ToolType.UNKNOWN;

    public CollageToolsView(Context context) {
        this(context, null);
    }

    public CollageToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this view first, because every bind below looks up its view by id.
        inflate(context, AppResources.LayoutRes.collageToolsLayout, this);
        ratio = findViewById(AppResources.IdRes.ratio);
        shapeColor = findViewById(AppResources.IdRes.shapeColor);
        bind(AppResources.IdRes.layout, ToolType.LAYOUT_TYPE);
        bind(AppResources.IdRes.border, ToolType.BORDER_TYPE);
        bind(AppResources.IdRes.corner, ToolType.CORNER_TYPE);
        bind(AppResources.IdRes.ratio, ToolType.RATIO_TYPE);
        bind(AppResources.IdRes.filter, ToolType.FILTER_TYPE);
        bind(AppResources.IdRes.sticker, ToolType.STICKER_TYPE);
        bind(AppResources.IdRes.text, ToolType.TEXT_TYPE);
        bind(AppResources.IdRes.background, ToolType.BACKGROUND_TYPE);
        bind(AppResources.IdRes.overlay, ToolType.OVERLAY_TYPE);
        bind(AppResources.IdRes.shapeColor, ToolType.SHAPE_COLOR_TYPE);
    }

    private void bind(int id, ToolType toolType) {
        // Each click passes the ToolType fixed at bind time.
        findViewById(id).setOnClickListener(v -> select(toolType));
    }

    private void select(ToolType toolType) {
        // Stored before the listener check, so getType reflects clicks even when no listener is
        // set.
        type = toolType;
        if (listener == null) return;
        switch (toolType) {
            case LAYOUT_TYPE: listener.onLayoutSelected(); break;
            case BORDER_TYPE: listener.onBorderSelected(); break;
            case CORNER_TYPE: listener.onCornerSelected(); break;
            case RATIO_TYPE: listener.onRatioSelected(); break;
            case FILTER_TYPE: listener.onFilterSelected(); break;
            case STICKER_TYPE: listener.onStickerSelected(); break;
            case TEXT_TYPE: listener.onTextSelected(); break;
            case BACKGROUND_TYPE: listener.onBackgroundSelected(); break;
            case OVERLAY_TYPE: listener.onOverlaySelected(); break;
            // Catches SHAPE_COLOR_TYPE and any type not listed above, though bind never passes
            // UNKNOWN.
            default: listener.onShapeColorSelected(); break;
        }
    }

    /** The last tool clicked, or UNKNOWN before any click. */
    public ToolType getType() {
        return type;
    }

    public void setRatioVisibility(int visibility) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        ratio.setVisibility(visibility);
    }

    public void setShapeColorVisibility(int visibility) {
        shapeColor.setVisibility(visibility);
    }

    public void setOnCollageToolsClickListener(CollageToolsListener listener) {
        this.listener = listener;
    }

    public interface CollageToolsListener {
        void onLayoutSelected();

        void onBorderSelected();

        void onCornerSelected();

        void onRatioSelected();

        void onFilterSelected();

        void onStickerSelected();

        void onTextSelected();

        void onBackgroundSelected();

        void onOverlaySelected();

        void onShapeColorSelected();
    }
}
