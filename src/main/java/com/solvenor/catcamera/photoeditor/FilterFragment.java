/*
 * Shows a horizontal strip of filters with an intensity slider and reports taps and intensity to
 * the host through FilterListener. onViewCreated binds the views and starts FilterLoadTask. The
 * task shows the loading bar, builds the built-in items from AppConstants plus any pro items saved
 * as JSON in AppPrefs, attaches preview bitmaps, and hands the list to the adapter. Afterwards,
 * onFilterDownloaded swaps in a freshly loaded bitmap for one row and selectFilter moves the
 * highlight. UI updates from the task are guarded by isAdded, so results that arrive after the
 * fragment is detached are dropped.
 */
package com.solvenor.catcamera.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter strip whose items are built off the main thread by FilterLoadTask; bitmaps come from the
 * host's getFilterPreviews.
 */
public class FilterFragment extends BaseFragment implements FilterClickListener {

    /**
     * Null unless the host implements FilterListener; the intensity and click paths check for
     * that.
     */
    private FilterListener listener;
    private SeekBar intensitySeekBar;
    private RecyclerView filterList;
    private ProgressBar loadingBar;

    private FilterAdapter filterAdapter;


    /**
     * Intensity is reported only when a drag ends, so the host gets one value per gesture rather
     * than one per step.
     */
    private SeekBar.OnSeekBarChangeListener intensityListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (listener != null) {
                listener.onFilterIntensityChanged(seekBar.getProgress());
            }
        }
    };

    private List<FilterItem> buildFilterList() {
        List<FilterItem> filterItems = new ArrayList<>();
        // FILTER_NAMES is indexed by FILTER_CONFIGS' length, so it must have at least as many
        // entries.
        for (int i = 0; i < AppConstants.FILTER_CONFIGS.length; i++) {
            filterItems.add(new FilterItem(AppConstants.FILTER_NAMES[i], AppConstants.FILTER_CONFIGS[i]));
        }
        return filterItems;
    }

    private void bindViews(View view) {
        intensitySeekBar = view.findViewById(R.id.seekBarFilterIntensity);
        filterList = view.findViewById(R.id.filterList);
        loadingBar = view.findViewById(R.id.loading);
    }

    private void loadFilters() {
        new FilterLoadTask(listener, this).execute();
    }


    // Required empty public constructor
    public FilterFragment() {
    }

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    /**
     * Returns the adapter's highlighted position, which selectFilter also sets.
     */
    public int getSelectedIndex() {
        return filterAdapter.getSelectedPosition();
    }

    /**
     * Reloads, through the host, the bitmap named by the item at index and pushes it into that
     * adapter row. Ignored once the fragment is no longer added.
     */
    public void onFilterDownloaded(int index) {
        if (isAdded()) {
            FilterItem filterItem = filterAdapter.getItem(index);
            String bitmapName = filterItem.getNameBitmap();
            Bitmap bitmap = listener.loadBitmap(bitmapName);
            filterAdapter.updateBitmap(index, bitmap);
        }
    }

    public void selectFilter(int index) {
        filterAdapter.setSelectedPosition(index);
    }

    private void showFilters(List<FilterItem> filterItems) {
        if (isAdded()) {
            filterAdapter.setItems(filterItems);
        }
    }

    private void showLoading(boolean loading) {
        if (isAdded()) {
            loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onFilterClicked(FilterAdapter adapter, FilterItem filterItem, int position, View view) {
        if (listener != null) {
            listener.onFilterApplied(filterItem, position);
        }
        // Resets the slider to full. SeekBar calls onStopTrackingTouch only for user drags, so
        // this reset does not reach onFilterIntensityChanged.
        intensitySeekBar.setProgress(intensitySeekBar.getMax());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FilterListener) {
            listener = (FilterListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        filterAdapter = new FilterAdapter(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(linearLayoutManager);
        filterList.setAdapter(filterAdapter);

        intensitySeekBar.setOnSeekBarChangeListener(intensityListener);

        // Starts hidden but keeps its space. onPreExecute then makes it visible, and onPostExecute
        // hides it with GONE.
        loadingBar.setVisibility(View.INVISIBLE);
        loadFilters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker. The
     * listener and the fragment are held only through weak references.
     */
    class FilterLoadTask extends AsyncTask<String, Integer, List<FilterItem>> {

        private WeakReference<FilterListener> listenerRef;
        private WeakReference<FilterFragment> fragmentRef;


        FilterLoadTask(FilterListener listener, FilterFragment fragment) {
            this.listenerRef = new WeakReference<>(listener);
            this.fragmentRef = new WeakReference<>(fragment);


        }


        @Override
        protected void onPostExecute(List<FilterItem> filterItems) {
            super.onPostExecute(filterItems);
            // Items are handed to the adapter before the loading bar is hidden; both steps are
            // guarded by isAdded inside the fragment.
            fragmentRef.get().showFilters(filterItems);
            fragmentRef.get().showLoading(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fragmentRef.get().showLoading(true);
        }

        @Override
        protected List<FilterItem> doInBackground(String... strings) {
            // Copies the built-in list so that pro items are appended after it, keeping built-ins
            // first and their indexes unchanged.
            List<FilterItem> filters = new ArrayList<>(buildFilterList());
            if (AppPrefs.hasFilterJson()) {
                Gson gson = new Gson();
                String filterJson = AppPrefs.getFilterJson();
                // Every item parsed from the saved JSON is marked pro before it joins the list.
                List<FilterItem> proFilters = gson.fromJson(filterJson, new TypeToken<List<FilterItem>>() {
                }.getType());
                for (FilterItem proFilter : proFilters) {
                    proFilter.setPro(true);
                }

                filters.addAll(proFilters);
            }
            // getFilterPreviews must return one bitmap per filter in the same order, or the loop below
            // misindexes.
            List<Bitmap> bitmaps = listenerRef.get().getFilterPreviews(filters);
            for (int i = 0; i < filters.size(); i++) {
                FilterItem item = filters.get(i);
                item.setBitmap(bitmaps.get(i));
            }

            return filters;
        }
    }

    public interface FilterListener {
        void onFilterIntensityChanged(int intensity);

        void onFilterApplied(FilterItem filterItem, int position);

        List<Bitmap> getFilterPreviews(List<FilterItem> filters);

        Bitmap loadBitmap(String name);
    }
}
