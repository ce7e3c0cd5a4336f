/*
 * Lists FilterItem2 entries as numbered TextView rows and highlights the selected ones. A tap sets
 * the selected flag on the tapped item, clears it on every other item, rebinds all rows so the
 * highlight follows, and then passes the tapped position to the ItemClickListener.
 */
package com.solvenor.photoediter.ui.filters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.photoediter.R;
import com.solvenor.photoediter.common.ItemClickListener;

import java.util.List;

/** The filter screen's effects by number; a tap marks the effect chosen and tells the listener. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    private final Context context;
    private final List<FilterItem2> items;
    private final ItemClickListener listener;

    public FilterAdapter(Context context, List<FilterItem2> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(32, 32, 32, 32);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        // Numbers are 1-based, so position 0 shows "1".
        view.setText(String.valueOf(position + 1));
        // A color of 0 is transparent, so unselected rows have no highlight.
        view.setBackgroundColor(items.get(position).isSelected() ? ContextCompat.getColor(context, R.color.color_selected) : 0);
        // The position is read when the row is clicked, not captured when it is bound, so it stays
        // correct after rows move.
        view.setOnClickListener(v -> select(v, holder.getBindingAdapterPosition()));
    }

    private void select(View view, int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        // Runs after the flags are set, so every rebind reads the new choice.
        notifyDataSetChanged();
        listener.onItemSelected(view, position, false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
