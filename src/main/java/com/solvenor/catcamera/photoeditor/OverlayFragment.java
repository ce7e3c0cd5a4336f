/*
 * Offers a horizontal list of overlays with an opacity slider and relays choices to the host
 * through OverlayListener. onCreate builds the adapter over the shared overlays list and starts a
 * plain thread that parses overlays saved as JSON in AppPrefs. The parsed result replaces the
 * shared list on the UI thread, followed by a full refresh. A tap sends the overlay with the
 * slider's current fraction, slider moves send raw progress, and notifyOverlayChanged lets the
 * host redraw a single row found by name.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvenor.catcamera.R;
import com.solvenor.catcamera.adapter.overlay.OverlayAdapter;
import com.solvenor.catcamera.commom.BaseFragment;
import com.solvenor.catcamera.frame.models.Overlay;
import com.solvenor.catcamera.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class OverlayFragment extends BaseFragment implements OverlayAdapter.OverlayClickListener {

    private OverlayListener listener;

    private SeekBar opacitySeekBar;
    private RecyclerView overlayList;
    /**
     * Shared with the adapter by reference, so it is changed only on the UI thread, and each
     * change is followed by a refresh.
     */
    private List<Overlay> overlays = new ArrayList<>();

    private OverlayAdapter overlayAdapter;

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (listener != null) {
                listener.onOverlayAlphaChanged(progress);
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
     * Runs on a worker thread; the list the adapter reads is replaced on the UI thread, with the
     * adapter refresh.
     */
    private void loadOverlays() {
        List<Overlay> loaded = new ArrayList<>();
        if (AppPrefs.hasOverlayJson()) {
            Gson gson = new Gson();
            String overlayJson = AppPrefs.getOverlayJson();
            loaded.addAll(gson.fromJson(overlayJson, new TypeToken<List<Overlay>>() {
            }.getType()));
        }

        // If the fragment was detached while parsing, the loaded list is discarded and the shared
        // list is left as it was.
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(()-> {
                overlays.clear();
                overlays.addAll(loaded);
                refreshAdapter();
            });
        }
    }

    private void refreshAdapter() {
        overlayAdapter.notifyDataSetChanged();
    }

    // Required empty public constructor
    public OverlayFragment() {
    }

    public static OverlayFragment newInstance() {
        return new OverlayFragment();
    }

    @Override
    public void onOverlayCancelled() {
        if (listener != null) {
            listener.onOverlayRemoved();
        }
    }

    @Override
    public void onOverlayClicked(Overlay overlay) {
        if(listener != null){
            // Turns progress into a 0..1 fraction; for example, with a max of 100, progress 50
            // gives 0.5.
            float opacity = (float) this.opacitySeekBar.getProgress() / this.opacitySeekBar.getMax();
            listener.onOverlayApplied(overlay, opacity);
        }
    }

    /**
     * Finds the first overlay whose name matches. If none matches, pos stays 0 and the first row
     * is refreshed.
     */
    public void notifyOverlayChanged(Overlay overlay){
        int pos = 0;
        for (Overlay item : this.overlays) {
            if(overlay.getName().equals(item.getName())){
                pos = this.overlays.indexOf(item);
                break;
            }
        }

        if(isAdded()){
            this.overlayAdapter.notifyItemChanged(pos);
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OverlayListener) {
            listener = (OverlayListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is built before the view exists, so the background load can refresh it
        // whenever parsing finishes.
        overlayAdapter = new OverlayAdapter(getActivity(), overlays);
        overlayAdapter.setListener(this);

        new Thread(() -> loadOverlays()).start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overlay, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        opacitySeekBar = view.findViewById(R.id.seekBarOverlayOpacity);
        overlayList = view.findViewById(R.id.overlayList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        overlayList.setLayoutManager(linearLayoutManager);
        overlayList.setAdapter(overlayAdapter);

        // Set before the listener is attached, so this starting value is not reported to the host.
        opacitySeekBar.setProgress(50);
        opacitySeekBar.setOnSeekBarChangeListener(seekListener);
    }

    public interface OverlayListener {
        void onOverlayAlphaChanged(int progress);

        void onOverlayRemoved();

        void onOverlayApplied(Overlay overlay, float opacity);
    }
}
