/*
 * Lets the user browse sticker categories, pick a sticker, then adjust its opacity, reporting each
 * step to the host through StickerListener. onCreate asks the host for categories, so the host
 * must already be attached by then; the first category's stickers are preloaded. Picking a
 * category shows the five-column sticker grid and hides the opacity panel. Picking a sticker hides
 * the grid and shows the panel set to the host's current opacity. setOpacity may be called before
 * the view exists; in that case it is stored and replayed in onViewCreated through pendingShow,
 * pendingAlpha and viewReady.
 */
package com.solvenor.catcamera.photoeditor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.catcamera.R;
import com.solvenor.catcamera.adapter.sticker.CategoryAdapter;
import com.solvenor.catcamera.adapter.sticker.StickerAdapter;
import com.solvenor.catcamera.adapter.sticker.models.StickerCategory;
import com.solvenor.catcamera.adapter.sticker.models.StickerIcon;
import com.solvenor.catcamera.commom.BaseFragment;

import java.util.List;

public class StickerFragment extends BaseFragment implements CategoryAdapter.CategoryAdapterListener, StickerAdapter.StickerAdapterListener {
    private LinearLayout stickerPanel;
    private ConstraintLayout containerLayout;
    private RecyclerView categoryList;
    private RecyclerView stickerList;
    private SeekBar opacitySeekBar;

    private CategoryAdapter categoryAdapter;
    private StickerAdapter stickerAdapter;

    private StickerListener listener;

    // Required empty public constructor
    public StickerFragment() {
    }

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    private void bindViews(View view) {
        categoryList = view.findViewById(R.id.categoryList);
        stickerList = view.findViewById(R.id.stickerList);
        opacitySeekBar = view.findViewById(R.id.seekBarOverlayOpacity);
        stickerPanel = view.findViewById(R.id.sticker_panel);
        containerLayout = view.findViewById(R.id.stickerContainer);
    }

    private void setStickerListVisible(boolean visible) {
        if (visible) {
            stickerList.setVisibility(View.VISIBLE);
        } else {
            stickerList.setVisibility(View.GONE);
        }
    }

    private void setPanelVisible(boolean visible) {
        if (visible) {
            stickerPanel.setVisibility(View.VISIBLE);
        } else {
            stickerPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the grid's items to the chosen category's stickers and forces a full redraw.
     */
    @Override
    public void onCategorySelected(int position) {
        setStickerListVisible(true);
        setPanelVisible(false);
        StickerCategory category = categoryAdapter.getItem(position);
        stickerAdapter.setItems(category.getList());
        stickerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStickerSelected(int position) {
        if (listener != null) {
            listener.onStickerChosen(stickerAdapter.getItem(position));
        }
        setStickerListVisible(false);
        setPanelVisible(true);

        // Reads the host's current 0..255 sticker opacity to seed the slider.
        int opacity = listener.getStickerOpacity();
        // Converts 0..255 alpha to 0..100 progress, e.g. 128 gives 50; setProgress then reports it
        // back through onStickerOpacityChanged.
        opacitySeekBar.setProgress((int) (1f * opacity / 255f * 100f));
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (listener != null) {
                // Sends 0..100 progress, while getStickerOpacity and setOpacity use the 0..255 range.
                listener.onStickerOpacityChanged(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Hides both the sticker grid and the opacity panel, leaving only the category list.
     */
    public void hideStickerViews() {
        stickerList.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof StickerListener) {
            listener = (StickerListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        categoryAdapter = new CategoryAdapter(getContext());
        stickerAdapter = new StickerAdapter(getContext());
        // Categories may be null or empty; only a non-empty list seeds the grid with its first
        // category.
        List<StickerCategory> categories = listener.getStickerCategories();
        categoryAdapter.setItems(categories);
        categoryAdapter.notifyDataSetChanged();
        categoryAdapter.setListener(this);
        if(categories != null && categories.size() > 0){
            stickerAdapter.setItems(categories.get(0).getList());
        }
        stickerAdapter.setListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    /**
     * pendingShow and pendingAlpha hold a setOpacity call made while no view is bound, and
     * viewReady tells setOpacity which path to take.
     */
    private boolean pendingShow = false;
    private int pendingAlpha;
    private boolean viewReady = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Until a new view is bound, later setOpacity calls are queued again.
        viewReady = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.categoryList.setLayoutManager(linearLayoutManager);
        this.categoryList.setItemAnimator(new DefaultItemAnimator());
        this.categoryList.setAdapter(categoryAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        this.stickerList.setLayoutManager(gridLayoutManager);
        this.stickerList.setItemAnimator(new DefaultItemAnimator());
        this.stickerList.setAdapter(stickerAdapter);
        opacitySeekBar.setOnSeekBarChangeListener(seekListener);

        // The opacity panel starts hidden until a sticker is chosen or a pending setOpacity is
        // replayed.
        stickerPanel.setVisibility(View.GONE);

        viewReady = true;

        // Replays a queued setOpacity once; for example, alpha 200 gives progress 78 after
        // truncation.
        if (pendingShow) {
            pendingShow = false;
            setPanelVisible(true);
            opacitySeekBar.setProgress((int) (1f * pendingAlpha / 255f * 100f));
        }
    }

    /**
     * Takes a 0..255 alpha. With a bound view it shows the panel at once; otherwise it keeps only
     * the latest value for onViewCreated.
     */
    public void setOpacity(int alpha) {
        if (viewReady) {
            setPanelVisible(true);
            opacitySeekBar.setProgress((int) (1f * alpha / 255f * 100f));
        } else {
            pendingShow = true;
            pendingAlpha = alpha;
        }
    }


    public interface StickerListener {
        void onStickerOpacityChanged(int opacity);

        List<StickerCategory> getStickerCategories();

        void onStickerChosen(StickerIcon stickerIcon);

        int getStickerOpacity();
    }
}
