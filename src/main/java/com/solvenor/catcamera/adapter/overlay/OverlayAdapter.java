/*
 * Shows a RecyclerView of overlay thumbnails and tracks which row is selected. A tap goes from the
 * holder's click listener to onClick, which updates selectedPosition, redraws every row so only
 * that row shows its selection frame, and then tells the listener either that an overlay was
 * picked or that the pick was cancelled. The list is read on every count and bind, so the adapter
 * always reflects the caller's current list.
 */
package com.solvenor.catcamera.adapter.overlay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.frame.models.Overlay;

import java.util.List;

/**
 * The overlays as thumbnails. A tap picks an overlay; a second tap on the picked one takes it off.
 * The list is the caller's, so its later changes show after a notify.
 */
public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayHolder> {
    private final Activity activity;
    private final List<Overlay> overlays;
    private OverlayClickListener listener;
    /**
     * NO_POSITION (-1) means no overlay is selected. Since no row has index -1, no frame shows at
     * first.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public OverlayAdapter(Activity activity, List<Overlay> overlays) {
        this.activity = activity;
        this.overlays = overlays;
    }

    /**
     * The listener may be set or replaced at any time, including to null. A tap still changes the
     * selection without one.
     */
    public void setListener(OverlayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return overlays.size();
    }

    @NonNull
    @Override
    public OverlayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself. The parent is passed only so the
        // row's layout params resolve.
        return new OverlayHolder(LayoutInflater.from(activity).inflate(AppResources.LayoutRes.item_overlay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OverlayHolder holder, int position) {
        // Glide.with(activity) ties the thumbnail load to the activity's lifecycle.
        Glide.with(activity).load(overlays.get(position).getThumb()).into(holder.thumbView);
        holder.selectedFrame.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    private void onClick(int position) {
        // getAdapterPosition returns NO_POSITION for a row that has no current place in the data,
        // and such a tap is ignored.
        if (position == RecyclerView.NO_POSITION) return;
        // If row 2 is selected, a tap on row 2 clears the selection to -1 and reports a cancel. A
        // tap on row 4 instead selects 4 and reports overlays.get(4).
        boolean cancel = position == selectedPosition;
        selectedPosition = cancel ? RecyclerView.NO_POSITION : position;
        // A full rebind redraws both the row losing the frame and the row gaining it.
        notifyDataSetChanged();
        if (listener == null) return;
        if (cancel) {
            listener.onOverlayCancelled();
        } else {
            listener.onOverlayClicked(overlays.get(position));
        }
    }

    class OverlayHolder extends RecyclerView.ViewHolder {
        final ImageView thumbView;
        final View selectedFrame;

        OverlayHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(AppResources.IdRes.image_icon);
            selectedFrame = itemView.findViewById(AppResources.IdRes.frame_selected);
            // The position is read when the tap happens, not when the row is bound, so it follows
            // rows that have moved.
            itemView.setOnClickListener(v -> onClick(getAdapterPosition()));
        }
    }

    /**
     * Either a cancel (a second tap on the selected row) or a pick of a new overlay is reported
     * per tap, never both.
     */
    public interface OverlayClickListener {
        void onOverlayCancelled();

        void onOverlayClicked(Overlay overlay);
    }
}
