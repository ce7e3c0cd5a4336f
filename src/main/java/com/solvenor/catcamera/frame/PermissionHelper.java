/*
 * Checks and requests three permission groups for FramesActivity: read and write storage, media
 * images, and read storage alone. Each request method calls the matching grant callback on the
 * activity at once when every permission in its group is already held. Otherwise it starts a
 * system request tagged with that group's code. The activity must pass its permission results to
 * onRequestPermissionsResult, which maps the code back to the group and calls the same callback
 * when the results verify.
 */
package com.solvenor.catcamera.frame;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Permission checks and requests for FramesActivity. Results come back through
 * onRequestPermissionsResult.
 */
final class PermissionHelper {
    private PermissionHelper() {
    }

    /**
     * Request codes 0, 1 and 2 tie each system request to its group in onRequestPermissionsResult,
     * so they must stay distinct.
     */
    private static final int REQUEST_STORAGE = 0;
    private static final int REQUEST_MEDIA = 1;
    private static final int REQUEST_READ_STORAGE = 2;
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES};
    private static final String[] readStoragePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE};


    static void requestStorage(@NonNull FramesActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.onStoragePermissionGranted();
        } else {
            ActivityCompat.requestPermissions(
                    activity, storagePermissions, REQUEST_STORAGE);
        }
    }

    static void requestMedia(@NonNull FramesActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, mediaPermissions)) {
            activity.onMediaPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(
                    activity, mediaPermissions, REQUEST_MEDIA);
        }
    }

    static void requestReadStorage(@NonNull FramesActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, readStoragePermissions)) {
            activity.onReadPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(
                    activity, readStoragePermissions, REQUEST_READ_STORAGE);
        }
    }


    /**
     * On denial no callback is called, and unknown request codes are ignored; verifyPermissions
     * returns true only when every entry in grantResults is PERMISSION_GRANTED.
     */
    static void onRequestPermissionsResult(@NonNull FramesActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onStoragePermissionGranted();
                }
                break;
            }
            case REQUEST_MEDIA: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onMediaPermissionGranted();
                }
                break;
            }
            case REQUEST_READ_STORAGE: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onReadPermissionGranted();
                }
                break;
            }
        }
    }
}
