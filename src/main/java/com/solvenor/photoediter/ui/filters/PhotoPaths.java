package com.solvenor.photoediter.ui.filters;

import com.solvenor.catcamera.utils.ImageFileUtils;

/** Where the photo editor saves below Android 10: the app's folder Pictures/Background_Eraser. */
public class PhotoPaths {

    /**
     * getSavePath and getNewPhotoPath both take their path from the same ImageFileUtils call.
     */
    public static void prepareDirectories() {
        ImageFileUtils.ensureOutputDir();
    }

    public static String getSavePath() {
        return ImageFileUtils.newImagePath();
    }

    public static String getNewPhotoPath() {
        return ImageFileUtils.newImagePath();
    }
}
