/*
 * Shows a three-column grid of image files, newest first by last-modified time, with an
 * empty-state text when none are found. onCreate fills the images list once from listImages, which
 * subclasses override to pick other files, and the adapter reads that list. Tapping a cell calls
 * openImage, which by default sends the file's path to ShareActivity.
 */
package com.example.samplestickerapp.stickermaker.erase.erase.albums;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.catcamera.utils.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cutewallpapersstudio.auto.background.eraser.R;
import vn.dravatra.background.removebg.ShareActivity;

/**
 * The creations: the pictures the app saved, newest first. A tap opens one on the share screen;
 * an empty folder shows the empty state.
 */
public class ListImageActivity extends AppCompatActivity {
    private final List<File> images = new ArrayList<>();

    /** The saved pictures. */
    protected File[] listImages() {
        // Lists every file in the parent folder of the path newImagePath returns; listFiles gives
        // null when that folder is missing or unreadable.
        return new File(ImageFileUtils.newImagePath()).getParentFile().listFiles();
    }

    /** Opens the tapped picture on the share screen. */
    protected void openImage(File image) {
        startActivity(new Intent(this, ShareActivity.class).putExtra("image_path", image.getPath()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);
        File[] files = listImages();
        // A null array leaves the list empty, which makes the empty text visible below.
        if (files != null) images.addAll(Arrays.asList(files));
        // Larger lastModified comes first: files modified at 200 and 100 are ordered 200, then
        // 100.
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        TextView empty = findViewById(R.id.image_list_empty);
        empty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.image_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_overlay, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                File image = images.get(position);
                // Each bound cell hides the item layout's selection frame; nothing in this screen
                // shows it.
                holder.itemView.findViewById(R.id.frame_selected).setVisibility(View.GONE);
                Glide.with(holder.itemView).load(image).into((ImageView) holder.itemView.findViewById(R.id.image_icon));
                // The listener captures this position's file, so a recycled holder gets a fresh
                // listener for its new file on each bind.
                holder.itemView.setOnClickListener(v -> openImage(image));
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
    }
}
