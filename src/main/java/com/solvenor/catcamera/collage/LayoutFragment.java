/*
 * Shows in a horizontal list every PuzzleLayout that PuzzleUtils returns for the photo count
 * stored in the arguments. Each layout is drawn in a SquarePuzzleView with its lines shown and
 * touch turned off. The chosen index is also kept in the arguments, so it is still there when the
 * view is rebuilt. A tap stores the new index, rebinds every row to move the highlight frame, and
 * passes the layout, the count and the index to a host that implements EffectListener.
 */
package com.solvenor.catcamera.collage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvenor.catcamera.R;
import com.solvenor.catcamera.commom.BaseFragment;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import java.util.List;

/**
 * The layout tool: every layout for the number of photos, drawn small; a tap hands the layout to
 * the host activity's EffectListener.
 */
public class LayoutFragment extends BaseFragment {
    private static final String ARG_COUNT = "count";
    private static final String ARG_INDEX = "index";

    public static LayoutFragment newInstance(int imageCount, int selectedIndex) {
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, imageCount);
        args.putInt(ARG_INDEX, selectedIndex);
        LayoutFragment fragment = new LayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int count = requireArguments().getInt(ARG_COUNT);
        // The small views lay out layouts of their own, so those handed on keep the screen's size.
        List<PuzzleLayout> thumbnails = PuzzleUtils.getLayoutsByCount(count);
        // Both lists come from the same call with the same count, so index i names the same layout
        // in each. getItemCount counts only thumbnails.
        List<PuzzleLayout> layouts = PuzzleUtils.getLayoutsByCount(count);
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_layout, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made
                // here.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_layout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                SquarePuzzleView thumbnail = holder.itemView.findViewById(R.id.layout_thumbnail);
                thumbnail.setPuzzleLayout(thumbnails.get(position));
                thumbnail.setNeedDrawLine(true);
                thumbnail.setTouchEnable(false);
                holder.itemView.findViewById(R.id.frame_selected).setVisibility(
                        position == requireArguments().getInt(ARG_INDEX) ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(v -> {
                    // position is captured when the row is bound. That holds because the next line
                    // rebinds every row, which sets fresh click listeners.
                    requireArguments().putInt(ARG_INDEX, position);
                    notifyDataSetChanged();
                    // A host that does not implement EffectListener gets no callback, but the
                    // highlight still moves.
                    if (getActivity() instanceof EffectFragment.EffectListener) {
                        ((EffectFragment.EffectListener) getActivity()).onLayoutSelected(layouts.get(position), count, position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return thumbnails.size();
            }
        });
        return list;
    }
}
