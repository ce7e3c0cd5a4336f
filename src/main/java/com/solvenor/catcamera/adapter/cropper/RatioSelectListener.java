/*
 * Callback receiving the index of the ratio row the user tapped.
 */
package com.solvenor.catcamera.adapter.cropper;

public interface RatioSelectListener {
    void onRatioSelected(int position);
}
