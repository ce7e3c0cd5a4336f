/*
 * Hosts an ImageDetailToolsView and connects its click events to the host activity when the host
 * implements the view's click listener. onAttach captures the listener before onCreateView
 * inflates the layout. onCreateView then passes the listener on and hides the to-top, zoom-in,
 * zoom-out and rotate controls. The view's other controls stay as the layout defines them.
 */
package com.solvenor.catcamera.frame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.commom.BaseFragment;
import com.solvenor.catcamera.widget.ImageDetailToolsView;

public class ImageDetailToolsFragment extends BaseFragment {
    private ImageDetailToolsView toolsView;


    private ImageDetailToolsView.OnImageDetailToolsClickListener listener;

    public ImageDetailToolsFragment() {
    }

    public static ImageDetailToolsFragment newInstance() {
        return new ImageDetailToolsFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ImageDetailToolsView.OnImageDetailToolsClickListener) {
            this.listener = (ImageDetailToolsView.OnImageDetailToolsClickListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_image_detail_tools, container, false);
        toolsView = view.findViewById(AppResources.IdRes.image_detail_tools_view);
        if (listener != null) {
            toolsView.setOnImageDetailToolsClickListener(listener);
        }
        // GONE takes these four controls out of layout entirely, not just out of sight, so the
        // remaining controls can use their space.
        toolsView.setToTopVisibility(View.GONE);
        toolsView.setZoomInVisibility(View.GONE);
        toolsView.setZoomOutVisibility(View.GONE);
        toolsView.setRotateVisibility(View.GONE);
        return view;
    }
}
