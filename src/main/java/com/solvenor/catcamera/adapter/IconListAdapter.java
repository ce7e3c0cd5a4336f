/*
 * Shows a list of labelled icons whose names and drawables come from two parallel array resources,
 * and tints the row at selectedPosition with the selection color while the rest stay white. A tap
 * reports the row's position to the optional ItemSelectListener first, then moves the selection
 * there and rebinds every row. A listener that reads getSelectedPosition inside the callback
 * therefore still sees the old value.
 */
package com.solvenor.catcamera.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.catcamera.AppResources.ArrayResources;
import com.solvenor.catcamera.AppResources.ColorRes;
import com.solvenor.catcamera.AppResources.DrawableRes;
import com.solvenor.catcamera.AppResources.IdRes;
import com.solvenor.catcamera.AppResources.LayoutRes;

public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.ItemHolder> {
    Context context;
    String[] names;
    TypedArray icons;
    /**
     * Index of the highlighted row; as an int field it starts at 0, so the first row is
     * highlighted until something else is chosen.
     */
    int selectedPosition;
    public IconListAdapter(Context context) {
        this.context = context;
        names = context.getResources().getStringArray(ArrayResources.item_names);
        // The row count comes from names alone; icons are looked up by the same index and fall
        // back to ic_default when the icon array gives no resource id there.
        icons = this.context.getResources().obtainTypedArray(ArrayResources.item_icons);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_icon_list, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int position) {
        itemHolder.nameView.setText(names[position]);
        itemHolder.iconView.setImageDrawable(ContextCompat.getDrawable(context, icons.getResourceId(position, DrawableRes.ic_default)));
        // One color goes to both the text and the icon's color filter. For example, with
        // selectedPosition 2, row 2 gets color_selected and rows 0, 1 and 3 get white.
        int color = selectedPosition == position ? ContextCompat.getColor(context, ColorRes.color_selected): Color.WHITE ;
        itemHolder.nameView.setTextColor(color);
        itemHolder.iconView.setColorFilter(color);
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView iconView;
        public ItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(IdRes.id);
            iconView = itemView.findViewById(IdRes.img_icon);
            itemView.setOnClickListener((view)-> this.handleClick(view));
        }
        private void handleClick(View view){
            // A tap while a full refresh is pending has no position yet, and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (listener != null) {
                listener.onItemSelected(getAdapterPosition());
            }
            selectedPosition = getAdapterPosition();
            // A full refresh is used because both the old and the new selected rows must be
            // rebound to swap their colors.
            notifyDataSetChanged();
        }
    }

    private ItemSelectListener listener;

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
}
