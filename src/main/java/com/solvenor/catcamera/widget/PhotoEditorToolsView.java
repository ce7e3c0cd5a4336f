/*
 * Shows seven photo-editor tool buttons in a horizontally scrolling bar and turns taps into
 * listener callbacks. Construction inflates the layout, keeps a field for each ItemToolView, and
 * wires click handlers. Six tools record a ToolType and then notify the listener. Fit is a toggle
 * instead: it flips a boolean, reports the new value through onFitToggled, and swaps its own title
 * and icon. Fit never changes the recorded type, so getType keeps the type of the latest tap on
 * any other tool.
 */
package com.solvenor.catcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.frame.ToolType;

public class PhotoEditorToolsView extends HorizontalScrollView {
    private OnPhotoEditorToolsClickListener listener;

    private ItemToolView fitButton;
    private ItemToolView brushButton;
    private ItemToolView textButton;
    private ItemToolView overlayButton;
    private ItemToolView filterButton;
    private ItemToolView transformButton;
    private ItemToolView stickerButton;

    /**
     * Starts as UNKNOWN and changes only through the six notify methods, never through fit.
     */
    private ToolType type = ToolType.UNKNOWN;
    /**
     * False at construction and changed only by toggleFit; the button's starting title and icon
     * come from the layout, not from this flag.
     */
    private boolean fitChecked = false;

    public PhotoEditorToolsView(Context context) {
        super(context);
        init(context);
    }

    public PhotoEditorToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotoEditorToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, AppResources.LayoutRes.photoEditorToolsLayout, this);
        bindViews(view);
        bindClickListeners();
    }

    /**
     * Must run before bindClickListeners, which dereferences every field; a missing id leaves a
     * null field and makes construction throw.
     */
    private void bindViews(View view) {
        fitButton = view.findViewById(AppResources.IdRes.fit);
        brushButton = view.findViewById(AppResources.IdRes.brush);
        textButton = view.findViewById(AppResources.IdRes.text);
        overlayButton = view.findViewById(AppResources.IdRes.overlay);
        filterButton = view.findViewById(AppResources.IdRes.filter);
        transformButton = view.findViewById(AppResources.IdRes.transform);
        stickerButton = view.findViewById(AppResources.IdRes.sticker);
    }

    // click listeners ---------------------------------------

    private void onFitClick(View v) {
        toggleFit();
    }

    private void onBrushClick(View v) {
        notifyBrush();
    }

    private void onTextClick(View v) {
        notifyText();
    }

    private void onOverlayClick(View v) {
        notifyOverlay();
    }

    private void onFilterClick(View v) {
        notifyFilter();
    }

    private void onTransformClick(View v) {
        notifyTransform();
    }

    private void onStickerClick(View v) {
        notifySticker();
    }

    /**
     * Private, unlike the other visibility setters, so filter and overlay visibility can only be
     * changed from inside this class.
     */
    private void setFilterVisibility(int visibility) {
        filterButton.setVisibility(visibility);
        invalidate();
    }

    private void setOverlayVisibility(int visibility) {
        overlayButton.setVisibility(visibility);
        invalidate();
    }

    private void bindClickListeners() {
        fitButton.setOnClickListener(this::onFitClick);
        brushButton.setOnClickListener(this::onBrushClick);
        textButton.setOnClickListener(this::onTextClick);
        overlayButton.setOnClickListener(this::onOverlayClick);
        filterButton.setOnClickListener(this::onFilterClick);
        transformButton.setOnClickListener(this::onTransformClick);
        stickerButton.setOnClickListener(this::onStickerClick);

    }


    public ToolType getType() {
        return type;
    }

    void notifyBrush() {
        type = ToolType.BRUSH_TYPE;
        if (listener != null) {
            listener.onBrushSelected();
        }
    }

    void notifyFilter() {
        type = ToolType.FILTER_TYPE;
        if (listener != null) {
            listener.onFilterSelected();
        }
    }

    /**
     * Flips the flag, reports it, then relabels the button. Starting from false, a first tap sets
     * true, calls onFitToggled(true), and shows the unfit string with unfitIcon; a second tap sets
     * false, reports false, and restores the fit string and fitIcon. The listener runs before the
     * relabel, so during the callback the button still shows its previous label.
     */
    void toggleFit() {
        fitChecked = !fitChecked;
        if (listener != null) {
            listener.onFitToggled(fitChecked);
        }
        if (fitChecked) {
            fitButton.setTitle(getContext().getResources().getString(AppResources.StringRes.unfit));
            fitButton.setSrc(AppResources.DrawableRes.unfitIcon);
        } else {
            fitButton.setTitle(getContext().getResources().getString(AppResources.StringRes.fit));
            fitButton.setSrc(AppResources.DrawableRes.fitIcon);
        }
    }


    public void setBrushVisibility(int visibility) {
        brushButton.setVisibility(visibility);
        invalidate();
    }

    public void setFitVisibility(int visibility) {
        fitButton.setVisibility(visibility);
        invalidate();
    }


    /**
     * Replaces any earlier listener; with null, fit still toggles and relabels, and the other taps
     * still update type.
     */
    public void setOnPhotoEditorToolsClickListener(OnPhotoEditorToolsClickListener listener) {
        this.listener = listener;
    }

    public void setStickerVisibility(int visibility) {
        stickerButton.setVisibility(visibility);
        invalidate();
    }

    public void setTextVisibility(int visibility) {
        textButton.setVisibility(visibility);
        invalidate();
    }

    public void setTransformVisibility(int visibility) {
        transformButton.setVisibility(visibility);
        invalidate();
    }

    void notifyOverlay() {
        type = ToolType.OVERLAY_TYPE;
        if (listener != null) {
            listener.onOverlaySelected();
        }
    }

    void notifySticker() {
        type = ToolType.STICKER_TYPE;
        if (listener != null) {
            listener.onStickerSelected();
        }
    }

    void notifyText() {
        type = ToolType.TEXT_TYPE;
        if (listener != null) {
            listener.onTextSelected();
        }
    }

    void notifyTransform() {
        type = ToolType.TRANSFORM_TYPE;
        if (listener != null) {
            listener.onTransformSelected();
        }
    }

    /**
     * onFitToggled carries the new fit state; the other callbacks take no arguments, and getType
     * already reflects the tap when they run.
     */
    public interface OnPhotoEditorToolsClickListener {
        void onBrushSelected();

        void onFilterSelected();

        void onFitToggled(boolean isFit);

        void onOverlaySelected();

        void onStickerSelected();

        void onTextSelected();

        void onTransformSelected();
    }
}
