/*
 * Displays a grid of Frame items passed in through the arguments, with the column count also taken
 * from the arguments. newInstance packs both into a Bundle, onCreate unpacks them, and
 * onCreateView hands the list to a FrameAdapter laid out by a GridLayoutManager. Item events go to
 * the host activity only when the host implements FrameAdapterListener.
 */
package com.solvenor.catcamera.frame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.commom.BaseFragment;
import com.solvenor.catcamera.frame.models.Frame;

import java.util.ArrayList;

public class FrameGridFragment extends BaseFragment {

    private RecyclerView frameList;
    private FrameAdapter adapter;
    private FrameAdapter.FrameAdapterListener listener;

    private ArrayList<Frame> frames;
    private int spanCount;

    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same pair.
     */
    private static final String FRAME_LIST_KEY = "frame_list";
    private static final String SPAN_COUNT_KEY = "span_count";

    public FrameGridFragment() {
    }

    public static FrameGridFragment newInstance(ArrayList<Frame> frames, int spanCount) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(FRAME_LIST_KEY, frames);
        bundle.putInt(SPAN_COUNT_KEY, spanCount);
        FrameGridFragment fragment = new FrameGridFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Only valid after onCreateView, since the adapter is created there and is null before that.
     */
    public void refreshFrames() {
        adapter.refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FrameAdapter.FrameAdapterListener) {
            this.listener = (FrameAdapter.FrameAdapterListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.frames = getArguments().getParcelableArrayList(FRAME_LIST_KEY);
            // Falls back to three columns when the key is absent; with no arguments at all, frames
            // stays null and spanCount stays 0.
            this.spanCount = getArguments().getInt(SPAN_COUNT_KEY, 3);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_frame_grid, container, false);
        this.frameList = view.findViewById(AppResources.IdRes.recycler_frame);
        adapter = new FrameAdapter(getContext(), frames);
        // The adapter gets a listener only if onAttach found one on the host.
        if (listener != null) {
            adapter.setListener(this.listener);
        }
        this.frameList.setAdapter(adapter);
        this.frameList.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        return view;
    }
}
