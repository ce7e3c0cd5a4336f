/*
 * Shows a list of StickerIcon thumbnails in a RecyclerView and loads each one through Glide.
 * Stickers flagged as from assets get the asset URL scheme put in front of their thumb path; all
 * others load their thumb path unchanged. setItems replaces the whole list and redraws it. A tap
 * goes through StickerHolder to the listener set by setListener, which gets only the adapter
 * position, so the caller maps it back with getItem.
 */
package com.solvenor.catcamera.adapter.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.adapter.sticker.models.StickerIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers of one category as thumbnails, from the app's assets or from their URL; a tap
 * reports the position.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private final Context context;
    /**
     * Starts empty so getItemCount works before setItems. setItems may store null, which
     * getItemCount counts as zero.
     */
    private List<StickerIcon> items = new ArrayList<>();
    private StickerAdapterListener listener;

    public StickerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<StickerIcon> items) {
        this.items = items;
        // Every row is redrawn, because no difference between the old and new list is worked out.
        notifyDataSetChanged();
    }

    public StickerIcon getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, including the -1 that
        // getAdapterPosition can report.
        return items.get(position);
    }

    public void setListener(StickerAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_sticker_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        StickerIcon icon = items.get(position);
        String thumb = icon.isFromAssets() ? "file:///android_asset/" + icon.getThumb() : icon.getThumb();
        Glide.with(context).load(thumb).into(holder.iconView);
    }

    class StickerHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;

        StickerHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(AppResources.IdRes.image_icon);
            itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, not when the row is bound, so it
                // follows later changes to the list.
                if (listener != null) listener.onStickerSelected(getAdapterPosition());
            });
        }
    }

    public interface StickerAdapterListener {
        void onStickerSelected(int position);
    }
}
