/*
 * Compound tool tile with a title, an icon and a background color, all read from XML attributes
 * once during construction and then pushed onto the inflated child views. Every constructor runs
 * init, which inflates the layout, finds the children, reads the styled attributes and applies
 * them. Afterwards setTitle and setSrc change the title and the icon directly, and getTitleItem
 * reads the title back from the displayed text.
 */
package com.solvenor.pastephoto.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.pastephoto.R;

public class ItemToolView extends ConstraintLayout {
    private TextView titleView;
    private ImageView iconView;
    private ConstraintLayout rootLayout;
    private String title;
    private int src;
    private int backgroundColor;

    public ItemToolView(Context context) {
        super(context);
        init(context, null);
    }

    public ItemToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        View rootView = inflate(context, R.layout.view_item_tool, this);
        setViews(rootView);
        // The one-argument constructor passes a null set, so every attribute takes its default:
        // null title, icon id 0 and transparent background.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ItemToolView);
        title = typedArray.getString(R.styleable.ItemToolView_title);
        // An id of 0 means no icon; applyAttributes then leaves the icon view as the layout
        // defines it.
        src = typedArray.getResourceId(R.styleable.ItemToolView_src, 0);
        backgroundColor = typedArray.getColor(R.styleable.ItemToolView_backgroundColor, context.getResources().getColor(android.R.color.transparent));
        // The array is recycled only after every attribute has been read from it.
        typedArray.recycle();
        applyAttributes();
    }

    private void applyAttributes() {
        titleView.setText(title);
        if (src != 0)
            iconView.setImageResource(src);
        rootLayout.setBackgroundColor(backgroundColor);
    }

    private void setViews(View rootView) {
        titleView = rootView.findViewById(R.id.item_tool_title);
        iconView = rootView.findViewById(R.id.item_tool_icon);
        rootLayout = rootView.findViewById(R.id.item_tool_root);
    }

    /**
     * Reads the text the view actually shows, so it reflects setTitle and the XML title alike.
     */
    public String getTitleItem() {
        return titleView.getText().toString();
    }

    public void setSrc(int src) {
        this.src = src;
        iconView.setImageResource(src);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }
}
