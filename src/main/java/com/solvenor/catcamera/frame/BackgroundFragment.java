/*
 * A tool panel that lists background choices and reports each one to the host activity through
 * BackgroundListener, which onAttach picks up. Preset backgrounds are parsed from the JSON stored
 * in AppPrefs on each onCreate. The colours come from ColorPalette, and the blurred photo comes
 * through newInstance or setPreviewBitmap. The chosen preset is kept in selected and shown with a
 * frame. resetSelection and selectBackground change it and redraw the preset list. View references
 * are cleared in onDestroyView, so the public methods can still be called while there is no view,
 * and then only update the fields.
 */
package com.solvenor.catcamera.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvenor.catcamera.R;
import com.solvenor.catcamera.commom.BaseFragment;
import com.solvenor.catcamera.frame.models.Background;
import com.solvenor.catcamera.utils.AppPrefs;
import com.solvenor.catcamera.utils.ColorPalette;
import com.solvenor.catcamera.utils.ImageFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The background tool: the photo blurred (a tap goes back to it) with its blur amount, the preset
 * backgrounds of the background JSON, the colour palette, a colour of one's own and a picture from
 * the album. The host activity hears every choice.
 */
public class BackgroundFragment extends BaseFragment {
    /**
     * Stays null when the host does not implement BackgroundListener. Every callback checks it
     * first.
     */
    private BackgroundListener listener;
    /**
     * Null after the no-argument newInstance, in which case the preview view shows no image.
     */
    private Bitmap preview;
    private ImageView previewView;
    private RecyclerView presetList;
    private final List<Background> backgrounds = new ArrayList<>();
    /**
     * Each entry is parsed with Color.parseColor when its swatch is bound, so a string it cannot
     * read throws there.
     */
    private final List<String> colors = ColorPalette.getColorPalette();
    /**
     * Compared by reference when rows are bound. It must be the same object held in backgrounds to
     * show the frame; an equal copy shows nothing.
     */
    private Background selected;

    public static BackgroundFragment newInstance() {
        return new BackgroundFragment();
    }

    /** preview: the blurred photo shown as the first choice. */
    public static BackgroundFragment newInstance(Bitmap preview) {
        BackgroundFragment fragment = new BackgroundFragment();
        fragment.preview = preview;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BackgroundListener) {
            listener = (BackgroundListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first keeps a second onCreate from adding the presets twice.
        backgrounds.clear();
        if (AppPrefs.hasBackgroundJson()) {
            // The TypeToken keeps the element type, so Gson builds Background objects rather than
            // generic maps.
            backgrounds.addAll(new Gson().<List<Background>>fromJson(AppPrefs.getBackgroundJson(),
                    new TypeToken<List<Background>>() {
                    }.getType()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background, container, false);
        previewView = view.findViewById(R.id.bg_preview);
        previewView.setImageBitmap(preview);
        previewView.setOnClickListener(v -> {
            if (listener != null) listener.onPreviewReset();
        });
        view.findViewById(R.id.bg_album).setOnClickListener(v -> {
            if (listener != null) listener.openAlbumPicker();
        });
        view.findViewById(R.id.bg_color).setOnClickListener(v -> {
            if (listener != null) listener.openCustomColorPicker();
        });
        ((SeekBar) view.findViewById(R.id.bg_blur)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress is ignored while dragging. Only the value on release is sent, so the host
            // blurs once per gesture.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The slider's 0..100 is the blur's 0..1.
                if (listener != null) listener.onBlurChanged(seekBar.getProgress() / 100f);
            }
        });
        // Kept in a field because refresh redraws it later. The colour list is never redrawn, so
        // it stays local.
        presetList = view.findViewById(R.id.bg_presets);
        presetList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        presetList.setAdapter(new PresetAdapter());
        RecyclerView colorList = view.findViewById(R.id.bg_colors);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(new ColorAdapter());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, refresh and setPreviewBitmap skip the view. setPreviewBitmap still stores
        // the bitmap, so the next onCreateView shows it.
        previewView = null;
        presetList = null;
    }

    /** Shows the preset backgrounds again, e.g. once one has been downloaded. */
    public void refresh() {
        // The adapter is set in onCreateView whenever presetList is non-null.
        if (presetList != null) presetList.getAdapter().notifyDataSetChanged();
    }

    public void resetSelection() {
        // After the redraw, no preset row shows the frame.
        selected = null;
        refresh();
    }

    public void selectBackground(Background background) {
        // The frame appears only if background is the same object as one in backgrounds.
        selected = background;
        refresh();
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        preview = bitmap;
        if (previewView != null) previewView.setImageBitmap(bitmap);
    }

    private class PresetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_overlay, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Background background = backgrounds.get(position);
            Glide.with(holder.itemView).load(background.getThumb()).into((ImageView) holder.itemView.findViewById(R.id.image_icon));
            holder.itemView.findViewById(R.id.frame_selected).setVisibility(background == selected ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // A background already downloaded is picked here; the host picks the others once
                // their download ends.
                if (ImageFileUtils.isBackgroundDownloaded(v.getContext(), background)) selectBackground(background);
                // The host is told on every tap, whether the background is downloaded or not.
                if (listener != null) listener.onBackgroundSelected(background);
            });
        }

        @Override
        public int getItemCount() {
            return backgrounds.size();
        }
    }

    private class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_color_swatch, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String color = colors.get(position);
            holder.itemView.setBackgroundColor(Color.parseColor(color));
            holder.itemView.setOnClickListener(v -> {
                // The palette string is passed on as it is.
                if (listener != null) listener.setBackgroundColorValue(color);
            });
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }

    /**
     * Implemented by the host activity. Every call comes from a tap or a slider release in this
     * panel.
     */
    public interface BackgroundListener {
        void onBackgroundSelected(Background background);

        /** A colour as "#RRGGBB". */
        void setBackgroundColorValue(String color);

        /** The blur of the photo behind, 0..1. */
        void onBlurChanged(float value);

        /** Back to the blurred photo itself. */
        void onPreviewReset();

        void openAlbumPicker();

        void openCustomColorPicker();
    }
}
