/*
 * Hosts the collage image-detail toolbar. The host activity is picked up as the toolbar's click
 * listener in onAttach, and the one-image flag is read from the arguments in onCreate. Both are
 * applied in onCreateView, which the fragment lifecycle runs after those two steps. When the
 * collage holds a single image, the zoom and rotate tools are hidden as well.
 */
package com.solvenor.catcamera.collage;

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

public class ImageDetailFragment extends BaseFragment {
    /**
     * Bundle key shared by newInstance and onCreate, so both must use this same constant.
     */
    private static final String ARG_IS_ONE_IMAGE = "is_one_image";
    private boolean isOneImage;

    private ImageDetailToolsView.OnImageDetailToolsClickListener clickListener;
    private ImageDetailToolsView toolsView;

    /**
     * Puts the flag in the arguments rather than a field so the framework restores it when the
     * fragment is recreated.
     */
    public static ImageDetailFragment newInstance(boolean isOneImage){
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_ONE_IMAGE, isOneImage);
        ImageDetailFragment fragment = new ImageDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Only a host that implements the listener interface is used. Any other host leaves
        // clickListener null, so taps on the tools go unhandled.
        if(context instanceof ImageDetailToolsView.OnImageDetailToolsClickListener){
            clickListener = (ImageDetailToolsView.OnImageDetailToolsClickListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // Falls back to false, which shows every tool, if the key is absent.
            isOneImage = getArguments().getBoolean(ARG_IS_ONE_IMAGE, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_image_detail, container, false);
        toolsView = view.findViewById(AppResources.IdRes.image_detail_tools_view);
        if(clickListener != null){
            toolsView.setOnImageDetailToolsClickListener(clickListener);
        }

        // The to-top tool is hidden in both modes. Only the zoom and rotate tools depend on
        // isOneImage.
        toolsView.setToTopVisibility(View.GONE);
        if(isOneImage){
            toolsView.setZoomInVisibility(View.GONE);
            toolsView.setZoomOutVisibility(View.GONE);
            toolsView.setRotateVisibility(View.GONE);
        }
        return view;
    }
}
