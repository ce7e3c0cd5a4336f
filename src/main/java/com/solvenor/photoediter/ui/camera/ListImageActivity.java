/*
 * Feeds the inherited image list with every picture path that MediaStore's external images table
 * reports, and opens ImageFiltersActivity on the tapped file.
 */
package com.solvenor.photoediter.ui.camera;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.solvenor.photoediter.ui.filters.ImageFiltersActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures from MediaStore, listed as the creations are; a tap opens the filter
 * screen with the chosen one.
 */
public class ListImageActivity extends com.example.samplestickerapp.stickermaker.erase.erase.albums.ListImageActivity {
    @Override
    protected File[] listImages() {
        List<File> files = new ArrayList<>();
        // With no selection and no sort order, the provider's default order is kept;
        // try-with-resources closes the cursor, and a null cursor yields an empty array.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                files.add(new File(cursor.getString(0)));
            }
        }
        return files.toArray(new File[0]);
    }

    @Override
    protected void openImage(File image) {
        startActivity(new Intent(this, ImageFiltersActivity.class).setData(Uri.fromFile(image)));
    }
}
