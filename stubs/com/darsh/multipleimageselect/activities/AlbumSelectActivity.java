// Stand-in for darsh MultipleImageSelect (com.darsh.multipleimageselect:multipleimageselect, a fork,
// not served here), written from this project's callers: MainActivity starts it with "type" 0 and
// "limit" 9 (collage, free style) or "type" 1 (editor); PhotoEditorActivity and CollageActivity
// start it with "type" 1 and use the first Image. All read RESULT_OK's "images" extra.
package com.darsh.multipleimageselect.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;

/**
 * A grid of the device's MediaStore images. "type" 1 picks one image, returned as soon as it is
 * tapped; "type" 0 lets the user tap up to "limit" images and confirm. RESULT_OK carries the
 * chosen images, in the order tapped, as the parcelable ArrayList extra "images"; backing out
 * leaves RESULT_CANCELED.
 */
public class AlbumSelectActivity extends HelperActivity {
    private final ArrayList<Image> images = new ArrayList<>();
    private final ArrayList<Image> chosen = new ArrayList<>();
    private boolean single;
    private int limit;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_select);
        single = getIntent().getIntExtra("type", 0) == 1;
        limit = single ? 1 : getIntent().getIntExtra("limit", 1);
        loadImages();

        RecyclerView grid = findViewById(R.id.album_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ThumbnailAdapter();
        grid.setAdapter(adapter);

        View confirm = findViewById(R.id.album_confirm);
        confirm.setVisibility(single ? View.GONE : View.VISIBLE);
        confirm.setOnClickListener(v -> returnChosen());
    }

    /** Reads the id and name of every image, newest first, and makes its content Uri. */
    private void loadImages() {
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
        try (Cursor c = getContentResolver().query(collection, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (c == null) return;
            while (c.moveToNext()) {
                long id = c.getLong(0);
                images.add(new Image(id, c.getString(1), ContentUris.withAppendedId(collection, id), false));
            }
        }
    }

    /** Chooses or unchooses an image; a single pick returns at once. */
    private void toggle(int position) {
        Image image = images.get(position);
        if (image.isSelected) {
            image.isSelected = false;
            chosen.remove(image);
        } else if (chosen.size() < limit) {
            image.isSelected = true;
            chosen.add(image);
        }
        adapter.notifyItemChanged(position);
        if (single && !chosen.isEmpty()) returnChosen();
    }

    private void returnChosen() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", new ArrayList<>(chosen)));
        finish();
    }

    /** One square thumbnail per image; a chosen one is dimmed. */
    private class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    parent.getResources().getDimensionPixelSize(R.dimen.album_thumb_size)));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Image image = images.get(position);
            ImageView view = (ImageView) holder.itemView;
            view.setAlpha(image.isSelected ? 0.4f : 1f);
            view.setOnClickListener(v -> toggle(holder.getBindingAdapterPosition()));
            Glide.with(AlbumSelectActivity.this).load(image.uri).centerCrop().into(view);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
