/*
 * Callback for a tapped filter row, given its adapter, item, position and view.
 */
package com.solvenor.catcamera.adapter.filters;

import android.view.View;

public interface FilterClickListener {
    void onFilterClicked(FilterAdapter adapter ,FilterItem filterItem , int position, View view);
}
