/*
 * Shows four transform tools in a horizontally scrolling bar and reports each tap as a
 * TransformTool value through one listener method. Construction inflates the layout into this view
 * and attaches click handlers directly to views found by id, keeping no button references. Crop,
 * horizontal flip, vertical flip and rotate each map to one TransformTool constant, and no
 * selection state is kept.
 */
package com.solvenor.catcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import transform.TransformTool;

import com.solvenor.catcamera.AppResources;

public class TransformToolsView extends HorizontalScrollView {
    private OnTransformToolsClickListener listener;

    public TransformToolsView(Context context) {
        super(context);
        init(context);
    }

    public TransformToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TransformToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, AppResources.LayoutRes.transformToolsLayout, this);
        bindClickListeners();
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

    private void onRotateClick(View v) {
        notifyRotate();
    }

    /**
     * Rotate is looked up by the transformRotate id, not a plain rotate id; a missing id makes
     * findViewById return null and throws a NullPointerException during construction.
     */
    private void bindClickListeners() {
        findViewById(AppResources.IdRes.crop).setOnClickListener(this::onCropClick);
        findViewById(AppResources.IdRes.flipHor).setOnClickListener(this::onFlipHorClick);
        findViewById(AppResources.IdRes.flipVer).setOnClickListener(this::onFlipVerClick);
        findViewById(AppResources.IdRes.transformRotate).setOnClickListener(this::onRotateClick);
    }


    /**
     * Public, so a host can fire the same callback as a tap; it does nothing while no listener is
     * set.
     */
    public void notifyCrop() {
        if (listener != null) {
            listener.onTransformToolSelected(TransformTool.CROP);
        }
    }

    public void notifyFlipHor() {
        if (listener != null) {
            listener.onTransformToolSelected(TransformTool.FLIP_HORIZONTAL);
        }
    }

    public void notifyFlipVer() {
        if (listener != null) {
            listener.onTransformToolSelected(TransformTool.FLIP_VERTICAL);
        }
    }

    public void notifyRotate() {
        if (listener != null) {
            listener.onTransformToolSelected(TransformTool.ROTATE);
        }
    }

    /**
     * Replaces any earlier listener; null turns every tap into a no-op.
     */
    public void setOnTransformToolsViewClickListener(OnTransformToolsClickListener listener) {
        this.listener = listener;
    }

    /**
     * A single method taking the tool value, so a listener switches on TransformTool instead of
     * implementing one method per button.
     */
    public interface OnTransformToolsClickListener {
        void onTransformToolSelected(TransformTool transformTool);
    }
}
