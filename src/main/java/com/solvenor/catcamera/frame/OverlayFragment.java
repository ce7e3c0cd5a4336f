/*
 * Lets the user pick an overlay from a horizontal list and set its opacity with a seek bar,
 * reporting both to a host activity that implements OverlayListener. The overlay list is parsed
 * from JSON kept in AppPrefs on a background thread and handed to the adapter on the UI thread.
 * The progress field is shared by the seek bar and the click path, so applying a new overlay
 * resends the last chosen alpha. Closing the panel tells the host through onHide and hides the
 * seek bar and value text until the next overlay tap shows them again.
 */
package com.solvenor.catcamera.frame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.commom.BaseFragment;
import com.solvenor.catcamera.frame.models.Overlay;
import com.solvenor.catcamera.utils.AppPrefs;

import java.util.List;

public class OverlayFragment extends BaseFragment implements
        OverlayAdapter.OverlayAdapterListener {

    private RecyclerView overlayList;
    private OverlayAdapter adapter;
    private OverlayListener listener;
    private SeekBar seekBar;
    private TextView valueText;

    /**
     * Starts at 100, which is both the seek bar's first position and the alpha sent with the first
     * overlay applied.
     */
    private int progress = 100;

    public OverlayFragment() {
    }

    public static OverlayFragment newInstance() {
        return new OverlayFragment();
    }

    private void onCloseClicked(View v) {
        hidePanel();
    }

    @Override
    public void onOverlayClick(int position) {
        Overlay overlay = adapter.getOverlay(position);
        if (overlay != null) {
            if (listener != null) {
                listener.onOverlayApplied(overlay);
                listener.onOverlayAlphaChanged(progress);
            }
            // Brings both controls back after hidePanel set them to GONE.
            if (seekBar.getVisibility() == View.GONE || valueText.getVisibility() == View.GONE) {
                seekBar.setVisibility(View.VISIBLE);
                valueText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OverlayListener) {
            this.listener = (OverlayListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_overlay, container, false);
        seekBar = view.findViewById(AppResources.IdRes.seek_bar);
        overlayList = view.findViewById(AppResources.IdRes.recycler_overlay);
        valueText = view.findViewById(AppResources.IdRes.text_value);
        view.findViewById(AppResources.IdRes.btn_close).setOnClickListener(this::onCloseClicked);
        adapter = new OverlayAdapter(getContext());

        // The fragment itself receives item clicks through onOverlayClick.
        adapter.setListener(this);
        overlayList.setAdapter(adapter);
        overlayList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Started after the adapter is attached, so the list can be filled whenever parsing
        // finishes.
        loadOverlaysAsync();

        // Set before the listener is attached, so this initial value is not sent to the host.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The callback parameter shadows the field, hence the qualified name.
                OverlayFragment.this.progress = progress;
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
        });
        return view;
    }

    private void loadOverlaysAsync() {
        new Thread(this::loadOverlays).start();
    }

    /**
     * Runs on the worker thread; with no overlay JSON stored, nothing is loaded and the list stays
     * empty.
     */
    private void loadOverlays() {
        if (AppPrefs.hasOverlayJson()) {
            Gson gson = new Gson();
            List<Overlay> overlays = gson.fromJson(AppPrefs.getOverlayJson(), new TypeToken<List<Overlay>>() {
            }.getType());
            // getActivity is null once the fragment is detached, and in that case the parsed list
            // is dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    updateOverlays(overlays);
                });
            }
        }
    }

    private void updateOverlays(List<Overlay> overlays) {
        // The fragment may have been removed while parsing ran, and then the adapter is left
        // alone.
        if (!isAdded()) return;
        adapter.setOverlays(overlays);
    }

    void hidePanel() {
        if (listener != null) {
            listener.onHide();
        }
        seekBar.setVisibility(View.GONE);
        valueText.setVisibility(View.GONE);
    }

    public void refreshOverlay(Overlay overlay) {
        // Stays 0 when no overlay has the same name, so item 0 is refreshed in that case; for
        // names A, B, C and a match on C, it becomes 2.
        int position = 0;
        for (Overlay o : adapter.getOverlays()) {
            if (overlay.getName().equals(o.getName())) {
                position = adapter.getOverlays().indexOf(o);
                break;
            }
        }
        if (!isAdded()) return;
        adapter.notifyItemChanged(position);
    }

    public interface OverlayListener {
        void onOverlayAlphaChanged(int progress);

        void onOverlayApplied(Overlay overlay);

        void onHide();
    }

}
