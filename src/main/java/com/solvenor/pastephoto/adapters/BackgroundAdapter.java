/*
 * Binds background thumbnails into image tiles and reports each click with the row position and
 * its item. A tile is tinted when its background is locked, meaning it is not bundled in assets,
 * not downloaded and not unlocked for the adapter's category. Bundled backgrounds load by name
 * from the Background asset folder. Others load their thumbnail through Glide with a default
 * placeholder.
 */
package com.solvenor.pastephoto.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvenor.catcamera.AppResources;
import com.solvenor.pastephoto.common.BaseRecyclerAdapter;
import com.solvenor.pastephoto.common.BaseViewHolder;
import com.solvenor.catcamera.frame.models.Background;
import com.solvenor.catcamera.utils.ImageFileUtils;
import com.solvenor.pastephoto.utils.BackgroundUtils;

public class BackgroundAdapter extends BaseRecyclerAdapter<Background, BackgroundAdapter.BackgroundViewHolder> {

    private OnBackgroundClickListener listener;
    /**
     * Passed, together with each background's name, to the unlock lookup.
     */
    private String category;

    public BackgroundAdapter(@NonNull Context context, String category) {
        super(context);
        this.category = category;
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the item layout's own layout
        // parameters and lets RecyclerView add the view itself.
        View itemView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_background, parent, false);
        return new BackgroundViewHolder(itemView);
    }

    public void setOnBackgroundClickListener(OnBackgroundClickListener listener) {
        this.listener = listener;
    }

    public interface OnBackgroundClickListener {
        void onBackgroundClick(int pos, Background background);
    }

    class BackgroundViewHolder extends BaseViewHolder {

        private ImageView thumbView;

        private void bindViews(View view) {
            thumbView = view.findViewById(AppResources.IdRes.image_background);
        }

        @Override
        protected void onBind() {

            Background background = getItem(getAdapterPosition());

            if (background != null) {
                // Tint thumbnails that are neither bundled, downloaded nor unlocked
                if (background.isFromAssets() || ImageFileUtils.isBackgroundDownloaded(context, background) ||
                        BackgroundUtils.isUnlocked(context, category, background.getName())) {
                    // A color of 0 is fully transparent, which clears any locked tint left over
                    // from an item this holder showed before.
                    thumbView.setColorFilter(0);
                } else {
                    thumbView.setColorFilter(context.getResources().getColor(AppResources.ColorRes.background_locked_tint));
                }

                if (background.isFromAssets()) {
                    Glide.with(context)
                            .load(
                                    Uri.parse("file:///android_asset/Background/" + background.getName()))
                            .into(thumbView);
                } else {
                    // The placeholder shows while the image from getThumb loads.
                    Glide.with(context).load(background.getThumb())
                            .apply(new RequestOptions().placeholder(AppResources.DrawableRes.background_thumb_default))
                            .into(thumbView);
                }

            }

        }

        private BackgroundViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read at click time, and that same position is used to
                        // fetch the item passed to the listener.
                        listener.onBackgroundClick(getAdapterPosition(), getItem(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
