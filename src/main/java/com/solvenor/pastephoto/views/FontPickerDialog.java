/*
 * Builds an alert dialog whose content is a scrolling list of font names, each row drawn in its
 * own typeface, with a check mark on the chosen row. The dialog owns the name and typeface lists,
 * and the adapter holds those same list objects. setItems refills them in place and tells the
 * adapter to redraw. A tap goes from the row's view holder to a per-row click listener, which
 * records the selected index, redraws every row and calls the typeface listener.
 * getSelectedTypeface reads that index back.
 */
package com.solvenor.pastephoto.views;

import android.annotation.SuppressLint;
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

import com.solvenor.pastephoto.R;

import java.util.ArrayList;
import java.util.List;

public class FontPickerDialog extends AlertDialog.Builder {
    RecyclerView recyclerView;
    /**
     * Parallel to names: typefaces.get(i) renders names.get(i), and each bound row reads both
     * lists at its position, so the two must have the same length.
     */
    List<Typeface> typefaces = new ArrayList<>();
    List<String> names = new ArrayList<>();
    TypefaceAdapter adapter;

    public FontPickerDialog(Context context) {
        super(context);
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_font_picker, null);
        setView(view);
        recyclerView = view.findViewById(R.id.recycler_view_fonts);
        // createAdapter must run before setupRecyclerView, which attaches the adapter field, and
        // before any setter that reaches the adapter.
        createAdapter();
        setupRecyclerView();
    }

    private void createAdapter() {
        adapter = new TypefaceAdapter();
        // The adapter gets these very list objects, not copies, so the clear/addAll in setItems
        // shows up in the adapter without resetting it.
        adapter.setNames(names);
        adapter.setTypefaces(typefaces);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public Typeface getSelectedTypeface() {
        // Returns null until the user picks an entry. The index refers to the lists as they are
        // now, so it may point to a different font after setItems, or past a shorter list (null).
        return adapter.selectedPosition == RecyclerView.NO_POSITION || adapter.selectedPosition >= adapter.typefaces.size()
                ? null : adapter.typefaces.get(adapter.selectedPosition);
    }

    public FontPickerDialog setOnTypefaceSelectedListener(OnTypefaceSelectedListener listener) {
        adapter.setListener(listener);
        return this;
    }

    /**
     * Replaces the contents of the shared lists; for example setItems(["Serif", "Mono"], [a, b])
     * gives two rows, with "Mono" drawn in b.
     */
    public FontPickerDialog setItems(List<String> names, List<Typeface> typefaces) {
        this.names.clear();
        this.names.addAll(names);
        this.typefaces.clear();
        this.typefaces.addAll(typefaces);
        // A full rebind is needed because the lists changed under the adapter without any per-item
        // notification.
        adapter.notifyDataSetChanged();
        return this;
    }

    class TypefaceAdapter extends RecyclerView.Adapter<TypefaceViewHolder> {
        List<String> names;
        List<Typeface> typefaces;
        OnTypefaceSelectedListener listener;
        /**
         * NO_POSITION (-1) means nothing is chosen, so no row shows its check icon.
         */
        int selectedPosition = RecyclerView.NO_POSITION;

        public List<String> getNames() {
            return names;
        }

        public List<Typeface> getTypefaces() {
            return typefaces;
        }

        @Override
        public void onBindViewHolder(@NonNull TypefaceViewHolder holder, final int position) {
            holder.nameText.setText(names.get(position));
            holder.nameText.setTypeface(typefaces.get(position));
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not a row is checked.
            holder.checkIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
            // A fresh listener is set at each bind; its position parameter shadows the bind-time
            // one and holds the adapter position read at tap time.
            holder.setClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedPosition = position;
                    // Every row is rebound so the old check icon hides and the new one shows.
                    TypefaceAdapter.this.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onTypefaceSelected(typefaces.get(position));
                    }
                }
            });
        }

        @NonNull
        @Override
        public TypefaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_font, null);
            return new TypefaceViewHolder(view);

        }

        public void setListener(OnTypefaceSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // The row count follows names alone.
            return names.size();
        }

        public void setNames(List<String> names) {
            this.names = names;
        }

        /**
         * Lets a caller preselect a row; the redraw shows its check icon at once.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        public void setTypefaces(List<Typeface> typefaces) {
            this.typefaces = typefaces;
        }
    }


    public interface OnTypefaceSelectedListener {
        void onTypefaceSelected(Typeface typeface);
    }

    class TypefaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;
        ImageView checkIcon;
        private OnItemClickListener clickListener;

        public TypefaceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_font_name);
            checkIcon = itemView.findViewById(R.id.image_font_check);
            // The holder itself takes row taps and forwards them to whatever listener the last
            // bind set.
            itemView.setOnClickListener(this);
        }


        public void setClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) during a pending layout; such a tap is
            // ignored, so -1 never reaches typefaces.get.
            if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
