/*
 * Keeps its own copy of the overlay list and shows each entry's thumbnail, loaded by Glide, in an
 * inflated item view. A tap reports the item's current adapter position to a listener, which may
 * be unset. setOverlays replaces the whole list and redraws every item, and getOverlay gives
 * callers a bounds-checked lookup for the positions the listener reports.
 */
package com.solvenor.catcamera.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.frame.models.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlays as thumbnails; a tap reports its position to the listener.
 */
public class OverlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Filled only by copying in setOverlays, so later changes to the caller's list do not reach
     * the adapter. getOverlays returns this list itself, not a copy.
     */
    private final List<Overlay> overlays = new ArrayList<>();
    private OverlayAdapterListener listener;

    public OverlayAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OverlayAdapterListener listener) {
        this.listener = listener;
    }

    public void setOverlays(List<Overlay> overlays) {
        this.overlays.clear();
        this.overlays.addAll(overlays);
        notifyDataSetChanged();
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** null when there is no overlay at that position. */
    public Overlay getOverlay(int position) {
        // For example, with 3 overlays, positions 3 and -1 both give null, and 0 to 2 give an
        // entry.
        return position >= 0 && position < overlays.size() ? overlays.get(position) : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is used. It caches no views, so
        // onBindViewHolder looks them up on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_overlay, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(overlays.get(position).getThumb()).into((ImageView) holder.itemView.findViewById(AppResources.IdRes.image_icon));
        // Hidden on every bind, so a recycled view never shows an item as selected.
        holder.itemView.findViewById(AppResources.IdRes.frame_selected).setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than bind time, so it stays current after
            // list changes. It can be NO_POSITION (-1), for which getOverlay returns null.
            if (listener != null) listener.onOverlayClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return overlays.size();
    }

    public interface OverlayAdapterListener {
        void onOverlayClick(int position);
    }
}
