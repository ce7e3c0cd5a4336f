/*
 * Hosts a brush panel with a size slider, a brush list and a colour button, and sends each of
 * their events straight to the attached host. The adapter is built in onCreate with brush 1
 * preselected. onViewCreated wires the views, binds the host's DrawingView to the brush preview,
 * and selects brush 1 in that canvas so the list and the canvas start on the same brush. The host
 * is captured in onAttach, so onViewCreated and every forwarded callback depend on that having
 * happened first.
 */
package com.solvenor.catcamera.photoeditor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raed.drawingview.BrushView;
import com.raed.drawingview.DrawingView;
import com.solvenor.catcamera.R;
import com.solvenor.catcamera.adapter.IconListAdapter;
import com.solvenor.catcamera.commom.BaseFragment;

/**
 * Brush panel that forwards size, brush and colour picks to the host, which must implement BrushListener
 * for those callbacks to work.
 */
public class BrushFragment extends BaseFragment {
    /**
     * Set in onAttach only when the host context implements BrushListener; otherwise it stays
     * null.
     */
    private BrushListener listener;


    private SeekBar sizeSeekBar;
    private BrushView brushView;
    private RecyclerView brushList;

    private IconListAdapter brushAdapter;

    /**
     * Forwards every progress change as the new brush size, including changes made through
     * setSizeProgress.
     */
    private SeekBar.OnSeekBarChangeListener sizeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            listener.onBrushSizeChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Passes the tapped list position straight through as the brush index.
     */
    private IconListAdapter.ItemSelectListener brushTypeListener = new IconListAdapter.ItemSelectListener() {
        @Override
        public void onItemSelected(int position) {
            listener.onBrushTypeSelected(position);
        }
    };
    /**
     * Canvas owned by the host and fetched in onViewCreated; it stays null when no listener is
     * attached.
     */
    DrawingView drawingView;

    private void bindViews(View view) {
        sizeSeekBar = view.findViewById(R.id.seekBarSize);
        brushView = view.findViewById(R.id.brushView);
        brushList = view.findViewById(R.id.listBrushColor);
    }

    /**
     * Click handler for the imageButtonBrushBack button, which starts colour picking through
     * pickColor.
     */
    private void onColorClicked(View view) {
        pickColor();
    }

    // Required empty public constructor
    public BrushFragment() {
    }

    public static BrushFragment newInstance() {
        return new BrushFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BrushListener) {
            listener = (BrushListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        brushAdapter = new IconListAdapter(getContext());
        brushAdapter.setListener(brushTypeListener);
        // Position 1 is preselected in the brush list before any view exists.
        brushAdapter.setSelectedPosition(1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brush, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        view.findViewById(R.id.imageButtonBrushBack).setOnClickListener(this::onColorClicked);

        sizeSeekBar.setOnSeekBarChangeListener(sizeListener);
        brushList.setAdapter(brushAdapter);


        // Without a listener there is no canvas to fetch, so the preview is given null instead.
        if (listener != null) {
            drawingView = listener.getDrawingView();
            brushView.setDrawingView(drawingView);

            // Matches the adapter's preselected position 1, so the highlighted list entry and the
            // active canvas brush agree.
            drawingView.getBrushSettings().setSelectedBrush(1);
        } else {
            brushView.setDrawingView(null);
        }
    }

    /**
     * Needs the view to be bound first. setProgress also fires sizeListener, so the value is
     * echoed back to the host's onBrushSizeChanged.
     */
    public void setSizeProgress(int progress) {
        sizeSeekBar.setProgress(progress);
    }

    public void pickColor(){
        listener.onBrushColorClicked();
    }

    /**
     * Contract the host activity implements; onAttach takes it from the context.
     */
    public interface BrushListener {

        void onBrushSizeChanged(int size);

        void onBrushTypeSelected(int brush);

        void onBrushColorClicked();

        DrawingView getDrawingView();
    }
}
