package com.solvenor.catcamera.freestyle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.catcamera.R;
import com.solvenor.catcamera.adapter.cropper.AspectRatio;
import com.solvenor.catcamera.adapter.cropper.RatioAdapter;
import com.solvenor.catcamera.commom.BaseFragment;

/**
 * The ratio tool: the ratio list, reporting the chosen width and height to the host activity.
 */
public class RatioToolFragment extends BaseFragment {
    private static final String ARG_FREE = "free";
    private RatioToolListener listener;
    /**
     * The click handler reads the arguments at tap time, not when the fragment is made.
     */
    private final RatioAdapter adapter = new RatioAdapter(this::onRatioClicked);

    /** free: whether the free (0:0) ratio may be chosen; where it may not, a tap on it is ignored. */
    public static RatioToolFragment newInstance(boolean free) {
        RatioToolFragment fragment = new RatioToolFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FREE, free);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that doesn't implement the listener gets no ratio.
        if (context instanceof RatioToolListener) {
            listener = (RatioToolListener) context;
        }
    }

    /** Marks the ratio at that position of the list as the chosen one, without reporting it. */
    public void selectRatio(int position) {
        adapter.setSelectedPosition(position);
    }

    private void onRatioClicked(int position) {
        AspectRatio ratio = adapter.getRatioAt(position);
        // A width of 0 marks the free ratio; only the width is tested.
        if (ratio.getWidth() == 0 && !requireArguments().getBoolean(ARG_FREE)) return;
        // Width and height are whole numbers, e.g. 16 and 9, which FreeStyleActivity turns into
        // "16:9".
        if (listener != null) listener.onRatioSelected(ratio.getWidth(), ratio.getHeight());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be the RecyclerView itself for this cast to hold.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_ratio, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        return list;
    }

    public interface RatioToolListener {
        void onRatioSelected(int widthRatio, int heightRatio);
    }
}
