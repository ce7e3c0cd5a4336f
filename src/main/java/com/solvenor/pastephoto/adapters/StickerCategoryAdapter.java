/*
 * Lists sticker categories with an icon and a name on each row. It reports only the clicked row's
 * position, so the caller looks up the category itself.
 */
package com.solvenor.pastephoto.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvenor.catcamera.AppResources;
import com.solvenor.pastephoto.common.BaseRecyclerAdapter;
import com.solvenor.pastephoto.common.BaseViewHolder;
import com.solvenor.catcamera.adapter.sticker.models.StickerCategory;

public class StickerCategoryAdapter extends BaseRecyclerAdapter<StickerCategory, StickerCategoryAdapter.CategoryViewHolder> {

    private OnCategoryClickListener listener;

    public StickerCategoryAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the row layout's own parameters
        // and leaves adding the view to RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_sticker_category, parent, false);
        return new CategoryViewHolder(itemView);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }

    public class CategoryViewHolder extends BaseViewHolder {

        private ImageView iconView;
        private TextView nameText;

        private void bindViews(View view) {
            iconView = view.findViewById(AppResources.IdRes.image_icon);
            nameText = view.findViewById(AppResources.IdRes.text_category_name);
        }

        @Override
        protected void onBind() {
            // Each item must be non-null, since its drawable and name are read straight from it.
            StickerCategory category = getItem(getAdapterPosition());
            iconView.setImageDrawable(category.getDrawable());
            nameText.setText(category.getName());
        }

        /**
         * Click handling is set once per holder rather than on each bind. The handler reads the
         * adapter's listener field at click time, so a listener set after the rows exist still
         * takes effect.
         */
        private CategoryViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is taken at click time, so it reflects the row's current
                        // place even if items have moved since the last bind.
                        listener.onCategoryClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
