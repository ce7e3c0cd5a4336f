/*
 * Copies five JSON config assets into AppPrefs as text the first time loadConfigs runs, using the
 * stored background JSON as the marker that loading already happened. readAssetText returns a
 * whole asset as a UTF-8 string, or null when it can't be read.
 */
package com.solvenor.catcamera.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ConfigLoader {
    private static final String TAG = "f";
    @Nullable
    private static String readAssetText(Context context, String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            // On failure, this null is what loadConfigs passes to the matching setter.
            return null;
        }

        return json;
    }

    public static void loadConfigs(@NonNull Context context) {
        // Only the background entry is checked, so when it is present the other four are not
        // reloaded either.
        if (!AppPrefs.hasBackgroundJson()) {
            AppPrefs.setBackgroundJson(readAssetText(context, "backgrounds.json"));
            AppPrefs.setFilterJson(readAssetText(context, "filters.json"));
            AppPrefs.setFrameJson(readAssetText(context, "frames.json"));
            AppPrefs.setStickerJson(readAssetText(context, "newsticker.json"));
            AppPrefs.setOverlayJson(readAssetText(context, "overlays.json"));
        }

    }
}
