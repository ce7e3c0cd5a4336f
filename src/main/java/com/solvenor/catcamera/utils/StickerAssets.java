/*
 * Builds sticker categories from the asset folders and lists the bundled fonts. The two category
 * builders don't depend on init, but listFontNames needs init to have stored an AssetManager
 * first.
 */
package com.solvenor.catcamera.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.adapter.sticker.models.StickerCategory;
import com.solvenor.catcamera.adapter.sticker.models.StickerIcon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerAssets {
    private static final String TAG = "b";
    /**
     * Set by init and reused by listFontNames; once set, later init calls leave it unchanged.
     */
    private static AssetManager assetManager;

    /**
     * Each file in the folder becomes one icon whose thumb and full image share the same asset
     * path and are marked as coming from assets. Returns null only for a null context.
     */
    @Nullable
    public static StickerCategory createCatFaceCategory(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        StickerCategory category = new StickerCategory();
        category.setName("Cat Face");
        category.setDrawable(context.getResources().getDrawable(AppResources.DrawableRes.ic_cat_face));
        try {
            String[] list = context.getAssets().list("stickers/cat_face");
            List<StickerIcon> stickerIconList = new ArrayList<>();
            // An empty or unreadable folder leaves the category's list unset, but the category is
            // still returned with its name and icon.
            if (list != null && list.length > 0) {
                for (String fileName: list) {
                    StickerIcon icon = new StickerIcon();
                    icon.setName(fileName);
                    icon.setThumb("stickers/cat_face/" + fileName);
                    icon.setFull("stickers/cat_face/" + fileName);
                    icon.setFromAssets(true);

                    stickerIconList.add(icon);
                }
                category.setList(stickerIconList);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return category;
    }


    /**
     * Same as createCatFaceCategory, over the dog_face folder.
     */
    public static StickerCategory createDogFaceCategory(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        StickerCategory category = new StickerCategory();
        category.setName("Dog Face");
        category.setDrawable(context.getResources().getDrawable(AppResources.DrawableRes.ic_dog_face));
        try {
            String[] list = context.getAssets().list("stickers/dog_face");
            List<StickerIcon> stickerIconList = new ArrayList<>();
            if (list != null && list.length > 0) {
                for (String fileName: list) {
                    StickerIcon icon = new StickerIcon();
                    icon.setName(fileName);
                    icon.setThumb("stickers/dog_face/" + fileName);
                    icon.setFull("stickers/dog_face/" + fileName);
                    icon.setFromAssets(true);

                    stickerIconList.add(icon);
                }
                category.setList(stickerIconList);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return category;
    }


    /**
     * Returns null both when init hasn't run and when the fonts folder can't be listed.
     */
    public static String[] listFontNames() {
        if (assetManager == null) {
            Log.e(TAG, "Please init first!");
            return null;
        }
        String[] list = null;
        try {
            list = assetManager.list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void init(Context applicationContext) {
        if (assetManager == null) {
            assetManager = applicationContext.getAssets();
        }
    }
}
