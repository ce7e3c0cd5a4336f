/*
 * Compound toolbar of three image buttons that turns taps into flip-horizontal, flip-vertical and
 * rotate callbacks. Every constructor runs init, which inflates the layout into this view, finds
 * the buttons and registers this view as their click listener. onClick then dispatches on the
 * tapped view's id. Taps made before a listener is set are dropped.
 */
package com.solvenor.pastephoto.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.pastephoto.R;

public class ImageToolsView extends ConstraintLayout implements View.OnClickListener {
    private ImageView flipHorizontalButton;
    private ImageView flipVerticalButton;
    private ImageView rotateButton;

    private OnImageToolClickListener listener;

    public ImageToolsView(Context context) {
        super(context);
        init(context);
    }

    public ImageToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Passing this as the root attaches the inflated children to this layout, so the returned
        // view is this layout itself.
        View rootView = inflate(context, R.layout.view_image_tools,this);
        setViews(rootView);
        setListeners();
    }

    private void setListeners(){
        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
    }

    private void setViews(View rootView) {
        flipHorizontalButton = rootView.findViewById(R.id.image_tool_first);
        flipVerticalButton = rootView.findViewById(R.id.image_tool_second);
        rotateButton = rootView.findViewById(R.id.image_tool_third);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored instead of queued.
        if (listener == null)
            return;
        int id = v.getId();
        // The ids are those bound in setViews: first flips horizontally, second flips vertically,
        // third rotates.
        if (id == R.id.image_tool_first) {
            listener.onFlipHorizontalClicked();
        } else if (id == R.id.image_tool_second) {
            listener.onFlipVerticalClicked();
        } else if (id == R.id.image_tool_third) {
            listener.onRotateClicked();
        }
    }

    public void setOnImageToolClickListener(OnImageToolClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageToolClickListener{
        void onFlipHorizontalClicked();
        void onFlipVerticalClicked();
        void onRotateClicked();
    }
}
