/*
 * Shows one horizontally scrolling row of backgrounds for the category given to newInstance.
 * onCreateView reads the category back from the arguments. It fills a BackgroundAdapter from the
 * asset folder when the category equals the paste_bundled string, and from the JSON stored in
 * AppPrefs otherwise. It hands clicks to the activity when the activity implements the listener,
 * and refresh rebinds the rows later without reloading the list.
 */
package com.solvenor.pastephoto.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvenor.catcamera.commom.BaseFragment;
import com.solvenor.catcamera.frame.models.Background;
import com.solvenor.catcamera.utils.AppPrefs;
import com.solvenor.pastephoto.R;
import com.solvenor.pastephoto.adapters.BackgroundAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of backgrounds: the bundled category lists assets/Background, every other category the
 * background JSON. Clicks go to the host activity when it listens for them.
 */
public class PageFragment extends BaseFragment {
    private static final String CATEGORY_KEY = "category";
    private BackgroundAdapter adapter;

    /**
     * The category is kept in the arguments bundle so that the platform can restore it when it
     * recreates the fragment; a constructor field would be lost.
     */
    public static PageFragment newInstance(String category) {
        Bundle bundle = new Bundle();
        bundle.putString(CATEGORY_KEY, category);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The category must be non-null, as newInstance sets it; a null one fails on the equals
        // call below.
        String category = requireArguments().getString(CATEGORY_KEY);
        adapter = new BackgroundAdapter(requireContext(), category);
        // The choice compares against a string resource, so the bundled category's name must match
        // that string in the current configuration.
        adapter.setItems(category.equals(getString(R.string.paste_bundled)) ? bundledBackgrounds() : jsonBackgrounds());
        if (getActivity() instanceof BackgroundAdapter.OnBackgroundClickListener) {
            adapter.setOnBackgroundClickListener((BackgroundAdapter.OnBackgroundClickListener) getActivity());
        }
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        return list;
    }

    /** Binds every row again, so a background fetched since shows unlocked. */
    public void refresh() {
        // Before onCreateView has run, the adapter is null and the call does nothing.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private List<Background> bundledBackgrounds() {
        List<Background> backgrounds = new ArrayList<>();
        try {
            for (String name : requireContext().getAssets().list("Background")) {
                backgrounds.add(Background.bundled(name));
            }
        } catch (IOException e) {
            // If listing the folder fails, the error is only logged and the page shows no
            // backgrounds.
            e.printStackTrace();
        }
        return backgrounds;
    }

    private List<Background> jsonBackgrounds() {
        List<Background> backgrounds = new Gson().fromJson(AppPrefs.getBackgroundJson(), new TypeToken<List<Background>>() {}.getType());
        // When Gson yields null, as it does for null input, the page shows no backgrounds instead
        // of failing.
        return backgrounds != null ? backgrounds : new ArrayList<>();
    }
}
