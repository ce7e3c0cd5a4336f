/*
 * Binds a list of frames to thumbnail cells in a RecyclerView and reports each tap to the one
 * listener set by setListener.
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
import com.solvenor.catcamera.frame.models.Frame;

import java.util.ArrayList;

/**
 * The frames as thumbnails; a tap hands the frame to the listener.
 */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<Frame> frames;
    private FrameAdapterListener listener;

    public FrameAdapter(Context context, ArrayList<Frame> frames) {
        this.context = context;
        this.frames = frames;
    }

    public void setListener(FrameAdapterListener listener) {
        this.listener = listener;
    }

    /** Shows the frames again, e.g. once one has been downloaded. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // cell.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_overlay, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Frame frame = frames.get(position);
        Glide.with(context).load(frame.getThumb()).into((ImageView) holder.itemView.findViewById(AppResources.IdRes.image_icon));
        // The selection mark is hidden on every cell; this adapter keeps no selected frame.
        holder.itemView.findViewById(AppResources.IdRes.frame_selected).setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Taps made before a listener is set are ignored.
            if (listener != null) listener.onFrameSelected(frame);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return frames == null ? 0 : frames.size();
    }

    public interface FrameAdapterListener {
        void onFrameSelected(Frame frame);
    }
}
