/*
 * Lists crop aspect ratios as selectable rows: a free entry first, then fixed landscape ratios,
 * then portrait ones. Each bind animates the row's icon by rewriting its ConstraintLayout
 * constraints inside a ChangeBounds transition, and colors the label to match. A tap or a call to
 * setSelectedPosition moves the selection and rebinds all rows. Only taps reach the
 * RatioSelectListener, which gets the new position after the refresh has been requested.
 */
package com.solvenor.catcamera.adapter.cropper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.solvenor.catcamera.AppResources.ColorRes;
import com.solvenor.catcamera.AppResources.IdRes;
import com.solvenor.catcamera.AppResources.LayoutRes;
import com.solvenor.catcamera.AppResources.StringRes;

import java.util.ArrayList;
import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {

    private List<AspectRatio> ratios = new ArrayList<>();
    /**
     * Set to 0 in the constructor, which is the free entry.
     */
    private int selectedPosition;

    public RatioAdapter(RatioSelectListener listener) {
        this.listener = listener;
        initRatios();
        selectedPosition = 0;
    }

    /**
     * Order matters: positions given to the listener and to getRatio index this list, and
     * onBindViewHolder treats position 0 as the free entry.
     */
    private void initRatios(){
        // 0:0 is the entry without a fixed ratio
        ratios.add(new AspectRatio(0,0));

        ratios.add(new AspectRatio(1,1));
        ratios.add(new AspectRatio(4,3));
        ratios.add(new AspectRatio(16,9));
        ratios.add(new AspectRatio(3,2));
        ratios.add(new AspectRatio(5,4));
        ratios.add(new AspectRatio(7,5));

        // Portrait inverses of the landscape ratios above, in the same order; 1:1 has no separate
        // inverse.
        ratios.add(new AspectRatio(3,4));
        ratios.add(new AspectRatio(9,16));
        ratios.add(new AspectRatio(2,3));
        ratios.add(new AspectRatio(4,5));
        ratios.add(new AspectRatio(5,7));
    }

    /**
     * One ConstraintSet is shared by all rows. Each bindSelection call first clones the row's
     * current constraints into it, so nothing from a previously bound row carries over.
     */
    private ConstraintSet constraintSet = new ConstraintSet();

    /**
     * When selected, the icon's top constraint is cleared and the label turns color_selected. When
     * not, the icon's top is tied to the parent's bottom and the label turns white.
     * beginDelayedTransition must run before applyTo, so the change in bounds is animated over 350
     * ms rather than applied at once.
     */
    private void bindSelection(boolean selected , RatioHolder holder){
        constraintSet.clone(holder.getContainer());
        if(selected){
            constraintSet.clear(holder.getIconView().getId(), ConstraintSet.TOP);
            holder.getLabelView().setTextColor(ContextCompat.getColor(holder.itemView.getContext() , ColorRes.color_selected));
        } else{
            constraintSet.connect(holder.getIconView().getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            holder.getLabelView().setTextColor(ContextCompat.getColor(holder.itemView.getContext() , android.R.color.white));
        }
        Transition transition = new ChangeBounds();
        transition.setDuration(350);
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        TransitionManager.beginDelayedTransition(holder.getContainer(), transition);
        constraintSet.applyTo(holder.getContainer());
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public AspectRatio getRatio(int position){
        return ratios.get(position);
    }
    public AspectRatio getRatioAt(int position){
        return ratios.get(position);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RatioHolder holder, int position) {
        AspectRatio ratio = ratios.get(position);
        if(position == 0){
            holder.getLabelView().setText(StringRes.ratio_free);
        }else {
            // Other rows use AspectRatio.toString; entry 0 shows a fixed string instead of its 0:0
            // values.
            holder.getLabelView().setText(ratio.toString());
        }
        bindSelection(position == this.selectedPosition, holder);
    }

    @NonNull
    @Override
    public RatioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.item_ratio, parent, false);
        return new RatioHolder(view);
    }

    class RatioHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView labelView;
        private ConstraintLayout container;

        RatioHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(IdRes.img_ratio);
            labelView = itemView.findViewById(IdRes.tv_ratio);
            container = itemView.findViewById(IdRes.layout_ratio);
            itemView.setOnClickListener((v)->handleClick(v));
        }

        public ImageView getIconView() {
            return iconView;
        }

        public ConstraintLayout getContainer() {
            return container;
        }

        public TextView getLabelView() {
            return labelView;
        }
        private void handleClick(View view){
            // A tap while a full refresh is pending has no position yet, and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The field is updated before the listener runs, so the position it receives equals
            // selectedPosition. The full refresh lets both the old and the new rows animate.
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();
            listener.onRatioSelected(selectedPosition);
        }
    }

    private RatioSelectListener listener;
}
