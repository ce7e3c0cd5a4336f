/*
 * Shows sticker categories in a RecyclerView, each row with the category's drawable and name. The
 * list starts empty and is replaced as a whole through setItems, which triggers a full redraw. A
 * tap sends the row's position to the listener, and the caller can pass that position back to
 * getItem to get the category.
 */
package com.solvenor.catcamera.adapter.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.adapter.sticker.models.StickerCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker categories, each as its icon and name; a tap reports the position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    private final Context context;
    /**
     * Starting with an empty list keeps the count at 0 and the adapter usable before setItems is
     * called.
     */
    private List<StickerCategory> items = new ArrayList<>();
    private CategoryAdapterListener listener;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept as given, and null is allowed. getItemCount treats null as empty.
     */
    public void setItems(List<StickerCategory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The position goes straight to the list, so an index out of range fails the way the list
     * fails.
     */
    public StickerCategory getItem(int position) {
        return items.get(position);
    }

    public void setListener(CategoryAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so bind is never called on it.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_sticker_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        StickerCategory category = items.get(position);
        holder.iconView.setImageDrawable(category.getDrawable());
        holder.nameView.setText(category.getName());
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;

        CategoryHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(AppResources.IdRes.image_icon);
            nameView = itemView.findViewById(AppResources.IdRes.text_category_name);
            // The listener is read on each tap, so one set after binding still hears taps. The
            // position is whatever getAdapterPosition returns at that moment, which can be
            // NO_POSITION for a row with no current place.
            itemView.setOnClickListener(v -> {
                if (listener != null) listener.onCategorySelected(getAdapterPosition());
            });
        }
    }

    /**
     * Only the position is passed. A caller that needs the category itself calls getItem with it.
     */
    public interface CategoryAdapterListener {
        void onCategorySelected(int position);
    }
}
