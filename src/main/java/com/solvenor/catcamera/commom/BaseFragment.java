package com.solvenor.catcamera.commom;

import androidx.fragment.app.Fragment;

/**
 * Base of the editing tool panels.
 */
public class BaseFragment extends Fragment {
}
