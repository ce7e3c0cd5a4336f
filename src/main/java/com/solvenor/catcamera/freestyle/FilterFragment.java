/*
 * Builds the filter list once per fragment instance: the built-in filters first, then any stored
 * in the filter JSON. Each filter that has a picture name and has been downloaded gets its picture
 * through the host-supplied load callback. The list scrolls horizontally, and taps and the
 * released slider value go to the host activity when it implements FilterFragmentListener.
 * setLoadImageCallback must be called before onCreate and before onFilterDownloaded, because both
 * use the callback without a null check.
 */
package com.solvenor.catcamera.freestyle;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvenor.catcamera.R;
import com.solvenor.catcamera.adapter.filters.FilterAdapter;
import com.solvenor.catcamera.adapter.filters.FilterClickListener;
import com.solvenor.catcamera.adapter.filters.FilterItem;
import com.solvenor.catcamera.commom.AppConstants;
import com.solvenor.catcamera.commom.BaseFragment;
import com.solvenor.catcamera.utils.AppPrefs;
import com.solvenor.catcamera.utils.ImageFileUtils;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter tool for all photos at once: the built-in filters, then those of the filter JSON, and
 * an intensity slider. A downloaded filter shows its own picture, which the host's image loader
 * reads by name. Taps and intensity go to the host activity's FilterFragmentListener.
 */
public class FilterFragment extends BaseFragment implements FilterClickListener {
    /**
     * Created with the fragment rather than the view, so its items outlive view recreation. That
     * is what lets onCreate's item count check skip rebuilding.
     */
    private final FilterAdapter adapter = new FilterAdapter(this);
    /**
     * Set by the host and used to read a filter's picture by its name.
     */
    private CGENativeLibrary.LoadImageCallback loadImageCallback;
    /**
     * Stays null when the host does not implement the interface, and every report checks for that.
     */
    private FilterFragmentListener listener;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    public void setLoadImageCallback(CGENativeLibrary.LoadImageCallback callback) {
        loadImageCallback = callback;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FilterFragmentListener) {
            listener = (FilterFragmentListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is made once; the same fragment is shown each time the tool opens.
        if (adapter.getItemCount() > 0) return;
        List<FilterItem> items = new ArrayList<>();
        // The names and configs are paired by index, so FILTER_CONFIGS needs at least as many
        // entries as FILTER_NAMES.
        for (int i = 0; i < AppConstants.FILTER_NAMES.length; i++) {
            items.add(new FilterItem(AppConstants.FILTER_NAMES[i], AppConstants.FILTER_CONFIGS[i]));
        }
        if (AppPrefs.hasFilterJson()) {
            // The TypeToken carries the generic List<FilterItem> type, which Gson cannot get from
            // a plain class. JSON filters go after the built-ins, so they start at position
            // FILTER_NAMES.length.
            items.addAll(new Gson().<List<FilterItem>>fromJson(AppPrefs.getFilterJson(), new TypeToken<List<FilterItem>>() {
            }.getType()));
        }
        for (FilterItem item : items) {
            // Items with no picture name, or not yet downloaded, keep no bitmap until
            // onFilterDownloaded. requireContext is available because onCreate runs after
            // onAttach.
            if (!TextUtils.isEmpty(item.getNameBitmap()) && ImageFileUtils.isFilterDownloaded(requireContext(), item)) {
                item.setBitmap(loadImageCallback.loadImage(item.getNameBitmap(), null));
            }
        }
        adapter.setItems(items);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        RecyclerView list = view.findViewById(R.id.filterList);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        ((SeekBar) view.findViewById(R.id.seekBarFilterIntensity)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Reports only when the finger lifts, so a drag gives one intensity and not every step
            // along the way.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The slider's 0..100 is the filter's 0..1.
                if (listener != null) listener.onFilterIntensityChanged(seekBar.getProgress() / 100f);
            }
        });
        return view;
    }

    @Override
    public void onFilterClicked(FilterAdapter adapter, FilterItem filterItem, int position, View view) {
        // Only reports the tap. The item is marked as chosen only when selectFilter is called.
        if (listener != null) listener.onFilterSelected(filterItem, position);
    }

    /** The filter at that position has been downloaded: it shows its picture now. */
    public void onFilterDownloaded(int position) {
        // The position must be valid in the adapter's list. The picture is read again under the
        // item's stored name.
        adapter.updateBitmap(position, loadImageCallback.loadImage(adapter.getItem(position).getNameBitmap(), null));
    }

    public void selectFilter(int position) {
        // Changes the mark only and reports nothing to the listener.
        adapter.setSelectedPosition(position);
    }

    public interface FilterFragmentListener {
        void onFilterSelected(FilterItem filterItem, int position);

        /** 0..1. */
        void onFilterIntensityChanged(float intensity);
    }
}
