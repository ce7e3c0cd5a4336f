/*
 * Callback for an image pick: one method gets the chosen Uri, the other a cancel.
 */
package com.solvenor.catcamera.utils;

import android.net.Uri;

public interface ImagePickCallback {
    void onImagePicked(Uri imageUri);
    void onCancel();
}
