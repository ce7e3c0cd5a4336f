/*
 * Shows filter previews from a list of FilterItems, each row with a name, a pro badge, a thumbnail
 * and a selection frame. The thumbnail is either the item's in-memory bitmap or a Glide load of
 * its thumbnail string. Which one is chosen depends on bitmapMode, on whether the item has a
 * nameBitmap and on whether that filter is downloaded. Taps go only to the FilterClickListener;
 * the adapter does not change the selection itself, so the caller decides whether to call
 * setSelectedPosition.
 */
package com.solvenor.catcamera.adapter.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.catcamera.AppResources.IdRes;
import com.solvenor.catcamera.AppResources.LayoutRes;
import com.solvenor.catcamera.utils.ImageFileUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private List<FilterItem> items;
    private int selectedPosition = 0;
    /**
     * When true, items without a nameBitmap show their bitmap and items with one show their
     * thumbnail, whatever their download state.
     */
    private boolean bitmapMode = false;


    public FilterAdapter(FilterClickListener listener) {
        this.listener = listener;
        this.items = new ArrayList<>();
    }
    public FilterAdapter(FilterClickListener listener, boolean bitmapMode) {
        this.listener = listener;
        this.items = new ArrayList<>();
        this.bitmapMode = bitmapMode;
    }
    /**
     * Returns null instead of throwing for positions at or past the end.
     */
    public FilterItem getItem(int position){
        if (position < items.size()){
            return items.get(position);
        }
        return null;
    }

    public List<FilterItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        Context context = holder.itemView.getContext();
        FilterItem item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.proBadge.setVisibility(item.isPro() ? View.VISIBLE : View.GONE);
        holder.selectedFrame.setVisibility(View.GONE);
        // In bitmapMode, an empty nameBitmap means the bitmap is shown, otherwise the thumbnail.
        // Outside it, the thumbnail is used only for items that have a nameBitmap but are not
        // downloaded yet; every other item shows its bitmap.
        if (bitmapMode){
            if (TextUtils.isEmpty(item.getNameBitmap())){
                holder.thumbnailView.setImageBitmap(item.getBitmap());
            }else {
                Glide.with(context)
                        .load(item.getThumbnail())
                        .into(holder.thumbnailView);
            }
        }else if (!TextUtils.isEmpty(item.getNameBitmap()) && !ImageFileUtils.isFilterDownloaded(context, item)){
            Glide.with(context)
                    .load(item.getThumbnail())
                    .into(holder.thumbnailView);
        }else {
            holder.thumbnailView.setImageBitmap(item.getBitmap());
        }
        // The frame shows only for a selected item that needs no download or is already
        // downloaded, so a selected item that is not downloaded stays unframed. Setting GONE above
        // first matters because recycled holders keep the visibility from their previous row.
        if (TextUtils.isEmpty(item.getNameBitmap()) || ImageFileUtils.isFilterDownloaded(holder.itemView.getContext(), item)){
            if (selectedPosition == position){
                holder.selectedFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_filter, parent, false);
        return new FilterHolder(view);
    }

    /**
     * Only the one row is rebound; for example, updateBitmap(3, b) redraws row 3 after setting its
     * bitmap.
     */
    public void updateBitmap(int position, Bitmap bitmap){
        items.get(position).setBitmap(bitmap);
        notifyItemChanged(position);
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView nameView;
        TextView proBadge;
        FrameLayout selectedFrame;

        FilterHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(IdRes.img_filter);
            nameView = itemView.findViewById(IdRes.tv_filter_name);
            proBadge = itemView.findViewById(IdRes.tv_pro);
            selectedFrame = itemView.findViewById(IdRes.frame_selected);

            itemView.setOnClickListener((view)-> handleClick(view));
        }
        private void handleClick(View view){
            int position = getAdapterPosition();
            if( position != RecyclerView.NO_POSITION){
                listener.onFilterClicked(FilterAdapter.this, items.get(position) ,position , view);
            }
        }
    }

    private FilterClickListener listener;
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * Bitmaps of the current items are recycled before the list is replaced, so they must not be
     * drawn or used after this call. The passed list itself becomes the adapter's list.
     */
    public void setItems(List<FilterItem> items){
        for (FilterItem item : this.items) item.getBitmap().recycle();
        this.items.clear();
        this.items = items;
        notifyDataSetChanged();
    }
}
