package com.solvenor.catcamera.collage;

/**
 * The corner tool: the border tool's slider, for the radius of the photos' corners, heard by the
 * host activity's CornerListener.
 */
public class CornerFragment extends BorderFragment {
    public static CornerFragment newInstance(int radius) {
        return withValue(new CornerFragment(), radius);
    }

    /**
     * Same slider and same saved value as BorderFragment; only the listener that hears it differs.
     */
    @Override
    protected void onValueChanged(int value) {
        if (getActivity() instanceof CornerListener) {
            ((CornerListener) getActivity()).onCornerRadiusChanged(value);
        }
    }

    public interface CornerListener {
        void onCornerRadiusChanged(int radius);
    }
}
