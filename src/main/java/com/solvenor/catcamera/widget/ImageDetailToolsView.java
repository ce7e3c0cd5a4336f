/*
 * Shows nine image-editing tool buttons in a horizontally scrolling bar and forwards each tap to
 * one listener. Construction inflates the layout into this view, stores each ItemToolView found by
 * id, and wires each one to a click handler that calls a notify method. Unlike the frame,
 * free-style and photo-editor bars, nothing here records which tool was tapped: the notify methods
 * only forward, and there is no getType. Public setters show or hide each tool and request a
 * redraw.
 */
package com.solvenor.catcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.solvenor.catcamera.AppResources;

public class ImageDetailToolsView extends HorizontalScrollView {
    /**
     * The single callback target; it may be null, and every notify method checks for that before
     * calling.
     */
    private OnImageDetailToolsClickListener listener;

    /**
     * Button references kept for the visibility setters; bindViews fills them during construction,
     * and each one stays null if the layout lacks its id.
     */
    private ItemToolView changePhoto;
    private ItemToolView toTop;
    private ItemToolView effect;
    private ItemToolView crop;
    private ItemToolView flipHor;
    private ItemToolView flipVer;
    private ItemToolView zoomIn;
    private ItemToolView zoomOut;
    private ItemToolView rotate;


    /**
     * Each constructor calls its superclass counterpart and then init, so inflation happens once
     * per instance.
     */
    public ImageDetailToolsView(Context context) {
        super(context);
        init(context);
    }

    public ImageDetailToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageDetailToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Must run after bindViews, because any field still null here makes setOnClickListener throw a
     * NullPointerException during construction.
     */
    private void setupClickListeners() {
        changePhoto.setOnClickListener(this::onChangePhotoClick);
        toTop.setOnClickListener(this::onToTopClick);
        effect.setOnClickListener(this::onEffectClick);
        crop.setOnClickListener(this::onCropClick);
        flipHor.setOnClickListener(this::onFlipHorClick);
        flipVer.setOnClickListener(this::onFlipVerClick);
        zoomIn.setOnClickListener(this::onZoomInClick);
        zoomOut.setOnClickListener(this::onZoomOutClick);
        rotate.setOnClickListener(this::onRotateClick);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the children to this scroll view, and the returned
        // view is searched for the button ids.
        final View view = inflate(context, AppResources.LayoutRes.imageDetailToolsLayout, this);
        bindViews(view);
        setupClickListeners();
    }

    private void bindViews(View view) {
        changePhoto = view.findViewById(AppResources.IdRes.changePhoto);
        toTop = view.findViewById(AppResources.IdRes.toTop);
        effect = view.findViewById(AppResources.IdRes.effect);
        crop = view.findViewById(AppResources.IdRes.crop);
        flipHor = view.findViewById(AppResources.IdRes.flipHor);
        flipVer = view.findViewById(AppResources.IdRes.flipVer);
        zoomIn = view.findViewById(AppResources.IdRes.zoomIn);
        zoomOut = view.findViewById(AppResources.IdRes.zoomOut);
        rotate = view.findViewById(AppResources.IdRes.rotate);
    }

    /**
     * Click handlers ignore the tapped view and delegate to package-visible notify methods, which
     * other classes in this package can also call directly.
     */
    private void onChangePhotoClick(View v) {
        notifyChangePhoto();
    }

    private void onToTopClick(View v) {
        notifyToTop();
    }

    private void onEffectClick(View v) {
        notifyEffect();
    }

    private void onCropClick(View v) {
        notifyCrop();
    }

    private void onFlipHorClick(View v) {
        notifyFlipHor();
    }

    private void onFlipVerClick(View v) {
        notifyFlipVer();
    }

    private void onZoomInClick(View v) {
        notifyZoomIn();
    }

    private void onZoomOutClick(View v) {
        notifyZoomOut();
    }

    private void onRotateClick(View v) {
        notifyRotate();
    }

    /**
     * Only forwards to the listener; no state records the tap, so repeated taps produce repeated
     * callbacks.
     */
    void notifyToTop() {
        if (listener != null) {
            listener.onToTopSelected();
        }
    }

    /**
     * Each zoom tap yields one callback with no step size; how far to zoom is left to the
     * listener, and the same holds for zoom out.
     */
    void notifyZoomIn() {
        if (listener != null) {
            listener.onZoomInSelected();
        }
    }

    void notifyZoomOut() {
        if (listener != null) {
            listener.onZoomOutSelected();
        }
    }


    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE; invalidate follows to request a redraw
     * after the change.
     */
    public void setChangePhotoVisibility(int visibility) {
        changePhoto.setVisibility(visibility);
        invalidate();
    }

    public void setCropVisibility(int visibility) {
        crop.setVisibility(visibility);
        invalidate();
    }

    public void setEffectVisibility(int visibility) {
        effect.setVisibility(visibility);
        invalidate();
    }

    public void setFlipHorVisibility(int visibility) {
        flipHor.setVisibility(visibility);
        invalidate();
    }

    public void setFlipVerVisibility(int visibility) {
        flipVer.setVisibility(visibility);
        invalidate();
    }

    /**
     * Registers the image-detail listener. A single listener is kept, and a new one replaces it.
     */
    public void setOnImageDetailToolsClickListener(OnImageDetailToolsClickListener listener) {
        // Null is accepted: each notify method checks before calling, so clearing the listener
        // turns taps into no-ops.
        this.listener = listener;
    }

    public void setRotateVisibility(int visibility) {
        this.rotate.setVisibility(visibility);
        invalidate();
    }

    public void setToTopVisibility(int visibility) {
        toTop.setVisibility(visibility);
        invalidate();
    }

    public void setZoomInVisibility(int visibility) {
        zoomIn.setVisibility(visibility);
        invalidate();
    }

    public void setZoomOutVisibility(int visibility) {
        zoomOut.setVisibility(visibility);
        invalidate();
    }

    void notifyChangePhoto() {
        if (listener != null) {
            listener.onChangePhotoSelected();
        }
    }

    void notifyCrop() {
        if (listener != null) {
            listener.onCropSelected();
        }
    }

    void notifyEffect() {
        if (listener != null) {
            listener.onEffectSelected();
        }
    }

    void notifyFlipHor() {
        if (listener != null) {
            listener.onFlipHorSelected();
        }
    }

    void notifyFlipVer() {
        if (listener != null) {
            listener.onFlipVerSelected();
        }
    }

    void notifyRotate() {
        if (listener != null) {
            listener.onRotateSelected();
        }
    }


    /**
     * Each tool has its own no-argument callback; the bar passes no image state, so a listener
     * must track things like zoom level or rotation itself.
     */
    public interface OnImageDetailToolsClickListener {
        void onChangePhotoSelected();

        void onToTopSelected();

        void onCropSelected();

        void onEffectSelected();

        void onFlipHorSelected();

        void onFlipVerSelected();

        void onZoomInSelected();


        void onZoomOutSelected();

        void onRotateSelected();

    }
}
