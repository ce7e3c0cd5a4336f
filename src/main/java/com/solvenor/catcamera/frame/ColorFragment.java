/*
 * Shows a horizontal strip of color swatches taken from ColorPalette and reports taps to the host
 * activity when the host implements ColorListener. onAttach captures the listener. onCreateView
 * copies the palette into the fragment's list and then into the adapter's own list. Each swatch
 * holder reads its color from the adapter list by adapter position. A tap on a swatch sends that
 * color string to onColorSelected, and a tap on the close image calls openShapeColorPicker.
 */
package com.solvenor.catcamera.frame;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.commom.BaseFragment;
import com.solvenor.catcamera.utils.ColorPalette;

import java.util.ArrayList;
import java.util.List;

public class ColorFragment extends BaseFragment {

    private RecyclerView colorList;

    /**
     * Filled with the palette on each onCreateView.
     */
    List<String> colors = new ArrayList<>();
    /**
     * Built anew in every onCreateView, so a recreated view gets a fresh adapter holding the
     * current palette.
     */
    private ColorAdapter adapter;

    /**
     * Stays null when the host does not implement ColorListener; each callback checks for that and
     * then does nothing.
     */
    private ColorListener listener;

    public ColorFragment() {
    }


    public static ColorFragment newInstance() {
        return new ColorFragment();
    }


    private void onPickerClick(View v) {
        openColorPicker();
    }

    void openColorPicker() {
        if (listener != null) {
            listener.openShapeColorPicker();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ColorListener) {
            this.listener = (ColorListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_color, container, false);
        colorList = view.findViewById(AppResources.IdRes.recycler_color);

        ImageView btnClose = view.findViewById(AppResources.IdRes.img_close);
        btnClose.setImageResource(AppResources.DrawableRes.ic_close);
        // The close image is wired to openColorPicker, so tapping it calls openShapeColorPicker on
        // the listener, if there is one.
        btnClose.setOnClickListener(this::onPickerClick);

        adapter = new ColorAdapter(getContext());
        // Clearing first keeps the palette from being appended twice when the view is created
        // again for the same fragment instance.
        colors.clear();
        colors.addAll(ColorPalette.getColorPalette());
        // The adapter is filled before setAdapter, so the first layout already sees every color
        // without a change notification.
        adapter.replaceColors(colors);

        colorList.setAdapter(adapter);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any arguments are emptied once the view exists, so later readers of getArguments find an
        // empty bundle.
        if (getArguments() != null) {
            getArguments().clear();
        }
    }

    public interface ColorListener {
        void onColorSelected(String color);

        void openShapeColorPicker();
    }

    /**
     * Inner class, so its holders reach the fragment's listener; inside it the name colors
     * resolves to the adapter's own list, not the fragment's.
     */
    class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        private Context context;
        private List<String> colors;

        private ColorAdapter(Context context) {
            this.context = context;
            this.colors = new ArrayList<>();
        }

        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.item_color, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            holder.onBind();
        }

        @Override
        public int getItemCount() {
            return colors == null ? 0 : colors.size();
        }

        /**
         * Copies the given list into the adapter's own list in place and sends no change
         * notification.
         */
        public void replaceColors(List<String> colors) {
            this.colors.clear();
            this.colors.addAll(colors);
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {
            private ImageView swatch;

            private ColorViewHolder(@NonNull View itemView) {
                super(itemView);
                swatch = itemView.findViewById(AppResources.IdRes.img_color);
                swatch.setOnClickListener(this::onSwatchClick);
            }

            private void onSwatchClick(View v) {
                notifySelected();
            }

            private void onBind() {
                // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for anything else, so every palette entry must be in
                // such a form; "#FF0000" gives opaque red.
                swatch.setBackgroundColor(Color.parseColor(colors.get(getAdapterPosition())));
            }

            /**
             * Reads the position at tap time, so the color sent matches the row's current place in
             * the list.
             */
            void notifySelected() {
                if (listener != null) {
                    listener.onColorSelected(colors.get(getAdapterPosition()));
                }
            }
        }

    }
}
