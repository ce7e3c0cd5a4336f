/*
 * Queries MediaStore for the display name of every external video, newest added first. It shows
 * the names in a plain list and switches on the empty view when there are none.
 */
package com.solvenor.photoediter.ui.selectvideo;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import cutewallpapersstudio.auto.background.eraser.R;

/**
 * The video album: the names of the device's videos, newest first, or the empty state.
 */
public class AlbumVideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album);
        List<String> names = new ArrayList<>();
        // The projection holds only DISPLAY_NAME, so column 0 is the name. Try-with-resources
        // closes the cursor, and a null cursor leaves the list empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DISPLAY_NAME}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) names.add(cursor.getString(0));
        }
        ListView list = findViewById(R.id.video_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Shown only when there are zero names, which includes the null-cursor case.
        findViewById(R.id.video_list_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
