package com.solvenor.catcamera.frame.models;

/**
 * An image of one of the editor's JSON lists: its file name, thumbnail URL and full image URL.
 */
public class RemoteImage {
    /**
     * Package-private, with no setters: only code in this package sets them, as Background.bundled
     * and Frame's Parcel constructor do.
     */
    String name;
    String thumb;
    String full;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getFull() {
        return full;
    }
}
