package com.solvenor.catcamera.frame;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvenor.catcamera.frame.models.Frame;
import com.solvenor.catcamera.utils.AppPrefs;

import java.util.ArrayList;

/**
 * The frame list under the transparency slider: the frames of the frame JSON in a grid of the
 * given number of columns. hide() folds it away, leaving the slider.
 */
public class ChildToolFragment extends FrameGridFragment {

    /**
     * Without a stored frame JSON, the grid is empty.
     */
    public static ChildToolFragment newInstance(int spanCount) {
        ArrayList<Frame> frames = new ArrayList<>();
        if (AppPrefs.hasFrameJson()) {
            frames = new Gson().fromJson(AppPrefs.getFrameJson(), new TypeToken<ArrayList<Frame>>() {
            }.getType());
        }
        ChildToolFragment fragment = new ChildToolFragment();
        // A FrameGridFragment is built only for its arguments Bundle, so this subclass reads the
        // same arguments as its parent does.
        fragment.setArguments(FrameGridFragment.newInstance(frames, spanCount).getArguments());
        return fragment;
    }

    public void hide() {
        // The view is null before onCreateView and after the view is destroyed; in those cases
        // nothing happens.
        if (getView() != null) getView().setVisibility(View.GONE);
    }
}
