/*
 * Holds one filter's data: name, config, path and pro flag, plus the thumbnail and nameBitmap
 * strings. The filter list uses these strings to choose between a bitmap and a Glide-loaded
 * thumbnail. The preview bitmap is set at run time, for example through
 * FilterAdapter.updateBitmap, and is left out of the serialized form. Setters and a no-argument
 * constructor let an instance be filled field by field.
 */
package com.solvenor.catcamera.adapter.filters;

import android.graphics.Bitmap;

public class FilterItem {

    private String name;
    private String path;
    private boolean isPro;
    private String thumbnail;
    private String nameBitmap;
    /** The preview made at run time; transient, so that Gson neither reads nor writes it. */
    private transient Bitmap bitmap;
    private String config;

    public FilterItem(String name) {
        this.name = name;
    }

    public FilterItem(String name, String config) {
        this.name = name;
        this.config = config;
    }

    public FilterItem() {

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getConfig() {
        return config;
    }

    public String getName() {
        return name;
    }

    public String getNameBitmap() {
        return nameBitmap;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isPro() {
        return isPro;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameBitmap(String nameBitmap) {
        this.nameBitmap = nameBitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPro(boolean pro) {
        isPro = pro;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String toString() {
        // Joins name, nameBitmap and the pro flag with two spaces, for example "Mono  null  false"
        // when nameBitmap is unset.
        return name+"  "+nameBitmap +"  " +isPro;
    }
}
