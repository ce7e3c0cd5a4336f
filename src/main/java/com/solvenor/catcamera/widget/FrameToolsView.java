/*
 * Shows nine frame-editing tool buttons in a horizontally scrolling strip and turns taps on them
 * into callbacks on one registered listener. Construction inflates the tool layout into this view,
 * looks up each ItemToolView by id, and then attaches click handlers. Each handler calls a notify
 * method, which records a ToolType and then forwards to the listener if one is set. Photo frame,
 * filter, background, sticker, draw and text store their own type, while share, feedback and ads
 * reset it to UNKNOWN. getType therefore reports the type set by the latest tap. Public setters
 * show or hide single tools.
 */
package com.solvenor.catcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.frame.ToolType;

public class FrameToolsView extends HorizontalScrollView {
    /**
     * The single callback target, null until setOnFrameToolsClickListener is called; every notify
     * method checks for null, so taps before then only update type.
     */
    private OnFrameToolsClickListener listener;
    private ItemToolView photoFrames;
    private ItemToolView filter;
    private ItemToolView background;
    private ItemToolView sticker;
    private ItemToolView draw;
    private ItemToolView text;
    private ItemToolView share;
    private ItemToolView feedback;
    private ItemToolView ads;

    /**
     * Type set by the most recent tap; starts as UNKNOWN and goes back to UNKNOWN after a share,
     * feedback or ads tap.
     */
    private ToolType type = ToolType.UNKNOWN;

    /**
     * The shorter constructors chain down to the three-argument one, so init runs exactly once
     * whichever constructor the inflater or caller uses.
     */
    public FrameToolsView(Context context) {
        this(context, null);
    }

    public FrameToolsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run after bindViews because the fields are null before then; a layout missing any of
     * the nine ids leaves a null field and makes this throw a NullPointerException during
     * construction.
     */
    private void setupClickListeners() {
        photoFrames.setOnClickListener(this::onPhotoFrameClick);
        filter.setOnClickListener(this::onFilterClick);
        background.setOnClickListener(this::onBackgroundClick);
        sticker.setOnClickListener(this::onStickerClick);
        draw.setOnClickListener(this::onDrawClick);
        text.setOnClickListener(this::onTextClick);
        share.setOnClickListener(this::onShareClick);
        feedback.setOnClickListener(this::onFeedbackClick);
        ads.setOnClickListener(this::onAdsClick);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to this scroll view, and the
        // returned view is then searched by id.
        final View view = inflate(context, AppResources.LayoutRes.frameToolsLayout, this);
        bindViews(view);
        setupClickListeners();
    }

    private void bindViews(View view) {
        photoFrames = view.findViewById(AppResources.IdRes.photoFrames);
        filter = view.findViewById(AppResources.IdRes.filter);
        background = view.findViewById(AppResources.IdRes.background);
        sticker = view.findViewById(AppResources.IdRes.sticker);
        draw = view.findViewById(AppResources.IdRes.draw);
        text = view.findViewById(AppResources.IdRes.text);
        share = view.findViewById(AppResources.IdRes.share);
        feedback = view.findViewById(AppResources.IdRes.feedback);
        ads = view.findViewById(AppResources.IdRes.ads);
    }


    /**
     * Each click handler ignores the tapped view and delegates to its notify method; the notify
     * methods are package-visible, so other classes in this package can fire the same callbacks
     * without a tap.
     */
    private void onPhotoFrameClick(View v) {
        notifyPhotoFrame();
    }

    private void onFilterClick(View v) {
        notifyFilter();
    }

    private void onBackgroundClick(View v) {
        notifyBackground();
    }

    private void onStickerClick(View v) {
        notifySticker();
    }

    private void onDrawClick(View v) {
        notifyDraw();
    }

    private void onTextClick(View v) {
        notifyText();
    }

    private void onShareClick(View v) {
        notifyShare();
    }

    private void onFeedbackClick(View v) {
        notifyFeedback();
    }

    private void onAdsClick(View v) {
        notifyAds();
    }


    /**
     * The type is set to UNKNOWN before the listener runs, so a listener calling getType inside
     * onShareSelected already sees UNKNOWN.
     */
    void notifyShare() {
        type = ToolType.UNKNOWN;
        if (listener != null) {
            listener.onShareSelected();
        }
    }

    /**
     * The type is assigned before the callback, so getType returns STICKER_TYPE inside
     * onStickerSelected.
     */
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

    public ToolType getType() {
        return type;
    }

    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE; with GONE the button also drops out of the
     * strip's layout, and invalidate then requests a redraw.
     */
    public void setAdsVisibility(int visibility) {
        ads.setVisibility(visibility);
        invalidate();
    }

    public void setBackgroundVisibility(int visibility) {
        background.setVisibility(visibility);
        invalidate();
    }

    public void setDrawVisibility(int visibility) {
        draw.setVisibility(visibility);
        invalidate();
    }

    public void setFeedbackVisibility(int visibility) {
        feedback.setVisibility(visibility);
        invalidate();
    }

    public void setFilterVisibility(int visibility) {
        filter.setVisibility(visibility);
        invalidate();
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks, while taps still update type.
     */
    public void setOnFrameToolsClickListener(OnFrameToolsClickListener listener) {
        this.listener = listener;
    }

    public void setPhotoFramesVisibility(int visibility) {
        photoFrames.setVisibility(visibility);
        invalidate();
    }

    public void setShareVisibility(int visibility) {
        share.setVisibility(visibility);
        invalidate();
    }

    public void setStickerVisibility(int visibility) {
        sticker.setVisibility(visibility);
        invalidate();
    }

    public void setTextVisibility(int visibility) {
        text.setVisibility(visibility);
        invalidate();
    }

    /**
     * Like share and feedback, this resets the type to UNKNOWN rather than recording a tool type.
     */
    void notifyAds() {
        type = ToolType.UNKNOWN;
        if (listener != null) {
            listener.onAdsSelected();
        }
    }

    void notifyBackground() {
        type = ToolType.BACKGROUND_TYPE;
        if (listener != null) {
            listener.onBackgroundSelected();
        }
    }

    void notifyDraw() {
        type = ToolType.DRAW_TYPE;
        if (listener != null) {
            listener.onDrawSelected();
        }
    }

    void notifyFeedback() {
        type = ToolType.UNKNOWN;
        if (listener != null) {
            listener.onFeedbackSelected();
        }
    }

    void notifyFilter() {
        type = ToolType.FILTER_TYPE;
        if (listener != null) {
            listener.onFilterSelected();
        }
    }

    void notifyPhotoFrame() {
        type = ToolType.PHOTO_FRAME_TYPE;
        if (listener != null) {
            listener.onPhotoFrameSelected();
        }
    }

    /**
     * The callbacks take no arguments; a listener that needs the selected mode can call getType,
     * which is already updated when each callback fires.
     */
    public interface OnFrameToolsClickListener {
        void onFilterSelected();

        void onStickerSelected();

        void onDrawSelected();

        void onAdsSelected();

        void onBackgroundSelected();

        void onFeedbackSelected();

        void onPhotoFrameSelected();

        void onShareSelected();

        void onTextSelected();
    }
}
