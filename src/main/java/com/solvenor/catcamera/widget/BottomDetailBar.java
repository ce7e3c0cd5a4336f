/*
 * Inflates its layout into itself, finds the two action views and the title, and routes taps on
 * the actions to one ClickListener. The listener can be set or replaced at any time, and taps made
 * before one is set are dropped. The title takes either a string resource or plain text.
 */
package com.solvenor.catcamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvenor.catcamera.AppResources;

/**
 * The bar under an open tool panel: the tool's title between a left (apply) and a right (close)
 * action.
 */
public class BottomDetailBar extends FrameLayout {
    private final View left;
    private final View right;
    private final TextView title;
    private ClickListener listener;

    public BottomDetailBar(Context context) {
        this(context, null);
    }

    public BottomDetailBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated layout to this bar, so the findViewById calls below search it.
        inflate(context, AppResources.LayoutRes.bottom_detail_bar, this);
        left = findViewById(AppResources.IdRes.bar_left);
        right = findViewById(AppResources.IdRes.bar_right);
        title = findViewById(AppResources.IdRes.bar_title);
        left.setOnClickListener(v -> {
            // The listener is read at tap time, so a listener set later still receives taps.
            if (listener != null) listener.onLeftClicked();
        });
        right.setOnClickListener(v -> {
            if (listener != null) listener.onRightClicked();
        });
    }

    public void setOnBottomDetailBarClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setImgLeftVisible(boolean visible) {
        // INVISIBLE keeps the view's space in the layout, so hiding an action does not move the
        // title.
        left.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setImgRightVisible(boolean visible) {
        right.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /** Shows or hides both actions. */
    public void setActionVisible(boolean visible) {
        // Applies the same visibility to left and right.
        setImgLeftVisible(visible);
        setImgRightVisible(visible);
    }

    public interface ClickListener {
        void onLeftClicked();

        void onRightClicked();
    }
}
