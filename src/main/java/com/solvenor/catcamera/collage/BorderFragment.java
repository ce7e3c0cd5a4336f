/*
 * A tool panel whose whole view is one SeekBar. Its starting value comes from the fragment's
 * arguments, and each change is written back there and passed to onValueChanged. This class
 * forwards the value to a host that implements BorderListener. Subclasses such as CornerFragment
 * reuse the slider, the argument key and the factory, and override only onValueChanged.
 */
package com.solvenor.catcamera.collage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.catcamera.R;
import com.solvenor.catcamera.commom.BaseFragment;

/**
 * The border tool: a slider for the space around each photo, heard by the host activity's
 * BorderListener.
 */
public class BorderFragment extends BaseFragment {
    private static final String ARG_VALUE = "value";

    public static BorderFragment newInstance(int padding) {
        return withValue(new BorderFragment(), padding);
    }

    /**
     * Generic, so a subclass's newInstance gets its own type back while sharing the one argument
     * key.
     */
    static <T extends BorderFragment> T withValue(T fragment, int value) {
        Bundle args = new Bundle();
        args.putInt(ARG_VALUE, value);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SeekBar slider = (SeekBar) inflater.inflate(R.layout.fragment_slider, container, false);
        // requireArguments throws if the fragment was built without withValue. The listener is
        // attached after this call, so the starting value is not reported to the host.
        slider.setProgress(requireArguments().getInt(ARG_VALUE));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Kept, so that the slider opens again where it was left.
                requireArguments().putInt(ARG_VALUE, progress);
                // fromUser is not checked, so changes made in code reach the host too, not just
                // drags.
                onValueChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return slider;
    }

    protected void onValueChanged(int value) {
        // A host that does not implement BorderListener gets no callback.
        if (getActivity() instanceof BorderListener) {
            ((BorderListener) getActivity()).onPiecePaddingChanged(value);
        }
    }

    public interface BorderListener {
        void onPiecePaddingChanged(int padding);
    }
}
