/*
 * Hosts a TransformToolsView and passes each tool the user picks on to the host activity through
 * TransformListener. The host is captured in onAttach only if it implements the interface;
 * otherwise tool taps are ignored.
 */
package com.solvenor.catcamera.photoeditor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.catcamera.R;
import com.solvenor.catcamera.commom.BaseFragment;
import com.solvenor.catcamera.widget.TransformToolsView;

public class TransformFragment extends BaseFragment implements TransformToolsView.OnTransformToolsClickListener {
    private TransformToolsView toolsView;
    /**
     * Null when the host does not implement TransformListener, which onTransformToolSelected
     * checks before forwarding.
     */
    TransformListener listener;

    // Required empty public constructor
    public TransformFragment() {
    }

    public static TransformFragment newInstance() {
        return new TransformFragment();
    }

    @Override
    public void onTransformToolSelected(transform.TransformTool tool) {
        if (listener != null) {
            listener.onTransformTool(tool);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof TransformListener) {
            listener = (TransformListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transform, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolsView = view.findViewById(R.id.toolsView);
        // Registers this fragment so that tool clicks reach onTransformToolSelected.
        toolsView.setOnTransformToolsViewClickListener(this);
    }

    public interface TransformListener {
        void onTransformTool(transform.TransformTool tool);
    }
}
