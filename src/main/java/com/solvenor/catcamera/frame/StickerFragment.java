/*
 * Shows sticker categories in a horizontal list and the stickers of the chosen category in a
 * five-column grid. A picked sticker goes to a host activity that implements
 * StickerSelectListener. The fragment listens to both adapters itself: choosing a category refills
 * and shows the grid, and choosing a sticker hides the grid and reports the sticker. Categories
 * are built on a worker thread from two built-in face categories plus ones parsed from JSON in
 * AppPrefs, then handed to the UI thread, where the first category's stickers fill the grid.
 */
package com.solvenor.catcamera.frame;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.adapter.sticker.CategoryAdapter;
import com.solvenor.catcamera.adapter.sticker.StickerAdapter;
import com.solvenor.catcamera.adapter.sticker.models.StickerCategory;
import com.solvenor.catcamera.adapter.sticker.models.StickerIcon;
import com.solvenor.catcamera.commom.BaseFragment;
import com.solvenor.catcamera.utils.AppPrefs;
import com.solvenor.catcamera.utils.StickerAssets;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends BaseFragment implements StickerAdapter.StickerAdapterListener,
        CategoryAdapter.CategoryAdapterListener {


    private RecyclerView stickerList;
    private RecyclerView categoryList;

    private CategoryAdapter categoryAdapter;
    private StickerAdapter stickerAdapter;

    private StickerSelectListener listener;

    public StickerFragment() {
    }

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }


    @Override
    public void onCategorySelected(int position) {
        // Showing the grid here undoes the hiding done in onStickerSelected.
        StickerCategory stickerCategory = categoryAdapter.getItem(position);
        stickerAdapter.setItems(stickerCategory.getList());
        if (stickerList.getVisibility() == View.GONE) {
            stickerList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStickerSelected(int position) {
        // The grid is hidden before the listener runs, whether or not a listener exists.
        stickerList.setVisibility(View.GONE);
        if (listener != null) {
            listener.onStickerPicked(stickerAdapter.getItem(position));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StickerSelectListener) {
            this.listener = (StickerSelectListener) getContext();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_sticker, container, false);
        stickerList = view.findViewById(AppResources.IdRes.recycler_sticker);
        categoryList = view.findViewById(AppResources.IdRes.recycler_category);
        // Adapters are attached before loading starts, so the worker's results always have
        // adapters to go into.
        setupAdapters();
        startLoading();

        return view;
    }


    private void setupAdapters() {
        categoryAdapter = new CategoryAdapter(getContext());
        categoryAdapter.setListener(this);

        stickerAdapter = new StickerAdapter(getContext());
        stickerAdapter.setListener(this);

        stickerList.setAdapter(stickerAdapter);
        stickerList.setLayoutManager(new GridLayoutManager(getContext(), 5));

        categoryList.setAdapter(categoryAdapter);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    private void startLoading() {
        new Thread(this::loadCategories).start();
    }

    private void loadCategories() {
        // With no sticker JSON stored nothing is loaded, not even the built-in cat and dog
        // categories.
        if (!AppPrefs.hasStickerJson()) return;
        // Kept once: the fragment may be detached while this worker runs.
        Context context = getContext();
        if (context == null) return;

        Gson gson = new Gson();

        List<StickerCategory> categories = new ArrayList<>();
        // Built-in categories come first in a fixed order, cat then dog, each added only if it was
        // created.
        StickerCategory catFaceCategory = StickerAssets.createCatFaceCategory(context);
        if (catFaceCategory != null)
            categories.add(catFaceCategory);

        StickerCategory dogFaceCategory = StickerAssets.createDogFaceCategory(context);
        if (dogFaceCategory != null)
            categories.add(dogFaceCategory);

        List<StickerCategory> stickerCategories = gson.fromJson(AppPrefs.getStickerJson(), new TypeToken<List<StickerCategory>>() {
        }.getType());

        Activity activity = getActivity();
        if (activity == null) return;
        // Icons are matched to the parsed categories by index: category i gets the drawable at
        // entry i, or ic_sticker_default when that entry holds no resource id.
        TypedArray typedArray = activity.getResources().obtainTypedArray(AppResources.ArrayResources.sticker_category_icons);
        for (int i = 0; i < stickerCategories.size(); i++) {
            Drawable drawable = ContextCompat.getDrawable(context, typedArray.getResourceId(i, AppResources.DrawableRes.ic_sticker_default));
            stickerCategories.get(i).setDrawable(drawable);
        }
        // A TypedArray must be recycled after use; this happens once the loop no longer reads it.
        typedArray.recycle();

        categories.addAll(stickerCategories);

        // Adapter updates are posted to the UI thread, since RecyclerView adapters must not be
        // changed from the worker.
        activity.runOnUiThread(() -> {
            showCategories(categories);
        });
    }

    private void showCategories(List<StickerCategory> categories) {
        // The view may be gone by the time this runs, and then nothing is touched.
        if (!isAdded()) return;
        categoryAdapter.setItems(categories);
        // With no category at all there are no stickers to show.
        if (categories.isEmpty()) return;
        StickerCategory firstCategory = categories.get(0);
        // Preloads the grid with the first category, which is the cat category whenever that
        // category was created.
        stickerAdapter.setItems(firstCategory.getList());
    }

    public interface StickerSelectListener {
        void onStickerPicked(StickerIcon stickerIcon);
    }
}
