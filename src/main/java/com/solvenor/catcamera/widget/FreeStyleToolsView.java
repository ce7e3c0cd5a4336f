/*
 * Shows eight tool buttons in a horizontally scrolling bar and reports taps on them to one
 * listener. Construction inflates the layout into this view and attaches click handlers directly
 * to views found by id, keeping no references to the buttons, so this bar has no visibility
 * setters. Each tap records a ToolType and then calls the matching listener method. Every tool
 * here sets a specific type, so getType returns UNKNOWN only before the first tap.
 */
package com.solvenor.catcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.frame.ToolType;

public class FreeStyleToolsView extends HorizontalScrollView {
    /**
     * Null until set; each notify method checks for null, so early taps only change type.
     */
    private OnFreeStyleToolsClickListener listener;

    private ToolType type = ToolType.UNKNOWN;

    /**
     * Each constructor calls its superclass counterpart and then init, so inflation and wiring
     * happen once per instance.
     */
    public FreeStyleToolsView(Context context) {
        super(context);
        init(context);
    }

    public FreeStyleToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FreeStyleToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, AppResources.LayoutRes.freeStyleToolsLayout, this);
        bindClickListeners();
    }

    private void onAddMoreClick(View v) {
        notifyAddMore();
    }

    private void onFilterClick(View v) {
        notifyFilter();
    }

    private void onRatioClick(View v) {
        notifyRatio();
    }

    private void onOverlayClick(View v) {
        notifyOverlay();
    }

    private void onBackgroundClick(View v) {
        notifyBackground();
    }

    private void onStickerClick(View v) {
        notifySticker();
    }

    private void onTextClick(View v) {
        notifyText();
    }

    private void onBorderClick(View v) {
        notifyBorder();
    }

    /**
     * findViewById searches this view after inflation; if the layout lacks any of the eight ids,
     * the lookup returns null and this throws a NullPointerException during construction.
     */
    private void bindClickListeners() {
        findViewById(AppResources.IdRes.addMore).setOnClickListener(this::onAddMoreClick);
        findViewById(AppResources.IdRes.filter).setOnClickListener(this::onFilterClick);
        findViewById(AppResources.IdRes.ratio).setOnClickListener(this::onRatioClick);
        findViewById(AppResources.IdRes.overlay).setOnClickListener(this::onOverlayClick);
        findViewById(AppResources.IdRes.background).setOnClickListener(this::onBackgroundClick);
        findViewById(AppResources.IdRes.sticker).setOnClickListener(this::onStickerClick);
        findViewById(AppResources.IdRes.text).setOnClickListener(this::onTextClick);
        findViewById(AppResources.IdRes.border).setOnClickListener(this::onBorderClick);
    }


    public ToolType getType() {
        return type;
    }

    /**
     * The type is assigned before the callback, so getType inside onAddMoreSelected already
     * returns ADD_MORE_TYPE.
     */
    void notifyAddMore() {
        type = ToolType.ADD_MORE_TYPE;
        if (listener != null) {
            listener.onAddMoreSelected();
        }
    }

    void notifyBackground() {
        type = ToolType.BACKGROUND_TYPE;
        if (listener != null) {
            listener.onBackgroundToolSelected();
        }
    }

    /**
     * Replaces any earlier listener; null disables callbacks but not type tracking.
     */
    public void setOnFreeStyleToolsClickListener(OnFreeStyleToolsClickListener listener) {
        this.listener = listener;
    }

    void notifyBorder() {
        type = ToolType.BORDER_TYPE;
        if (listener != null) {
            listener.onBorderSelected();
        }
    }

    void notifyFilter() {
        type = ToolType.FILTER_TYPE;
        if (listener != null) {
            listener.onFilterToolSelected();
        }
    }

    void notifyOverlay() {
        type = ToolType.OVERLAY_TYPE;
        if (listener != null) {
            listener.onOverlayToolSelected();
        }
    }

    void notifyRatio() {
        type = ToolType.RATIO_TYPE;
        if (listener != null) {
            listener.onRatioSelected();
        }
    }

    void notifySticker() {
        type = ToolType.STICKER_TYPE;
        if (listener != null) {
            listener.onStickerToolSelected();
        }
    }

    void notifyText() {
        type = ToolType.TEXT_TYPE;
        if (listener != null) {
            listener.onTextToolSelected();
        }
    }

    /**
     * These method names differ from onFilterSelected, onStickerSelected and onTextSelected in the
     * other tool bars, so a class implementing several listener interfaces gets separate methods
     * for this bar instead of one shared method.
     */
    public interface OnFreeStyleToolsClickListener {
        void onAddMoreSelected();

        void onBorderSelected();

        void onFilterToolSelected();

        void onOverlayToolSelected();

        void onBackgroundToolSelected();

        void onRatioSelected();

        void onTextToolSelected();

        void onStickerToolSelected();
    }
}
