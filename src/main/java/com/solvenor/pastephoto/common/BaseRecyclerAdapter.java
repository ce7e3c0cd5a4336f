package com.solvenor.pastephoto.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of one type; each holder binds itself in onBind.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    private final List<T> items = new ArrayList<>();

    public BaseRecyclerAdapter(@NonNull Context context) {
        this.context = context;
    }

    public void setItems(List<T> items) {
        // Cleared first, so a null argument throws from addAll after the old items are already
        // gone. The caller's list is copied, so later changes to it are not seen.
        this.items.clear();
        this.items.addAll(items);
        // Rebinds every row, with no per-item change animations.
        notifyDataSetChanged();
    }

    /** Null for a position outside the list, such as the -1 of a row being removed. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Position is not passed on; each holder reads its own.
        holder.onBind();
    }
}
