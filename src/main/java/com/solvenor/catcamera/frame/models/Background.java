package com.solvenor.catcamera.frame.models;

/**
 * One background of the background JSON.
 */
public class Background extends RemoteImage {
    // paste photo
    boolean fromAssets;

    /** A background the app bundles as assets/Background/name. */
    public static Background bundled(String name) {
        // A bundled background has only a name; its thumb and full stay null.
        Background background = new Background();
        background.name = name;
        background.fromAssets = true;
        return background;
    }

    public boolean isFromAssets() {
        return fromAssets;
    }
}
