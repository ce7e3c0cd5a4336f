/*
 * Shows a seek bar for a transparency value and a child tool panel below it, reporting every seek
 * bar change to a host activity that implements TransparencyListener. The starting value comes
 * from the TRANSPARENT_KEY argument in onCreate. onCreateView places a ChildToolFragment into the
 * fragment container before setting up the bar. dismissChild lets the owner hide that child panel.
 */
package com.solvenor.catcamera.frame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.commom.BaseFragment;

public class TransparencyFragment extends BaseFragment {
    /**
     * Public so callers can set the starting value in the arguments bundle; newInstance itself
     * sets no arguments.
     */
    public static final String TRANSPARENT_KEY = "transparent";
    private TransparencyListener listener;
    private SeekBar seekBar;

    /**
     * Stays 0 when the key is missing, since Bundle.getInt defaults to 0.
     */
    private int transparency;
    private ChildToolFragment childFragment;

    public TransparencyFragment() {
    }

    public static TransparencyFragment newInstance() {
        return new TransparencyFragment();
    }

    /**
     * Does nothing until onCreateView has created the child.
     */
    public void dismissChild() {
        if (childFragment != null) {
            childFragment.hide();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TransparencyListener) {
            this.listener = (TransparencyListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.transparency = getArguments().getInt(TRANSPARENT_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_transparency, container, false);
        this.seekBar = view.findViewById(AppResources.IdRes.seek_bar);

        // Uses replace rather than add, so a view created again swaps in a fresh child instead of
        // stacking a second one.
        childFragment = ChildToolFragment.newInstance(1);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(AppResources.IdRes.fragment_container, childFragment);
        transaction.commit();

        // Set before the listener is attached, so the initial value is not reported to the host.
        seekBar.setProgress(this.transparency);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is reported, including ones not made by the user.
                if (TransparencyFragment.this.listener != null) {
                    TransparencyFragment.this.listener.onTransparencyChanged(progress);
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

    public interface TransparencyListener {
        void onTransparencyChanged(int percent);
    }
}
