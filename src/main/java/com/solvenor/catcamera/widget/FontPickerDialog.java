/*
 * Builds an alert dialog that lists fonts in a RecyclerView, with each row drawn in its own
 * typeface and a check mark on the chosen row. The builder and its adapter hold the same two lists
 * of names and typefaces, so setFonts refills them in place and then only has to tell the adapter
 * to redraw. A row click goes from FontViewHolder through OnFontItemClickListener to the adapter.
 * The adapter records the position, redraws every row and passes that row's typeface to the
 * OnFontSelectedListener. getSelectedTypeface later reads the same stored position.
 */
package com.solvenor.catcamera.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.catcamera.AppResources;

import java.util.ArrayList;
import java.util.List;

public class FontPickerDialog extends AlertDialog.Builder {

    private RecyclerView recyclerView;
    /**
     * Index-aligned with fontNames, so the name at position i is drawn with the typeface at
     * position i. It is never reassigned, because the adapter keeps a reference to this very list.
     */
    private List<Typeface> fonts = new ArrayList<>();
    private List<String> fontNames = new ArrayList<>();
    private FontAdapter adapter;

    public FontPickerDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.dialog_font_picker, null);
        this.setView(contentView);
        recyclerView = contentView.findViewById(AppResources.IdRes.recycler_view_fonts);
        // The adapter must exist before setupRecyclerView attaches it. It must also exist before
        // setOnFontSelectedListener or setFonts is called, since both use it.
        setupAdapter();
        setupRecyclerView();
    }

    private void setupAdapter() {
        adapter = new FontAdapter();
        adapter.setNames(fontNames);
        adapter.setTypefaces(fonts);
    }


    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public Typeface getSelectedTypeface() {
        // A value of -1 means no row has been picked yet, so null is returned instead of indexing
        // the list.
        if (adapter.selectedPosition == -1) return null;
        return adapter.typefaces.get(adapter.selectedPosition);
    }

    public FontPickerDialog setOnFontSelectedListener(OnFontSelectedListener listener) {
        adapter.setListener(listener);
        return this;
    }

    /**
     * Copies both lists into the shared ones rather than replacing them, so the adapter sees the
     * new contents without being handed new references. The row count comes from the names, so the
     * typeface list needs at least as many entries as the name list.
     */
    public FontPickerDialog setFonts(List<String> fontNames, List<Typeface> fonts) {
        this.fontNames.clear();
        this.fontNames.addAll(fontNames);
        this.fonts.clear();
        this.fonts.addAll(fonts);
        adapter.notifyDataSetChanged();
        return this;
    }

    public interface OnFontSelectedListener {
        void onFontSelected(Typeface typeface);
    }

    class FontAdapter extends RecyclerView.Adapter<FontViewHolder> {
        List<String> names;
        List<Typeface> typefaces;
        OnFontSelectedListener listener;
        /**
         * Position of the checked row, or -1 when no row is checked.
         */
        int selectedPosition = -1;

        @NonNull
        @Override
        public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.item_font, null);
            return new FontViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
            holder.nameText.setText(this.names.get(position));
            holder.nameText.setTypeface(this.typefaces.get(position));
            // INVISIBLE rather than GONE keeps the icon's space in the layout on rows that are not
            // checked.
            holder.checkIcon.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
            // Set on every bind because holders are reused. The handler gets the position at click
            // time, not the position bound here.
            holder.setListener(this::onItemClicked);
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        private void onItemClicked(View view, int position) {
            // A position of -1, which getAdapterPosition gives while a row has no adapter
            // position, clears the selection and never reaches the listener.
            this.selectedPosition = position;
            // Redraws all rows so the old check mark disappears and the new one appears.
            notifyDataSetChanged();
            if (position >= 0) {
                if (listener != null) {
                    listener.onFontSelected(this.typefaces.get(position));
                }
            }
        }

        public void setListener(OnFontSelectedListener listener) {
            this.listener = listener;
        }

        public List<String> getNames() {
            return names;
        }

        public void setNames(List<String> names) {
            this.names = names;
        }

        public List<Typeface> getTypefaces() {
            return typefaces;
        }

        public void setTypefaces(List<Typeface> typefaces) {
            this.typefaces = typefaces;
        }

        /**
         * Moves the check mark without calling the listener.
         */
        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText;
        private ImageView checkIcon;
        private OnFontItemClickListener listener;

        public FontViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(AppResources.IdRes.text_font_name);
            checkIcon = itemView.findViewById(AppResources.IdRes.image_font_check);
            itemView.setOnClickListener(this);
        }

        public void setListener(OnFontItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read when the click happens, so it is the row's current place in
                // the list.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnFontItemClickListener {
        void onItemClick(View view, int position);
    }
}
