/*
 * Shows sticker thumbnails in a RecyclerView and reports the clicked row's position. Bundled
 * stickers load their thumb as a path under the app's assets, while others pass the thumb string
 * to Glide unchanged.
 */
package com.solvenor.pastephoto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.solvenor.catcamera.AppResources;
import com.solvenor.pastephoto.common.BaseRecyclerAdapter;
import com.solvenor.pastephoto.common.BaseViewHolder;
import com.solvenor.catcamera.adapter.sticker.models.StickerIcon;

public class StickerIconAdapter extends BaseRecyclerAdapter<StickerIcon, StickerIconAdapter.StickerIconViewHolder> {

    private OnIconClickListener listener;

    public StickerIconAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StickerIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_sticker_icon, parent, false);
        // The holder is created with its click handling already attached, so binding only has to
        // load the image.
        return new StickerIconViewHolder(itemView);
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    public interface OnIconClickListener {
        void onIconClick(int position);
    }

    public class StickerIconViewHolder extends BaseViewHolder {
        private ImageView iconView;

        private void bindViews(View view) {
            iconView = view.findViewById(AppResources.IdRes.image_icon);
        }

        @Override
        protected void onBind() {

            StickerIcon sticker = getItem(getAdapterPosition());

            // A null item is skipped, and nothing is loaded for it.
            if (sticker != null) {
                Glide.with(context)
                        .load(sticker.isFromAssets() ? "file:///android_asset/" + sticker.getThumb() : sticker.getThumb())
                        .into(iconView);
            }

        }

        /**
         * The click listener is installed once per holder. It reads the adapter's listener field
         * at click time, so a listener set after rows exist still takes effect.
         */
        private StickerIconViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read when the row is tapped, so it is the row's current
                        // place in the adapter.
                        listener.onIconClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
