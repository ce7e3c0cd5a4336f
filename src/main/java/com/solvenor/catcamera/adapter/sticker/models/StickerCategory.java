package com.solvenor.catcamera.adapter.sticker.models;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A named group of stickers with its tab icon; the icon is set in code, never read from JSON.
 */
public class StickerCategory {
    private String name;
    /**
     * Marked transient, so serializers that honour it skip the field. A category read from JSON
     * has a null icon until setDrawable.
     */
    private transient Drawable drawable;
    private List<StickerIcon> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public List<StickerIcon> getList() {
        return list;
    }

    public void setList(List<StickerIcon> list) {
        this.list = list;
    }
}
