package com.solvenor.catcamera.adapter.sticker.models;

/**
 * One sticker: its name, thumbnail and full image, as asset paths when it ships with the app or as
 * download URLs when it comes from the sticker JSON.
 */
public class StickerIcon {
    private String name;
    private String thumb;
    private String full;
    /**
     * Decides how thumb is read. True means a path under the assets, which StickerAdapter
     * prefixes. When unset it is false, and thumb is loaded as is.
     */
    private boolean fromAssets;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public boolean isFromAssets() {
        return fromAssets;
    }

    public void setFromAssets(boolean fromAssets) {
        this.fromAssets = fromAssets;
    }
}
