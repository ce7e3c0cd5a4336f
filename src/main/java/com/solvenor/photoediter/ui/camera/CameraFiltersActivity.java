/*
 * Has the device's camera app write a photo into a new temporary JPEG under the app's external
 * pictures folder, then opens ImageFiltersActivity on that file. The file is kept across
 * recreation through the saved state, so the result can still find it. Every path ends by
 * finishing this activity.
 */
package com.solvenor.photoediter.ui.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.solvenor.photoediter.common.BaseActivity;
import com.solvenor.photoediter.ui.filters.ImageFiltersActivity;

import java.io.File;
import java.io.IOException;

/**
 * The cartoon camera: it takes a picture through the device's camera app into a file of its own
 * and opens the filter screen with it. A cancelled capture, or no camera app, returns to home.
 */
public class CameraFiltersActivity extends BaseActivity {
    private static final int REQUEST_CAPTURE = 1;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the capture is already under way, so only the file is restored and no
        // second camera intent is sent.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photo_file");
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoFile = File.createTempFile("CAMERA_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            photoFile = null;
        }
        // Without a file to write to, or without an app that handles the capture intent, there is
        // nothing to do.
        if (photoFile == null || capture.resolveActivity(getPackageManager()) == null) {
            finish();
            return;
        }
        Uri output = FileProvider.getUriForFile(this,
                "cutewallpapersstudio.auto.background.eraser.provider", photoFile);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The camera app needs write access to the content URI in order to store the picture
        // there.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo_file", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            startActivity(new Intent(this, ImageFiltersActivity.class).setData(Uri.fromFile(photoFile)));
        }
        // Finishing on every result, including a cancel or another request code, leaves nothing of
        // this screen on the back stack.
        finish();
    }
}
