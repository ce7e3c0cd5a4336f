/*
 * Builds a reusable tool button from an icon and a title over a colored container, configured from
 * XML attributes. Construction inflates the item layout into this view, binds the three child
 * views, reads the title, icon and background color from the ItemTool styleable, and applies them.
 * Later, setTitle and setSrc update both the stored value and the displayed view.
 */
package com.solvenor.catcamera.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvenor.catcamera.AppResources;

public class ItemToolView extends ConstraintLayout {
    private TextView titleView;
    private ImageView iconView;
    private ConstraintLayout container;
    private String title;
    private int iconRes;
    private int backgroundColor;

    public ItemToolView(Context context) {
        this(context, null);
    }

    public ItemToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final View view = inflate(context, AppResources.LayoutRes.itemToolLayout, this);
        bindViews(view);

        // When attrs is null, as from the one-argument constructor, the reads fall back to their
        // defaults: a null title, icon 0 and transparent; the TypedArray must be recycled after
        // reading.
        TypedArray styledArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.ItemTool);
        title = styledArray.getString(AppResources.Styleable.ItemTool_itemTitle);
        iconRes = styledArray.getResourceId(AppResources.Styleable.ItemTool_itemIcon, 0);
        backgroundColor = styledArray.getColor(AppResources.Styleable.ItemTool_itemBackgroundColor, context.getResources().getColor(android.R.color.transparent));
        styledArray.recycle();
        applyAttributes();
    }

    private void bindViews(View view) {
        titleView = view.findViewById(AppResources.IdRes.title);
        iconView = view.findViewById(AppResources.IdRes.icon);
        container = view.findViewById(AppResources.IdRes.container);
    }

    private void applyAttributes() {
        titleView.setText(title);

        // If a NotFoundException is thrown in this block, the stack trace is printed and the
        // background color step is skipped, leaving the container's existing background.
        try {
            // Icon 0 means no icon attribute was given, so the image defined by the item layout is
            // left unchanged.
            if (iconRes != 0) {
                iconView.setImageResource(iconRes);
            }
            container.setBackgroundColor(backgroundColor);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the TextView rather than the title field, so it returns whatever text is currently
     * shown.
     */
    public String getTitleItem() {
        return titleView.getText().toString();
    }

    /**
     * Stores the id and sets the image at once; unlike applyAttributes, this neither checks for 0
     * nor catches exceptions.
     */
    public void setSrc(int iconRes) {
        this.iconRes = iconRes;
        iconView.setImageResource(iconRes);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }
}
