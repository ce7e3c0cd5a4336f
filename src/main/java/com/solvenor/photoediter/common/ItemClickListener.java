package com.solvenor.photoediter.common;

import android.view.View;

/** Hears a tap on a list item. */
public interface ItemClickListener {
    /**
     * isLong tells a long press from a plain tap.
     */
    void onItemSelected(View view, int position, boolean isLong);
}
